/*
 * Sends params to the support.do endpoint through RequestUtil, logging the params as JSON first
 * and the raw response when it arrives, then passes the result to the given RequestListener.
 */
package sdk.oldproxy.request

import com.alibaba.fastjson.JSON
import com.friendtimes.http.callback.StringCallback
import com.dratetor.router.internal.Debugger
import com.dratetor.router.listener.RequestListener
import okhttp3.Call
import okhttp3.Response

object CheckImprestRequest {

    fun request(params: Map<String, String>, listener: RequestListener) {

        Debugger.info("support.do req :${JSON.toJSONString(params)}")

        RequestUtil.request("support.do", params, object : StringCallback() {
            override fun onResponse(response: String) {
                Debugger.info("support.do response : ${response}")
                listener.onSuccess(response)
            }

            // Failures that carry an HTTP Response pass that Response to onFailure; the overload
            // below passes the Call instead.
            override fun onError(call: Call, response: Response, e: Exception) {
                listener.onFailure(response, e)
            }

            override fun onError(call: Call, e: Exception) {
                listener.onFailure(call, e)
            }
        })
    }
}
