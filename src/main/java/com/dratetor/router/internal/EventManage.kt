/*
 * Receives the channel's results and passes them to the listener that Proxyer holds, updating the
 * channel component's init, login and account state on the way. Each method reads the listener and
 * the channel again on every call. With no listener, login and zhifuFinish only log, initFinish
 * still records the result on the channel, and logout still resets the channel and notifies the
 * components.
 */
package com.dratetor.router.internal

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.listener.ComponentBasicEventListener
import com.dratetor.router.listener.RequestListener
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.utils.Params
import okhttp3.Call
import okhttp3.Response

/**
 * Where the channel reports its results (init, login, logout, payment). They go on to the
 * ComponentBasicEventListener registered with Proxyer; a login is first verified by the game's
 * server (the listener's loginRequest, i.e. login.do).
 */
class EventManage private constructor() {
    companion object {
        /**
         * Built eagerly with the companion, so getInstance always returns this one object.
         */
        private val instance = EventManage()

        @JvmStatic
        fun getInstance(): EventManage = instance
    }

    private fun listener(): ComponentBasicEventListener? = Proxyer.getInstance().componentBasicEventListener

    /**
     * Unlike Proxyer's channel(), this does not apply the global filter.
     */
    private fun channel(): ChannelServiceComponent? = ComponentPool.getInstance().channelComponent

    fun initFinish(params: Params, success: Boolean) {
        Debugger.info("initFinish success = $success")
        channel()?.setInit(success)
        val listener = listener() ?: return
        if (success) listener.initSuccess(params) else listener.initError(params)
    }

    /**
     * An account without passport and uid is a failed channel login. Otherwise login.do gets
     * passport, uid, password and token (after the components' loginRequestParams); an answer with
     * code "0" completes the login with the obj it carries (designatedAccount, passport, token).
     */
    fun login(info: ChannelInfo) {
        Debugger.info("login $info")
        val listener = listener() ?: return
        if (info.passport.isEmpty() && info.uid.isEmpty()) {
            listener.loginFail("channel login failed")
            return
        }
        // Stored before the server answers, so a failed verification still leaves this account on
        // the channel.
        channel()?.accountInfo = info
        val params = HashMap<String, String>()
        params["passport"] = info.passport
        params["uid"] = info.uid
        params["password"] = info.password
        params["token"] = info.token
        // The map goes to every active component first, so what reaches login.do is whatever they
        // leave in it.
        Proxyer.getInstance().loginRequestParams(params)
        listener.loginRequest(params, object : RequestListener {
            override fun onSuccess(response: String) {
                val json = try {
                    JSON.parseObject(response)
                } catch (e: Exception) {
                    null
                }
                // Text that is not JSON, or a code other than "0" (a missing code too), is a
                // failure. It is reported with the msg field or, without one, with the raw answer.
                if (json == null || json.getString("code") != "0") {
                    listener.loginFail(json?.getString("msg") ?: "login.do: $response")
                    return
                }
                val obj = json.getJSONObject("obj") ?: JSONObject()
                // Read before passport changes. Example: obj {"passport":"p2","token":"t9"} with
                // no designatedAccount sets designatedAccount to the old passport, then sets
                // passport to p2 and password to t9.
                info.designatedAccount = obj.getString("designatedAccount") ?: info.passport
                obj.getString("passport")?.let { info.passport = it }
                obj.getString("token")?.let { info.password = it }
                channel()?.isLogin = true
                val result = JSONObject()
                // The components receive {"eventData":{"obj":obj}} before the listener hears
                // loginSuccess.
                result["eventData"] = JSONObject().also { it["obj"] = obj }
                Proxyer.getInstance().loginSuccessParams(result)
                listener.loginSuccess(info)
            }

            override fun onFailure(call: Call, e: Exception) {
                listener.loginFail(e.toString())
            }

            override fun onFailure(response: Response, e: Exception) {
                // Only the HTTP status code of the response is reported, not its body.
                listener.loginFail("login.do: ${response.code()}")
            }
        })
    }

    /** The channel logged out: every component hears sdkLogoutFinish, then the listener. */
    fun logout() {
        Debugger.info("logout")
        channel()?.let {
            it.isLogin = false
            it.accountInfo = ChannelInfo()
        }
        // Each component runs in its own try, so one that throws is reported and the rest still
        // hear the logout.
        for (component in ComponentHelper.activeComponents()) {
            try {
                component.sdkLogoutFinish()
            } catch (t: Throwable) {
                Util.toastError()
                Util.sendErrorMessageWithNkt(t)
            }
        }
        listener()?.logout()
    }

    fun zhifuFinish(info: PurchaseInfo, success: Boolean) {
        Debugger.info("zhifuFinish success = $success")
        val listener = listener() ?: return
        if (success) listener.zhifuSuccess(info) else listener.zhifuFail(info)
    }
}
