/*
 * Posts push event reports. Each public method names an event and its fields, and send merges them
 * into a copy of the device's params and posts them to the collect address. A report is dropped
 * when there is no push domain, and no failure reaches the caller.
 */
package com.bravivia.push.task

import com.bravivia.push.util.PushLog
import com.bravivia.push.util.PushTools
import com.friendtimes.http.HttpUtility
import com.friendtimes.http.callback.StringCallback
import com.friendtimes.http.config.HttpMethod
import okhttp3.Call

/**
 * Reports push events to the push server's "collect" address under PushTools.getUrl(), with the
 * device's signed params. Answers are only logged.
 */
class PushCollectEvent {

    /** action "1" is a click on a notification, "2" a notification received. */
    fun sendClickEvent(type: String, messageId: String) {
        sendClickEvent(type, "1", messageId)
    }

    fun sendClickEvent(type: String, action: String, messageId: String) {
        // The event name "click" covers both clicks and receipts; only the action field tells them
        // apart.
        send("click", mapOf("type" to type, "action" to action, "messageId" to messageId))
    }

    fun registerFailed(type: String, errCode: String, errMsg: String) {
        send("registerFailed", mapOf("type" to type, "errCode" to errCode, "errMsg" to errMsg))
    }

    /** state "1" when notifications are enabled, "0" when not. */
    fun notificationPermission(type: String, state: String) {
        send("notificationPermission", mapOf("type" to type, "state" to state))
    }

    /**
     * Any exception from building or posting the report is caught and only logged.
     */
    private fun send(event: String, values: Map<String, String>) {
        try {
            val base = PushTools.getUrl()
            if (base.isEmpty()) {
                PushLog.d("No push domain, $event not reported")
                return
            }
            // The device params are copied, so the fields added below never change the map
            // PushTools returned.
            val params = HashMap(PushTools.getDeleteDeviceParams())
            params["event"] = event
            // The event's fields go in last, so they win over a device param with the same key.
            params.putAll(values)
            HttpUtility.getInstance().execute(HttpMethod.POST, base + "collect", params, object : StringCallback() {
                override fun onResponse(response: String) {
                    PushLog.d("Report $event result:$response")
                }

                override fun onError(call: Call, e: Exception) {
                    PushLog.d("Report $event failed:" + e.message)
                }
            })
        } catch (e: Exception) {
            PushLog.d("Report $event exception:" + e.message)
        }
    }
}
