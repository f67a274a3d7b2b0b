package com.bravivia.push.task.impl

import android.content.Context
import com.bravivia.push.task.PushCollectEvent
import com.bravivia.push.util.PushReportUtil
import com.bravivia.push.util.PushTools

/**
 * Reads whether this app may show notifications and reports the state to the push server once a
 * day per push type.
 */
class CheckNotificationPermissionTask(private val context: Context, private val collectEvent: PushCollectEvent, private val type: String) {

    /** 0 when notifications are enabled, 1 when they are off or unknown. */
    fun check(): Int {
        val enabled = PushTools.notificationEnabled(context)
        if (PushReportUtil.reportConditionByDay(context, "${type}_notification_permission")) {
            collectEvent.notificationPermission(type, if (enabled) "1" else "0")
        }
        return if (enabled) 0 else 1
    }
}
