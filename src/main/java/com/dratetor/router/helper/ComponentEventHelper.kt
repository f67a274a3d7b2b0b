package com.dratetor.router.helper

import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.router.core.Util
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.EventMethod
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import com.alibaba.fastjson.JSON
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Runs the events the components declared (see initEvent).
 */
object ComponentEventHelper {

    /**
     * Runs every event named eventName whose component passes the global filter, in priority
     * order, and gives the first non-empty result ("" when none). A method's exception is thrown
     * on to the caller.
     */
    @JvmStatic
    @JvmOverloads
    fun eventHandler(eventName: String, params: Any? = null): Any {
        val events = EventMethodPool.getInstance().getEvents(eventName) ?: return ""
        var result: Any? = null
        for (event in events) {
            val value = runEvent(event, params)
            if (result == null && value != null && value.toString().isNotEmpty()) {
                result = value
            }
        }
        return result ?: ""
    }

    /**
     * Runs one event's method with params fitted to its parameter type. Gives the method's result,
     * or null when the component is filtered out, the method is missing, or the event runs on
     * another thread (thread mode UI or BACKGROUND).
     */
    @JvmStatic
    fun runEvent(event: EventMethod, params: Any?): Any? {
        val component = event.component
        if (!ProxyPool.getInstance().accept(component)) return null
        val method = findMethod(component.javaClass, event)
        if (method == null) {
            Debugger.info("event ${event.name}: no method ${event.method} in ${component.javaClass.name}")
            return null
        }
        val args = if (method.parameterTypes.isEmpty()) arrayOf() else arrayOf(fit(params, method.parameterTypes[0]))
        val token = ThreadToken.values().firstOrNull { it.name.equals(event.threadMode, true) }
        if (token != null) {
            ThreadExecutors.run(object : ExecRunnable {
                override fun execute() {
                    try {
                        invoke(method, component, args)
                    } catch (t: Throwable) {
                        Util.toastError()
                        Util.sendErrorMessageWithNkt(t)
                    }
                }
            }, token)
            return null
        }
        return invoke(method, component, args)
    }

    private fun invoke(method: Method, target: Any, args: Array<Any?>): Any? {
        try {
            method.isAccessible = true
            return method.invoke(target, *args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    private fun findMethod(type: Class<*>, event: EventMethod): Method? {
        val count = if (event.paramType.isEmpty()) 0 else 1
        val candidates = type.methods.filter { it.name == event.method && it.parameterTypes.size == count }
        return candidates.firstOrNull { count == 0 || it.parameterTypes[0].name == event.paramType }
            ?: candidates.firstOrNull()
    }

    /** params made fit for a parameter of the given type: Params from a map or JSON text, text from anything. */
    private fun fit(params: Any?, type: Class<*>): Any? = when {
        type.isInstance(params) -> params
        type == Params::class.java -> when (params) {
            is Map<*, *> -> Params(params.entries.associate { it.key.toString() to it.value })
            is String -> Params(try { JSON.parseObject(params) } catch (e: Exception) { null } ?: mapOf<String, Any>())
            else -> Params()
        }
        type == String::class.java -> params?.toString() ?: ""
        else -> null
    }
}
