/*
 * Sends events from native code to React Native's JavaScript. emitEvent pushes a named event
 * through the current React context's device event emitter. generateJson packs an event name and
 * its payload into one JSON string.
 */
package com.dratetor.reactnative

import com.alibaba.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * 向RN发送事件的工具
 */
object RnHelper {

    /**
     * 通过RCTDeviceEventEmitter向JS发送事件; RN上下文尚未创建时事件被丢弃
     */
    fun emitEvent(reactInstanceManager: ReactInstanceManager, eventName: String, data: Any?) {
        reactInstanceManager.currentReactContext
            ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            ?.emit(eventName, data)
    }

    /**
     * 生成 {"eventName": eventName, "eventData": eventData} 的JSON字符串
     */
    fun generateJson(eventName: String, eventData: Any?): String {
        val json = JSONObject()
        json["eventName"] = eventName
        // A null eventData is still put under its key, but fastjson's default toJSONString leaves
        // null values out of the text.
        json["eventData"] = eventData
        return json.toJSONString()
    }
}
