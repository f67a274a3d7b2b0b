package com.dratetor.router.helper

import com.dratetor.react.component.kt.GoogleAdUtils
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.jalvivel.foundation.bean.AppInfoData

object CollectionHelper {
    /** Hands an event to the collection component; nothing without one. */
    @JvmStatic
    fun collectEvent(info: CollectInfo) {
        (ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName) as? CollectionProtocol)
            ?.collectEvent(info)
    }

    /** Reads the Google advertising id in the background unless it is known already. */
    @JvmStatic
    fun doGAIDTask() {
        if (AppInfoData.getGoogleAdvertisingId().isNullOrEmpty()) {
            GoogleAdUtils.initGAIDTask(ProxyPool.getInstance().context)
        }
    }
}
