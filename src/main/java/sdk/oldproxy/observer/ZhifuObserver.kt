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
     * Set only in onNext. Calling onComplete before any onNext throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var zhifuInfo: ZhifuInfo

    /**
     * Rebuilds a ZhifuInfo from the map ZhifuObservable emits; absent keys become "".
     */
    override fun onNext(jsonTool: JSONObject)
    {
        val obj = jsonTool.getString("obj") ?: ""
        val ext = jsonTool.getString("ext") ?: ""
        zhifuInfo = ZhifuInfo()
        zhifuInfo.gameCallbackUrl = jsonTool.getString("gameCallbackUrl") ?: ""
        zhifuInfo.gameCash = jsonTool.getString("gameCash") ?: ""
        zhifuInfo.gameYuanbao = jsonTool.getString("gameYuanbao") ?: ""
        zhifuInfo.gameProductId = jsonTool.getString("gameProductId") ?: ""
        zhifuInfo.gameOrderNo = obj
        zhifuInfo.ext = ext
        zhifuInfo.gameCount = jsonTool.getString("gameCount") ?: ""
        zhifuInfo.gameProductName = jsonTool.getString("gameProductName") ?: ""
        zhifuInfo.gameCallbackInfo = jsonTool.getString("gameCallbackInfo") ?: ""
        zhifuInfo.serverId = jsonTool.getString("serverId") ?: ""
        zhifuInfo.roleId = jsonTool.getString("roleId") ?: ""
        zhifuInfo.roleName = jsonTool.getString("roleName") ?: ""
        zhifuInfo.roleLevel = jsonTool.getString("roleLevel") ?: ""
        zhifuInfo.serverName = jsonTool.getString("serverName") ?: ""
        // Each onNext triggers a payment itself rather than waiting for the source to complete.
        onComplete()
    }

    override fun onError(throwable: Throwable)
    {
        // Errors only show a toast, and nothing at all when appTool() is null.
        ToolHelper.appTool()?.toast(throwable.toString())
    }

    override fun onComplete()
    {
        Proxyer.getInstance().zhifu(zhifuInfo)
        HwyHelper.hwyPay(zhifuInfo)
    }
}
