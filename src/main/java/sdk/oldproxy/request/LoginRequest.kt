/*
 * Posts params to login.do through RequestUtil and forwards the outcome to a RequestListener: the
 * response body is logged and then goes to onSuccess, and each error overload goes to onFailure.
 */
package sdk.oldproxy.request

import com.friendtimes.http.callback.StringCallback
import com.dratetor.router.internal.Debugger
import com.dratetor.router.listener.RequestListener
import okhttp3.Call
import okhttp3.Response

object LoginRequest {

    fun request(params: Map<String, String>, listener: RequestListener) {
        RequestUtil.request("login.do", params, object : StringCallback() {
            override fun onResponse(response: String) {
                Debugger.info("login.do response : ${response}")
                listener.onSuccess(response)
            }

            // Without an HTTP Response, the Call is passed to onFailure; the next overload passes
            // the Response.
            override fun onError(call: Call, e: Exception) {
                listener.onFailure(call, e)
            }

            override fun onError(call: Call, response: Response, e: Exception) {
                listener.onFailure(response, e)
            }
        })
    }
}
