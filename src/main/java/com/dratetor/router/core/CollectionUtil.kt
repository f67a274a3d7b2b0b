/*
 * Forwards data-collection calls to the CollectionProtocol component registered in ComponentPool,
 * putting each call's arguments into a new CollectInfo. activateAndStart runs activate and then
 * start at most once, and only when the status matches and the target SDK is at least M. The three
 * reporting methods skip those checks and just return when no component is found. Every method is
 * synchronized on the companion and catches any Throwable, printing its stack trace, so nothing
 * reaches the caller.
 */
package com.dratetor.router.core

import android.os.Build
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol

class CollectionUtil {

    companion object {
        /**
         * Only a status equal to this constant lets activateAndStart go on; any other value
         * returns before state changes.
         */
        private const val PERMISSION_GRANT = "0"
        /**
         * Set before the component lookup and never cleared here, so activation is attempted at
         * most once per process even if the lookup later returns without a component.
         */
        private var isCollectStarted = false

        /**
         * Synchronized so that checking and setting isCollectStarted happens atomically across
         * threads.
         */
        @Synchronized
        fun activateAndStart(status: String) {
            try {
                if (PERMISSION_GRANT != status) return
                val appToolProtocol = ToolHelper.appTool()
                // With no app tool the version falls back to M, which passes the next check; a
                // target of 22, below M's 23, returns early instead.
                val sdkVersion = appToolProtocol?.targetSdkVersion ?: Build.VERSION_CODES.M
                if (sdkVersion < Build.VERSION_CODES.M || isCollectStarted) return
                isCollectStarted = true
                // Looked up by the protocol's canonical name; a missing or non-CollectionProtocol
                // component ends the call with no effect.
                val collectionProtocol =
                    ComponentPool.instance.getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol
                        ?: return
                // activate must come before start on the same component instance.
                collectionProtocol.activate()
                collectionProtocol.start()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        @Synchronized
        fun reportEventToGam(status: Int) {
            try {
                val collectionProtocol =
                    ComponentPool.instance.getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol
                        ?: return
                // The Int status is stored as its decimal string, so 5 becomes "5".
                val collectInfo = CollectInfo().also {
                    it.status = status.toString()
                }
                collectionProtocol.reportEventToGam(collectInfo)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        @Synchronized
        fun networkError(errorCode: String, askType: String, url: String, errorInfo: String) {
            try {
                val collectionProtocol =
                    ComponentPool.instance.getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol
                        ?: return
                val collectInfo = CollectInfo().also {
                    it.errorCode = errorCode
                    it.askType = askType
                    it.url = url
                    it.errorInfo = errorInfo
                }
                collectionProtocol.networkError(collectInfo)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        @Synchronized
        fun collectZhifuBehavior(orderNo: String) {
            try {
                val collectionProtocol =
                    ComponentPool.instance.getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol
                        ?: return
                val collectInfo = CollectInfo().also {
                    it.orderNo = orderNo
                }
                collectionProtocol.collectZhifuBehavior(collectInfo)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

}
