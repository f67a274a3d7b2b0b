/*
 * Holds shared key constants and helpers for the router. It caches a plugin title list taken from
 * the project info, returns the first of a caller's titles found in that list, and sends errors to
 * the NktProtocol component, either as a toast or as a stack-trace message. init must run before
 * getTitle, because sourceTitles is lateinit and reading it earlier throws.
 */
package com.dratetor.router.core

import android.app.Activity
import android.widget.Toast
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.NktProtocol
import sdk.proxy.protocol.AppToolProtocol

class Util private constructor() {

    companion object {

        const val PROXY_SERVER_ID: String = "serverId"
        const val PROXY_SERVER_NAME: String = "serverName"
        const val PROXY_ROLE_ID: String = "roleId"
        const val PROXY_AREA: String = "area"
        const val PROXY_LAST_ENTER_GAME_TIME: String = "lastEnterTime"
        /**
         * Ends in a dot, unlike the other keys, so it reads as a prefix for longer keys.
         */
        const val PROXY_INFO: String = "sdk.proxy.gameinfo."
        var isResolveSdkXml: Boolean = false

        /**
         * Filled only by init. Splitting an empty plugins string yields one empty entry, so a
         * caller's empty title would then match.
         */
        private lateinit var sourceTitles: List<String>

        var isInitProjectInfo = true

        @Synchronized
        fun init() {
            val projectInfo = ProxyPool.instance.projectInfo
            // An enterType of 1 selects ycPlugins, and any other value uses plugins; "a,b" becomes
            // [a, b] with no trimming.
            sourceTitles = if (projectInfo.enterType == 1) {
                projectInfo.ycPlugins.split(",")
            } else {
                projectInfo.plugins.split(",")
            }
        }

        @Synchronized
        fun getTitle(titles: MutableList<String>): String {
            // Matches follow the caller's order, not the cached order, and an empty string comes
            // back when nothing matches.
            titles.forEach {
                if (sourceTitles.contains(it)) {
                    return it
                }
            }
            return ""
        }

        /**
         * 显示错误提示
         */
        fun toastError() {
            val nktComponent = ComponentPool.instance.getComponent(NktProtocol::class.java.canonicalName ?: "")
                ?: return
            // Shows only when an NktProtocol component exists and the pool context is an Activity;
            // posting to the UI thread lets any thread call this.
            if (nktComponent is NktProtocol) {
                val activity = ProxyPool.instance.context
                if (activity is Activity) {
                    activity.runOnUiThread {
                        Toast.makeText(ProxyPool.instance.context, "error", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        /**
         * 发送错误信息
         */
        fun sendErrorMessageWithNkt(e: Throwable) {
            try {
                e.printStackTrace()
                val nktProtocol = ComponentPool.instance.getComponent(NktProtocol::class.java.canonicalName ?: "") as? NktProtocol
                    ?: return
                // With no AppToolProtocol registered, an empty string is sent as the stack trace.
                val stackTrace =
                    (ComponentPool.instance.getComponent(AppToolProtocol::class.java.canonicalName ?: "") as? AppToolProtocol)
                        ?.getStackTrace(e) ?: ""
                nktProtocol.sendErrorMessage(stackTrace)
            } catch (t: Throwable) {
                Debugger.exception(t)
            }
        }

        /**
         * Read from the pool on every access, never cached.
         */
        val channelComponent: ChannelServiceComponent?
            get() = ComponentPool.instance.channelComponent

    }

}
