package com.dratetor.router.component

import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

/**
 * Keeps the game's values and the SDK account on the native path (RnComponent disables it while
 * React Native runs the SDK): controllSetValue stores each value the game sets as the ProxyPool
 * field "proxy_gl_<key>" (read back by controllGetValueBykey), "PreStatus" also sets the
 * pre-release status; the account of the last login is kept until logout.
 */
class EventManageComponent : ServiceComponent() {
    /** The account of the last completed login, empty after logout. */
    @Volatile
    var channelInfo: ChannelInfo = ChannelInfo()
        private set

    fun controllSetValue(params: Params) {
        val key = params.getString("key")
        if (key.isEmpty()) return
        val value = params.getString("value")
        ProxyPool.getInstance().setField(FIELD_PREFIX + key, value)
        if (key == "PreStatus") {
            ProxyPool.getInstance().isPreStatus = value == "1" || value.equals("true", true)
        }
    }

    override fun sdkLoginFinish(info: ChannelInfo) {
        channelInfo = info
    }

    override fun sdkLogoutFinish() {
        channelInfo = ChannelInfo()
    }

    companion object {
        const val FIELD_PREFIX = "proxy_gl_"
    }
}
