/*
 * Builds the full endpoint URL from the shared DeviceInfo domain and the ProxyPool project info,
 * stores it in requestUrl, and posts the params through HttpUtility with the caller's callback.
 */
package sdk.oldproxy.request

import com.friendtimes.ft_logger.LogProxy
import com.friendtimes.http.HttpUtility
import com.friendtimes.http.callback.StringCallback
import com.friendtimes.http.config.HttpMethod
import com.dratetor.router.core.Util
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.pool.ProxyPool

object RequestUtil {

    var requestUrl = ""
        private set

    fun request(url: String, params: Map<String, String>, callback: StringCallback) {
        try {
            LogProxy.setDebugMode(true)
            val channelComponent = Util.channelComponent
            // HTTPS is used only when the channel component exists and its is_use_https parameter
            // is exactly "1"; otherwise the scheme is http.
            val useHttps = "1" == channelComponent?.getComponentParams("is_use_https")
            val projectInfo: ProjectInfo = ProxyPool.instance.getProjectInfo()
            requestUrl =
                "${if (useHttps) "https" else "http"}://" +
                        DeviceInfo.instance.domain + "/" +
                        projectInfo.appTitle +
                        projectInfo.extraSign + "/" +
                        projectInfo.getChannel() + "/" +
                        url
            HttpUtility.getInstance().execute(HttpMethod.POST, requestUrl, params, callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
