/*
 * Creates a server order before a purchase and passes the outcome to a subscribed observer. On
 * subscribe, a loading dialog is posted to the UI thread. If the channel component exists and asks
 * for order creation, a parameter map is built from the ZhifuInfo, device data and proxy settings
 * and sent to createOrder.do; otherwise the dialog is dismissed and the purchase goes straight to
 * Proxyer.zhifu. Each response path dismisses the dialog. It then either emits a JSONObject
 * carrying the purchase fields plus the returned obj and ext, or reports the failure through
 * collectError and emits an error.
 */
package sdk.oldproxy.observable

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.friendtimes.http.callback.StringCallback
import com.dratetor.event.function.observer.ObserverEmitter
import com.dratetor.event.function.observer.ObserverSource
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.router.core.Util
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.CollectionProtocol

import okhttp3.Call
import okhttp3.Response

import sdk.oldproxy.R
import sdk.oldproxy.request.DeviceInfo
import sdk.oldproxy.request.RequestUtil
import sdk.utils.LoadingDialog

/**
 * Emits at most one value or one error per subscribe, and emits nothing on the direct-handoff
 * branch.
 */
class ZhifuObservable(private val zhifuInfo: ZhifuInfo) : ObserverSource<JSONObject>()
{
    /**
     * Written only by ShowDialog and read only by DismissDialog, and both are posted with
     * ThreadToken.UI.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun subscribe(observerEmitter: ObserverEmitter<JSONObject>)
    {
        ThreadExecutors.run(ShowDialog(), ThreadToken.UI)
        //请求创建订单
        val channelComponent = Util.channelComponent
        // When no channel component is registered, or it declines order creation, no request is
        // made and the observer receives neither a value nor an error.
        if (channelComponent != null && channelComponent.requestCreateOrder())
        {
            val params = HashMap<String, String>()
            params["pSID"] = zhifuInfo.serverId
            params["roleid"] = zhifuInfo.roleId
            params["rolename"] = zhifuInfo.roleName
            params["passport"] = channelComponent.accountInfo.passport
            val channel = ProxyPool.getInstance().projectInfo.channel
            // A project channel containing this substring is sent as the proxy's adCode instead of
            // the channel name itself.
            if (channel.contains("vivo"))
            {
                params["channel"] = Proxyer.getInstance().adCode
            }
            else
            {
                params["channel"] = channel
            }
            params["cash"] = zhifuInfo.gameCash
            params["money"] = zhifuInfo.gameYuanbao
            params["item"] = zhifuInfo.gameProductId
            params["itemnum"] = zhifuInfo.gameCount
            params["itemname"] = zhifuInfo.gameProductName
            params["device"] = DeviceInfo.instance.device
            params["mac"] = DeviceInfo.instance.mac
            params["model"] = DeviceInfo.instance.model
            params["ext"] = Proxyer.getInstance().getExt(zhifuInfo)

            // buyObj is wrapped under the key iap_product_ext and sent as a JSON string, so the
            // server receives an object of the form {"iap_product_ext": ...}.
            val iapProductExtJson = JSONObject()
            iapProductExtJson.put("iap_product_ext", zhifuInfo.buyObj)
            params["buyObj"] = iapProductExtJson.toString()
            // Runs on the finished map before it is logged and sent, so anything it does to the
            // map shows up in both.
            Proxyer.getInstance().zhifuRequestParams(params)
            Debugger.info("pay params : $params")
            RequestUtil.request("createOrder.do", params, object : StringCallback()
            {
                override fun onResponse(response: String)
                {
                    try
                    {
                        // The dialog is dismissed first so that it closes on every outcome,
                        // including a parse failure caught below.
                        ThreadExecutors.run(DismissDialog(), ThreadToken.UI)
                        Debugger.info("pay response : $response")
                        val responseJson = JSON.parseObject(response)
                        // Missing keys become empty strings, so a reply without a code never
                        // equals SUCCESS and takes the error branch.
                        val code = responseJson.getString("code") ?: ""
                        val obj = responseJson.getString("obj") ?: ""
                        val msg = responseJson.getString("msg") ?: ""
                        if (code == SUCCESS)
                        {
                            // A success code with an empty obj still counts as a failure: for
                            // {"code":"0","msg":"busy"} the error is reported under code 0 and the
                            // observer gets Throwable("busy").
                            if (obj.isEmpty())
                            {
                                collectError(code, response, params)
                                observerEmitter.onError(Throwable(msg))
                            }
                            else
                            {
                                val result = JSONObject()
                                result.put("gameCallbackUrl", zhifuInfo.gameCallbackUrl)
                                result.put("gameCash", zhifuInfo.gameCash)
                                result.put("gameYuanbao", zhifuInfo.gameYuanbao)
                                result.put("gameProductId", zhifuInfo.gameProductId)
                                result.put("gameCount", zhifuInfo.gameCount)
                                result.put("gameProductName", zhifuInfo.gameProductName)
                                result.put("gameCallbackInfo", zhifuInfo.gameCallbackInfo)
                                result.put("serverId", zhifuInfo.serverId)
                                result.put("serverName", zhifuInfo.serverName)
                                result.put("roleId", zhifuInfo.roleId)
                                result.put("roleName", zhifuInfo.roleName)
                                result.put("roleLevel", zhifuInfo.roleLevel)
                                result.put("obj", obj)
                                // ext is taken from the server reply, not from zhifuInfo, and is
                                // null when the reply lacks it.
                                result.put("ext", responseJson.getString("ext"))
                                observerEmitter.onNext(result)
                            }
                        }
                        else
                        {
                            collectError(code, response, params)
                            observerEmitter.onError(Throwable(msg))
                        }
                    }
                    catch (e: Exception)
                    {
                        // Any exception thrown in the block above lands here and is reported under
                        // the fixed code 001 with the raw response text.
                        collectError("001", response, params)
                        observerEmitter.onError(Throwable("response error: $response"))
                    }

                }

                override fun onError(call: Call, response: Response, e: Exception)
                {
                    ThreadExecutors.run(DismissDialog(), ThreadToken.UI)
                    // Here the HTTP status code, for example "500", becomes the reported error
                    // code.
                    collectError(response.code().toString(), response.toString(), params)
                    observerEmitter.onError(Throwable("response error: $response"))
                }

                override fun onError(call: Call, e: Exception)
                {
                    ThreadExecutors.run(DismissDialog(), ThreadToken.UI)
                    // Transport failures with no response reuse code 001 and report the exception
                    // text in place of a body.
                    collectError("001", e.toString(), params)
                    observerEmitter.onError(Throwable("response error: $e"))
                }
            })
        }
        else
        {
            ThreadExecutors.run(DismissDialog(), ThreadToken.UI)
            // The purchase proceeds without a server order, using the caller's ZhifuInfo
            // unchanged.
            Proxyer.getInstance().zhifu(zhifuInfo)
        }
    }

    /**
     * Creates a fresh LoadingDialog on the proxy context each time and keeps the latest one in
     * loadingDialog.
     */
    private inner class ShowDialog : ExecRunnable
    {
        override fun execute()
        {
            val dialog = LoadingDialog(ProxyPool.getInstance().context, R.style.proxy_basestyle_Dialog)
            dialog.show()
            loadingDialog = dialog
        }
    }

    private inner class DismissDialog : ExecRunnable
    {
        override fun execute()
        {
            // Does nothing when no dialog has been stored yet or the stored one is already hidden,
            // so repeated dismissals have no effect.
            val dialog = loadingDialog?.takeIf { it.isShowing }
            if (dialog != null)
            {
                dialog.cancel()
            }
        }
    }

    /**
     * Reports a failed order request to the CollectionProtocol component, looked up by its class
     * name. If no component is registered, or the one found is of another type, nothing is sent.
     */
    private fun collectError(errorCode: String, response: String, params: Map<String, String>)
    {
        val protocol = ComponentPool.getInstance()
                .getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol
        val info = CollectInfo()
        info.errorCode = errorCode
        // response and request params, separated by a backtick
        info.errorInfo = String.format("%s`%s", response, params.toString())
        info.url = RequestUtil.requestUrl
        info.askType = "104"
        protocol?.networkError(info)
    }

    companion object {
        /**
         * Compared as a string against the code field of the reply.
         */
        private const val SUCCESS = "0"
    }
}
