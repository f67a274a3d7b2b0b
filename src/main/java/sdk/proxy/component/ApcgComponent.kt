package sdk.proxy.component

import android.content.Context
import android.telephony.TelephonyManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.protocol.function.CollectionProtocol

/**
 * The collection component: sends each record (which call it was and the CollectInfo fields that
 * are set) to the collection address in its params ("url", from sdkParams_ApcgComponent).
 */
class ApcgComponent : ServiceComponent(), CollectionProtocol {
    override fun activate() = collect("activate", CollectInfo())

    override fun start() = collect("start", CollectInfo())

    override fun reportEventToGam(info: CollectInfo) = collect("reportEventToGam", info)

    override fun networkError(info: CollectInfo) = collect("networkError", info)

    override fun collectZhifuBehavior(info: CollectInfo) = collect("collectZhifuBehavior", info)

    override fun collectEvent(info: CollectInfo) = collect("collectEvent", info)

    /** One record a permission: its name (ep) and its result (status). */
    override fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
        for (i in permissions.indices) {
            collect("onRequestPermissionsResult", CollectInfo().also {
                it.ep = permissions[i]
                it.status = grantResults.getOrNull(i)?.toString().orEmpty()
            })
        }
    }

    /** The SIM's country (ISO code) and the network operator's code (MCC and MNC), joined by a comma. */
    override fun getSimCardCourtryCodeAndWorkCode(): String {
        val manager = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
        return "${manager.simCountryIso.orEmpty()},${manager.networkOperator.orEmpty()}"
    }

    private fun collect(call: String, info: CollectInfo) {
        val fields = (JSON.toJSON(info) as JSONObject).filterValues { it != "" }
        postRecord(this, call, fields)
    }
}
