/*
 * Turns a created order back into a ZhifuInfo and starts the purchase with it. onNext copies the
 * purchase fields from the JSON, taking the order number from obj and ext from the reply, then
 * calls onComplete. onComplete passes the object to Proxyer.zhifu and then to HwyHelper.hwyPay,
 * while errors are only shown as a toast.
 */
package sdk.oldproxy.observer

import com.alibaba.fastjson.JSONObject

import com.dratetor.event.function.observer.Observer
import com.dratetor.router.helper.HwyHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ZhifuInfo

class ZhifuObserver : Observer<JSONObject>
{
    /**
     * Set only in onNext and read by onComplete, so calling onComplete before any onNext throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var zhifuInfo: ZhifuInfo

    override fun onNext(orderJson: JSONObject)
    {
        // Missing keys become empty strings rather than null.
        val orderNo = orderJson.getString("obj") ?: ""
        val ext = orderJson.getString("ext") ?: ""
        zhifuInfo = ZhifuInfo()
        zhifuInfo.gameCallbackUrl = orderJson.getString("gameCallbackUrl") ?: ""
        zhifuInfo.gameCash = orderJson.getString("gameCash") ?: ""
        zhifuInfo.gameYuanbao = orderJson.getString("gameYuanbao") ?: ""
        zhifuInfo.gameProductId = orderJson.getString("gameProductId") ?: ""
        zhifuInfo.gameOrderNo = orderNo
        zhifuInfo.ext = ext
        zhifuInfo.gameCount = orderJson.getString("gameCount") ?: ""
        zhifuInfo.gameProductName = orderJson.getString("gameProductName") ?: ""
        zhifuInfo.gameCallbackInfo = orderJson.getString("gameCallbackInfo") ?: ""
        zhifuInfo.serverId = orderJson.getString("serverId") ?: ""
        zhifuInfo.roleId = orderJson.getString("roleId") ?: ""
        zhifuInfo.roleName = orderJson.getString("roleName") ?: ""
        zhifuInfo.roleLevel = orderJson.getString("roleLevel") ?: ""
        zhifuInfo.serverName = orderJson.getString("serverName") ?: ""
        onComplete()
    }

    override fun onError(throwable: Throwable)
    {
        // No toast appears when appTool returns null.
        ToolHelper.appTool()?.toast(throwable.toString())
    }

    override fun onComplete()
    {
        Proxyer.getInstance().zhifu(zhifuInfo)
        HwyHelper.hwyPay(zhifuInfo)
    }
}
