/*
 * Adds the public params to each request's URL query and sets the User-Agent header. publicParams
 * also supplies the identity fields that postRecord puts into every POST body.
 */
package sdk.proxy.component

import com.dratetor.router.pool.ProxyPool
import com.jalvivel.foundation.bean.AppInfoData
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 为每个请求加上User-Agent及公共参数(appId、channel、sdkVersion、deviceId, 请求中已有的参数不覆盖)
 */
class PublicParamsInterceptor : Interceptor {

    /**
     * 由RnComponent在onCreate时设置: appTitle + extraSign + "/" + WebView的UA
     */
    var userAgent: String = ""

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val urlBuilder = request.url().newBuilder()
        for ((key, value) in publicParams()) {
            // A parameter the URL already has is kept: with channel=x in the URL, x stays and only
            // the other keys are added.
            if (request.url().queryParameter(key) == null) {
                urlBuilder.addQueryParameter(key, value)
            }
        }
        val builder = request.newBuilder().url(urlBuilder.build())
        // An empty userAgent leaves the request's own User-Agent in place.
        if (userAgent.isNotEmpty()) {
            builder.header("User-Agent", userAgent)
        }
        return chain.proceed(builder.build())
    }

    companion object {
        /** The project's identity: appId, channel, sdkVersion and deviceId. */
        fun publicParams(): LinkedHashMap<String, String> {
            // The values are read again on each call, so a later change to the project info shows
            // up on the next request.
            val projectInfo = ProxyPool.getInstance().projectInfo
            return linkedMapOf(
                "appId" to projectInfo.appId,
                "channel" to projectInfo.channel,
                "sdkVersion" to projectInfo.sdkVersion,
                "deviceId" to (AppInfoData.getUniqueId() ?: "")
            )
        }
    }
}
