/*
 * Every result reaches the engine through callEngine. callEngine looks up the reflect tool and
 * sorts the failures: a missing class or method is only logged, while anything the engine throws
 * is unwrapped and passed to report. report sends its stack trace through the error-reporting
 * component. The onProxyToGame and callUnity paths also send their payload as game event info
 * before they call the engine, so it is recorded even when the bridge is absent. The createEvent
 * helpers only build the JSON that an event carries and send nothing.
 */
package sdk.proxy.component

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.protocol.function.NktProtocol

import java.lang.reflect.InvocationTargetException

import kotlin.reflect.KClass

import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.GameProxyToolProtocol
import sdk.proxy.protocol.ReflectToolProtocol
import sdk.proxy.protocol.StringToolProtocol

/**
 * Hands results to the game. The game engine supplies the bridge class ENGINE_BRIDGE with public
 * static methods, called by reflection: onProxyToGame(String eventName, String data) for the Lua
 * interface, callUnity(String json) for the Unity interface, and one method per engine call (e.g.
 * onSdkSplashFinished(), policyResult(), doScreenCapture(boolean)). A method the engine lacks is
 * skipped; an exception thrown by the engine is reported.
 */
class GameProxyToolComponent : ServiceComponent(), GameProxyToolProtocol {
    // Autowired (GameProxyToolComponentMediator).
    private var nktProtocol: NktProtocol? = null
    private var intelligentProtocol: IntelligentProtocol? = null
    private var reflectTool: ReflectToolProtocol? = null
    private var stringTool: StringToolProtocol? = null
    private var appTool: AppToolProtocol? = null

    companion object {
        /** The engine's bridge class; GeneralComponent names it for doScreenCapture too. */
        const val ENGINE_BRIDGE = "org.bojoy.foundation.BJMFoundationHelpler"
        const val STATUS_SUCCESS = "1"
        const val STATUS_FAIL = "0"
    }

    override fun onProxyToGame(eventName: String, data: Any?) {
        // null becomes "", text passes as it is, and anything else becomes JSON; a map with key a
        // and value 1 arrives as the string {"a":1}.
        val text = when (data) {
            null -> ""
            is CharSequence -> data.toString()
            else -> JSON.toJSONString(data)
        }
        Debugger.info("onProxyToGame $eventName : $text")
        val info = JSONObject()
        info["eventName"] = eventName
        info["eventData"] = text
        // The engine gets eventName and the text as two separate strings, while the report wraps
        // them in one object.
        nktProtocol?.sendGameEventInfo(info.toJSONString())
        callEngine(ENGINE_BRIDGE, "onProxyToGame", arrayOf(String::class.java, String::class.java), eventName, text)
    }

    override fun callUnity(json: String) {
        Debugger.info("callUnity $json")
        nktProtocol?.sendGameEventInfo(json)
        callEngine(ENGINE_BRIDGE, "callUnity", arrayOf(String::class.java), json)
    }

    override fun createEventWithSuccess(eventName: String, data: Any?, msg: String): JSONObject =
        createEvent(eventName, STATUS_SUCCESS, data, msg)

    /**
     * These overloads put "" as data, so the event always has a data key.
     */
    override fun createEventWithSuccess(eventName: String, msg: String): JSONObject =
        createEvent(eventName, STATUS_SUCCESS, "", msg)

    override fun createEventWithFail(eventName: String, data: Any?, msg: String): JSONObject =
        createEvent(eventName, STATUS_FAIL, data, msg)

    override fun createEventWithFail(eventName: String, msg: String): JSONObject =
        createEvent(eventName, STATUS_FAIL, "", msg)

    override fun onProxyToEngine(methodName: String) {
        Debugger.info("onProxyToEngine $methodName")
        // With no parameter types only a no-argument method matches; a method of that name that
        // takes parameters counts as missing and is only logged.
        callEngine(ENGINE_BRIDGE, methodName, arrayOf())
    }

    override fun onProxyToEngine(className: String, methodName: String, parameterTypes: Array<out KClass<*>>, vararg args: Any?) {
        Debugger.info("onProxyToEngine $className.$methodName ${args.contentToString()}")
        // KClass.java maps Kotlin's Int to the primitive int, so the engine method must declare
        // int and not Integer.
        callEngine(className, methodName, parameterTypes.map { it.java }.toTypedArray(), *args)
    }

    /**
     * {"eventName": eventName, "status": "1" (success) or "0" (fail), "data": data ("" for none),
     * "msg": msg}
     */
    private fun createEvent(eventName: String, status: String, data: Any?, msg: String): JSONObject {
        val event = JSONObject()
        event["eventName"] = eventName
        event["status"] = status
        // A null data is stored as "", so the key is never absent.
        event["data"] = data ?: ""
        event["msg"] = msg
        return event
    }

    private fun callEngine(className: String, methodName: String, parameterTypes: Array<Class<*>>, vararg args: Any?) {
        // The field is used first, then reflectTool(); if both are null the call is dropped
        // without any log.
        val tool = reflectTool ?: reflectTool() ?: return
        try {
            tool.invokeStaticMethod(className, methodName, parameterTypes, *args)
        } catch (e: ClassNotFoundException) {
            Debugger.info("engine bridge $className not found")
        } catch (e: NoSuchMethodException) {
            Debugger.info("engine bridge $className has no $methodName")
        } catch (e: InvocationTargetException) {
            // The engine's own exception is reported rather than the reflection wrapper.
            report(e.targetException ?: e)
        } catch (e: Exception) {
            // This also covers arguments that do not fit the parameter types and methods that
            // cannot be accessed.
            report(e)
        }
    }

    private fun report(t: Throwable) {
        Debugger.exception(t)
        // Without an app tool only t.toString() is sent, which is the class and message without
        // the trace.
        nktProtocol?.sendErrorMessage((appTool ?: appTool())?.getStackTrace(t) ?: t.toString())
    }
}
