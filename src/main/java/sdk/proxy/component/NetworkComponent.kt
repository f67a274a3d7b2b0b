package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.model.Common
import com.dratetor.router.protocol.function.NktProtocol
import com.dratetor.router.utils.Params
import com.friendtimes.http.HttpUtility
import com.friendtimes.http.config.HttpMethod

/**
 * The error-report component: sends error texts (stack traces, error descriptions) and the game's
 * event info to the address in its params ("url", from sdkParams_NetworkComponent).
 */
class NetworkComponent : ServiceComponent(), NktProtocol {
    override fun sendErrorMessage(message: String) = postRecord(this, "sendErrorMessage", mapOf("message" to message))

    override fun sendGameEventInfo(json: String) = postRecord(this, "sendGameEventInfo", mapOf("info" to json))
}

/**
 * POSTs a record (which call it was, the project's identity and the fields) to the "url" of the
 * component's params; without one nothing is sent. The answer is not read.
 */
internal fun postRecord(component: ServiceComponent, call: String, fields: Map<String, Any?>) {
    val url = (component.getParam(Common.COMPONENT_PARAMS) as? Params)?.getString("url").orEmpty()
    if (url.isBlank()) return
    val body = linkedMapOf<String, Any?>("call" to call)
    body.putAll(PublicParamsInterceptor.publicParams())
    body.putAll(fields)
    HttpUtility.getInstance().execute(HttpMethod.POST, url, body, null)
}
