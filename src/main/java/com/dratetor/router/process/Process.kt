@file:JvmName("Process")

package com.dratetor.router.process

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.EventMethod
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * Registers component in ComponentPool with its priority (higher is dispatched first).
 */
fun initComponent(component: BaseComponent<*>, priority: Int) {
    component.priority = priority
    ComponentPool.getInstance().register(component)
}

/**
 * Sets the component's group (e.g. "default", "react_native") and its description.
 */
fun adjustComponent(component: BaseComponent<*>, group: String, description: String) {
    component.group = group
    component.description = description
}

/**
 * Declares the events component answers. descriptors holds entries joined by backticks, each
 * "event;method;paramType;priority;threadMode;extra;"; an empty method means the event's name, an
 * empty paramType a method without parameter, an empty threadMode DEFAULT.
 */
fun initEvent(descriptors: String, component: BaseComponent<*>) {
    for (descriptor in descriptors.split("`")) {
        val fields = descriptor.split(";")
        val name = fields[0].trim()
        if (name.isEmpty()) continue
        val method = fields.getOrElse(1) { "" }.trim().ifEmpty { name }
        EventMethodPool.getInstance().addEvent(
            EventMethod(
                name, method,
                fields.getOrElse(2) { "" }.trim(),
                fields.getOrElse(3) { "" }.trim().toIntOrNull() ?: 0,
                fields.getOrElse(4) { "" }.trim().ifEmpty { "DEFAULT" },
                fields.getOrElse(5) { "" }.trim(),
                component
            )
        )
    }
}

/**
 * Fills the fields of target named in names (";"-separated) with the components registered under
 * the class or protocol names at the same positions in classNames. A missing component or field
 * leaves the field as it is.
 */
fun initAutowired(names: String, target: Any, classNames: String) {
    val fieldNames = names.split(";")
    val types = classNames.split(";")
    for (i in fieldNames.indices) {
        val fieldName = fieldNames[i].trim()
        val type = types.getOrElse(i) { "" }.trim()
        if (fieldName.isEmpty() || type.isEmpty()) continue
        val field = findField(target.javaClass, fieldName)
        if (field == null) {
            Debugger.info("autowired field $fieldName not found in ${target.javaClass.name}")
            continue
        }
        setIfFound(field, target, type)
    }
}

/**
 * Fills every empty instance field of obj (its class and superclasses) whose type is registered in
 * ComponentPool, looked up by the field type's canonical name.
 */
fun inject(obj: Any) {
    var type: Class<*>? = obj.javaClass
    while (type != null && type != Any::class.java) {
        for (field in type.declaredFields) {
            if (Modifier.isStatic(field.modifiers) || field.type.isPrimitive) continue
            val name = field.type.canonicalName ?: continue
            if (name.startsWith("java.") || name.startsWith("kotlin.") || name.startsWith("android.")) continue
            field.isAccessible = true
            if (field.get(obj) == null) setIfFound(field, obj, name)
        }
        type = type.superclass
    }
}

private fun setIfFound(field: Field, target: Any, componentName: String) {
    val component = ComponentPool.getInstance().getComponent(componentName) ?: return
    if (!field.type.isInstance(component)) return
    field.isAccessible = true
    field.set(target, component)
}

private fun findField(type: Class<*>, name: String): Field? {
    var c: Class<*>? = type
    while (c != null && c != Any::class.java) {
        try {
            return c.getDeclaredField(name)
        } catch (e: NoSuchFieldException) {
            c = c.superclass
        }
    }
    return null
}
