package sdk.proxy.protocol

import com.alibaba.fastjson.JSONObject
import kotlin.reflect.KClass

/**
 * Sends results to the game through the game engine's bridge class (reached by reflection).
 */
interface GameProxyToolProtocol {
    /** Old (Lua) interface: event name and its data (a String, or any object sent as JSON). */
    fun onProxyToGame(eventName: String, data: Any?)

    /** Unity interface: one event JSON, as made by createEventWithSuccess / createEventWithFail. */
    fun callUnity(json: String)

    fun createEventWithSuccess(eventName: String, data: Any?, msg: String): JSONObject

    fun createEventWithSuccess(eventName: String, msg: String): JSONObject

    fun createEventWithFail(eventName: String, data: Any?, msg: String): JSONObject

    fun createEventWithFail(eventName: String, msg: String): JSONObject

    /** Calls the engine bridge's static method without arguments. */
    fun onProxyToEngine(methodName: String)

    /** Calls className.methodName(parameterTypes) with args. */
    fun onProxyToEngine(className: String, methodName: String, parameterTypes: Array<out KClass<*>>, vararg args: Any?)
}
