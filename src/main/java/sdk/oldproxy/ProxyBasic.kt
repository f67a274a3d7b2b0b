/*
 * A lazily created singleton that, once init runs, registers a ComponentBasicEventListener with
 * Proxyer. The listener turns most callbacks into named game-side messages sent through
 * ToolHelper.gameProxyTool().onProxyToGame. Login, payment and imprest-check requests are passed
 * on to their request objects together with the caller's RequestListener. A successful login also
 * stores the account in channelInfo, the only state that other callbacks update. Call init before
 * reading listener, which stays unset until then.
 */
package sdk.oldproxy

import android.content.DialogInterface
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.listener.ComponentBasicEventListener
import com.dratetor.router.listener.RequestListener
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import sdk.oldproxy.request.CheckImprestRequest
import sdk.oldproxy.request.LoginRequest
import sdk.oldproxy.request.ZhifuRequest
import sdk.oldproxy.widget.BaseDialog

class ProxyBasic private constructor() {
    /**
     * lateinit, so reading it before init throws UninitializedPropertyAccessException; only this
     * class can assign it.
     */
    lateinit var listener:ComponentBasicEventListener
        private set;
    /**
     * Starts as an empty ChannelInfo and is replaced only by loginSuccess.
     */
    var channelInfo:ChannelInfo = ChannelInfo()
        private set

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the first access from any thread creates the
         * one instance.
         */
        val instance:ProxyBasic by lazy { ProxyBasic() }
    }

    /**
     * Each call builds a fresh listener object, stores it in listener and registers it with
     * Proxyer.
     */
    fun init(){
        this.listener = object : ComponentBasicEventListener{
            // Failure and success both send "event_cash_finish" with an empty payload, so the game
            // gets the same message either way.
            override fun zhifuFail(info: PurchaseInfo) {
                ToolHelper.gameProxyTool()?.onProxyToGame("event_cash_finish","")
            }

            override fun loginRequest(params: MutableMap<String, String>, listener: RequestListener) {
                LoginRequest.request(params,listener)
            }

            override fun registerPush(token: String) {
                var obj = JSONObject()
                obj.put("deviceToken",token)
                // When gameProxyTool() returns null, the safe call skips sending and nothing
                // reports it.
                ToolHelper.gameProxyTool()?.onProxyToGame("event_push_token",obj)
            }

            override fun roleInfoRequest(uid: String, listener: RequestListener) {

            }

            // Certification results map to "send_certificate_state" codes: adult "1", young "0"
            // and nonage "2".
            override fun onCertSuccessAdult() {
                ToolHelper.gameProxyTool()?.onProxyToGame("send_certificate_state","1")
            }

            override fun exitGame() {
                var title = ProxyPool.instance.getString("exit_title")
                var message = ProxyPool.instance.getString("exit_message")
                var confirm = ProxyPool.instance.getString("exit_confirm")
                var cancel = ProxyPool.instance.getString("exit_cancel")
                // Title, message and button labels come from ProxyPool strings. The confirm button
                // asks projectTool to exit the game, and cancel only closes the dialog.
                var builder = BaseDialog.Builder(ProxyPool.instance.context);
                    builder.setTitle(title).setMessage(message).setPositiveButton(confirm,DialogInterface.OnClickListener { dialog, which ->
                        ToolHelper.projectTool()?.exitGame()
                    }).setNegativeButton(cancel,DialogInterface.OnClickListener { dialog, which ->
                        dialog.cancel()
                    })
                builder.create().show()

            }

            override fun checkImprestRequest(params: MutableMap<String, String>, listener: RequestListener) {
                CheckImprestRequest.request(params,listener)
            }

            override fun onCertSuccessYoung() {
                ToolHelper.gameProxyTool()?.onProxyToGame("send_certificate_state","0")
            }

            override fun onCertSuccessNonage() {
                ToolHelper.gameProxyTool()?.onProxyToGame("send_certificate_state","2")
            }

            override fun zhifuSuccess(info: PurchaseInfo) {
                ToolHelper.gameProxyTool()?.onProxyToGame("event_cash_finish","")
            }

            override fun payRequest(params: MutableMap<String, String>, listener: RequestListener) {
                ZhifuRequest.request(params,listener)
            }

            override fun loginFail(msg: String) {
                ToolHelper.gameProxyTool()?.onProxyToGame("v2_sdk_login_fail","")
            }

            override fun initError(params: Params) {
                ToolHelper.gameProxyTool()?.onProxyToGame("v2_sdk_init_fail","")
            }

            override fun logout() {
                ToolHelper.gameProxyTool()?.onProxyToGame("event_logout_finish","")
            }

            override fun initSuccess(params: Params) {
                // Proxyer receives the fixed structure {"eventData":{"obj":{}}} before the game
                // gets the init parameters.
                val json = JSONObject();
                val eventData = JSONObject()
                val content = JSONObject()
                eventData["obj"] = content
                json["eventData"] = eventData
                Proxyer.instance.initSuccessParams(json)
                var obj = JSONObject()
                // Every entry of params.getMaps() is copied into the message sent to the game.
                obj.putAll(params.getMaps())
                ToolHelper.gameProxyTool()?.onProxyToGame("v2_sdk_init_finish",obj)

            }


            override fun loginSuccess(accountInfo: ChannelInfo) {
                // The account is stored first, so channelInfo is current when Proxyer and the game
                // react to the login.
                channelInfo = accountInfo
                Proxyer.instance.sdkLoginFinish(accountInfo)
                var accountJson = JSONObject()
                accountJson["designatedAccount"] = accountInfo.getDesignatedAccount()
                accountJson["passport"] = accountInfo.getPassport()
                // The token field carries the value from getPassword().
                accountJson["token"] = accountInfo.getPassword()
                var result = JSONObject()
                result["code"] = "0"
                result["msg"] = ""
                result["obj"] = accountJson
                // Sent as a JSON string, unlike registerPush, which passes a JSONObject.
                ToolHelper.gameProxyTool()?.onProxyToGame("v2_sdk_login_finish",result.toString())
            }

        }


        Proxyer.instance.setComponentBasicEventListener(this.listener)

    }

}
