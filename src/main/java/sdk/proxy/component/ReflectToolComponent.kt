/*
 * Finds drawable ids by name and calls public static methods by reflection.
 */
package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent

import sdk.proxy.protocol.ReflectToolProtocol

class ReflectToolComponent : ServiceComponent(), ReflectToolProtocol {

    override fun getDrawableId(name: String): Int {
        // 0 means there is no context or no drawable of that name.
        val ctx = context ?: return 0
        return ctx.resources.getIdentifier(name, "drawable", ctx.packageName)
    }

    override fun invokeStaticMethod(className: String, methodName: String, parameterTypes: Array<Class<*>>, vararg args: Any?): Any? {
        // getMethod finds only public methods; lookup and invocation exceptions go up to the
        // caller unchanged.
        val method = Class.forName(className).getMethod(methodName, *parameterTypes)
        return method.invoke(null, *args)
    }
}
