package com.dratetor.router.helper

import com.dratetor.router.core.CollectionUtil
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ProxyPool

/**
 * The overseas (hwy) channels.
 */
object HwyHelper {
    private val HWY_CHANNELS = listOf("ftty", "hwy_androidc", "hwy_android", "hwy")

    /** On a hwy channel, a payment started with a server order is reported to the collection component. */
    @JvmStatic
    fun hwyPay(info: ZhifuInfo) {
        if (ProxyPool.getInstance().projectInfo.getChannel() in HWY_CHANNELS && info.gameOrderNo.isNotEmpty()) {
            CollectionUtil.collectZhifuBehavior(info.gameOrderNo)
        }
    }
}
