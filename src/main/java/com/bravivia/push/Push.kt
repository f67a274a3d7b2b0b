package com.bravivia.push

import com.bravivia.push.platform.ThirdPlatformBase
import com.bravivia.push.result.RegisterResult

/**
 * The push library's entry points: the registered push platforms, token binding to the push
 * server, the notification permission check and the notification event reports.
 */
interface Push {
    fun getPlatform(): ThirdPlatformBase

    fun getPlatformList(): MutableList<ThirdPlatformBase>

    fun registerPlatform(base: ThirdPlatformBase)

    fun registerToken(token: String, type: String, registerResult: RegisterResult)

    fun registerToken(token: String, type: String, platformType: String, registerResult: RegisterResult)

    /** 0 when notifications are enabled, 1 when they are not. */
    fun checkNotificationPermission(type: String): Int

    fun notificationClickEvent(type: String, messageId: String)

    fun notificationClickEvent(messageId: String)

    fun registerFailed(errCode: String, errMsg: String)

    fun onNotifyMessageReceive(type: String, messageId: String)

    fun registerTokenToIntegration(token: String, gameName: String, gameId: Int, channelName: String, roleName: String, serverName: String, type: String, pushId: String, pushKey: String, gameAlias: String, packageName: String)
}
