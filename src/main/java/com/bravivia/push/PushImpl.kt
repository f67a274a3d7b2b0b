/*
 * Keeps one process-wide push facade that records third-party push platforms and hands token
 * binding and permission checks to task objects that share a single event collector. The type
 * string from the last registerToken or checkNotificationPermission call is stored, and the
 * overloads without a type, plus registerFailed, report under it. Click and failure reports go out
 * only when the PushReportUtil checks allow them. registerTokenToIntegration posts the game and
 * token fields as JSON and only logs the reply.
 */
package com.bravivia.push

import android.content.Context
import com.friendtimes.http.HttpUtility
import com.friendtimes.http.callback.StringCallback
import com.bravivia.push.platform.ThirdPlatformBase
import com.bravivia.push.result.RegisterResult
import com.bravivia.push.task.PushCollectEvent
import com.bravivia.push.task.impl.CheckNotificationPermissionTask
import com.bravivia.push.task.impl.PushTokenBindTask
import com.bravivia.push.util.PushLog
import com.bravivia.push.util.PushReportUtil

class PushImpl private constructor(private val context: Context) : Push {
    /**
     * Starts empty and is overwritten by every registerToken and checkNotificationPermission call,
     * so reports that read it follow the most recent type.
     */
    private var pushType: String = ""
    private var collectEvent: PushCollectEvent = PushCollectEvent()

    companion object {
        @Volatile
        private var instance: Push? = null
        // Double-checked locking on the volatile field; only the first caller's context is kept,
        // and contexts passed on later calls are ignored.
        fun getInstance(context: Context): Push {
            return instance ?: synchronized(this) {
                instance ?: PushImpl(context).also { instance = it }
            }
        }
    }

    /**
     * Set only by registerPlatform; calling getPlatform before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var platform: ThirdPlatformBase
    private val platformList: MutableList<ThirdPlatformBase> = mutableListOf()

    override fun getPlatform(): ThirdPlatformBase {
        return this.platform
    }

    override fun getPlatformList(): MutableList<ThirdPlatformBase> {
        return platformList
    }

    /**
     * The latest base becomes the current platform, while the list gains it only once (checked
     * with equals), so registering it again switches back to it without adding a duplicate.
     */
    override fun registerPlatform(base: ThirdPlatformBase) {
        this.platform = base
        if (platformList.contains(base).not()) platformList.add(base)
    }

    override fun registerToken(token: String, type: String, registerResult: RegisterResult) {
        this.pushType = type
        PushTokenBindTask(context, collectEvent, type).send(token, registerResult)
    }

    override fun registerToken(token: String, type: String, platformType: String, registerResult: RegisterResult) {
        this.pushType = type
        PushTokenBindTask(context, collectEvent, type).send(token, platformType, registerResult)
    }

    override fun checkNotificationPermission(type: String): Int {
        this.pushType = type
        return CheckNotificationPermissionTask(context, collectEvent, type).check()
    }

    override fun notificationClickEvent(type: String, messageId: String) {
        if (PushReportUtil.clickEventDelay()) collectEvent.sendClickEvent(type, messageId)
    }

    override fun notificationClickEvent(messageId: String) {
        if (PushReportUtil.clickEventDelay()) collectEvent.sendClickEvent(this.pushType, messageId)
    }

    override fun registerFailed(errCode: String, errMsg: String) {
        // The daily-check key joins the stored type with a suffix; for example, type "a" gives
        // "a_register_failed".
        if (PushReportUtil.reportConditionByDay(context, "${this.pushType}_register_failed")) collectEvent.registerFailed(this.pushType, errCode, errMsg)
    }

    override fun onNotifyMessageReceive(type: String, messageId: String) {
        // Sent without any PushReportUtil check, with a fixed "2" argument placed before the
        // message id.
        collectEvent.sendClickEvent(type, "2", messageId)
    }

    override fun registerTokenToIntegration(token: String, gameName: String, gameId: Int, channelName: String, roleName: String, serverName: String, type: String, pushId: String, pushKey: String, gameAlias: String, packageName: String) {
        val head = mutableMapOf<String, String>()
        head["token"] = "PushServer"
        head["userType"] = "1"
        val param = mutableMapOf<String, Any>()
        param["gameName"] = gameName
        param["gameId"] = gameId
        param["token"] = token
        param["channelName"] = channelName
        param["roleName"] = roleName
        param["serverName"] = serverName
        param["type"] = type
        param["pushId"] = pushId
        param["pushKey"] = pushKey
        param["gameAlias"] = gameAlias
        param["packageName"] = packageName
        HttpUtility.getInstance().jsonRequest("https://integration.example/androidIntegration/push/pushRegister", param, head, object : StringCallback() {
            override fun onResponse(result: String) {
                PushLog.d("注册到继承系统结果：$result")
            }
        })
    }

}
