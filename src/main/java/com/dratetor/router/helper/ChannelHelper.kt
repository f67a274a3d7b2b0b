package com.dratetor.router.helper

import com.dratetor.router.pool.ComponentPool

object ChannelHelper {
    /** The channel component's ad code, "" without a channel. */
    @JvmStatic
    fun getAdCode(): String = ComponentPool.getInstance().channelComponent?.adCode ?: ""
}
