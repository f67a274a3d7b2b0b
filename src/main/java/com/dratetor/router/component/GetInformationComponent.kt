/*
 * Answers each of the game's information keys with one public function that returns a string.
 * Project values come from projectInfo(), device facts from Build, the context and the tool
 * components, and account fields from account(). Yes/no answers go out as "1" or "0" through flag.
 * Several lookups fall back to "" when their source is missing.
 */
package com.dratetor.router.component

import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.dratetor.router.helper.ParamsHelper
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.UpdateProtocol
import com.dratetor.router.utils.Params
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.CheckSimulator
import java.util.Locale
import sdk.proxy.protocol.DiskToolProtocol

/**
 * Answers the game's RoundTable.getString keys (each an event of its mediator) from the project
 * info, the device and the account.
 */
class GetInformationComponent : ServiceComponent() {
    private var eventManage: EventManageComponent? = null

    /**
     * The EventManageComponent account is used only when it has a uid or a passport. Otherwise
     * this uses the channel component's accountInfo, or an empty ChannelInfo when no channel is
     * registered.
     */
    private fun account(): ChannelInfo {
        val info = eventManage?.channelInfo
        if (info != null && (info.uid.isNotEmpty() || info.passport.isNotEmpty())) return info
        return ComponentPool.getInstance().channelComponent?.accountInfo ?: ChannelInfo()
    }

    private fun packageInfo() = context.packageManager.getPackageInfo(context.packageName, 0)

    /**
     * The as? cast gives null when no DiskToolProtocol component is found, and then both sd size
     * lookups return "".
     */
    private fun disk() = ComponentPool.getInstance().getComponent(DiskToolProtocol::class.java.canonicalName) as? DiskToolProtocol

    private fun flag(value: Boolean) = if (value) "1" else "0"

    fun channelCode(): String = projectInfo().getChannel()
    fun channelVersion(): String = projectInfo().sdkVersion
    fun projectId(): String = projectInfo().appId
    fun adCode(): String = Proxyer.getInstance().adCode
    fun systemVersion(): String = Build.VERSION.RELEASE ?: ""
    fun versionName(): String = packageInfo().versionName ?: ""

    @Suppress("DEPRECATION")
    fun versionCode(): String = packageInfo().versionCode.toString()
    fun deviceModel(): String = Build.MODEL ?: ""
    /**
     * The appTool fallback runs only when no channel component is registered, because
     * ChannelServiceComponent.getMac asks appTool itself.
     */
    fun deviceMac(): String = ComponentPool.getInstance().channelComponent?.mac ?: appTool()?.mac ?: ""
    fun deviceId(): String = Proxyer.getInstance().imei
    fun buglyId(): String = projectInfo().buglyId
    fun firstReportTime(): String = projectInfo().firstReportTime
    fun isEmulator(): String = flag(CheckSimulator.isSimulator(context))
    fun sdTotalSize(): String = disk()?.totalSpace(true)?.toString() ?: ""
    fun sdAvailableSize(): String = disk()?.availableSpace(true)?.toString() ?: ""
    /**
     * The two values are joined with no separator, so appTitle "demo" and extraSign "_cn" give
     * "demo_cn".
     */
    fun productCode(): String = projectInfo().appTitle + projectInfo().extraSign
    fun deviceLanguage(): String = Locale.getDefault().toString()
    fun omCode(): String = projectInfo().operator
    fun carrier(): String = telephony()?.simOperator ?: ""
    fun carrierName(): String = telephony()?.simOperatorName ?: ""
    fun gaid(): String = AppInfoData.getGoogleAdvertisingId() ?: ""
    fun proxyType(): String = projectInfo().proxyType.toString()
    /**
     * Returns "1" only when a component is registered under UpdateProtocol's canonical name.
     */
    fun isSelfUpdate(): String = flag(ComponentPool.getInstance().getComponent(UpdateProtocol::class.java.canonicalName) != null)
    fun isHaveShare(): String = flag(sdkXml("isHaveShare") == "1")
    fun uid(): String = account().uid
    fun sdkUid(): String = account().passport
    fun sdkAccountName(): String = account().designatedAccount
    /**
     * Uses the current display metrics, width first: 1080 by 2340 gives "1080x2340", and rotating
     * the screen swaps the two numbers.
     */
    fun resolution(): String = context.resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }
    fun sdkRegion(): String = projectInfo().area
    fun loginType(): String = account().loginType
    fun bugFlyID(): String = projectInfo().bugFlyId
    fun bugFlyUrl(): String = projectInfo().bugFlyUrl
    fun sdkParamsAppId(): String = projectInfo().sdkParamsAppID
    fun sdcardCachePath(): String = (context.externalCacheDir ?: context.cacheDir).absolutePath
    fun areaInfo(): String = projectInfo().gameArea
    fun obbCountVal(): String = projectInfo().obbCount
    /**
     * Returns "1" when either crash-report id is set, so an empty buglyId with a bugFlyId still
     * gives "1".
     */
    fun readyInitCrashReport(): String = flag(projectInfo().buglyId.isNotEmpty() || projectInfo().bugFlyId.isNotEmpty())
    fun deviceAndroidID(): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    fun pkgAdPlatform(): String = sdkXml("pkgAdPlatform")

    private fun telephony() = context.getSystemService(android.content.Context.TELEPHONY_SERVICE) as? TelephonyManager

    /**
     * Reads the SDK xml Params stored on ProxyPool. When that field is missing or is not a Params,
     * an empty Params is used instead.
     */
    private fun sdkXml(key: String): String =
        ParamsHelper.getSdkXmlProperty(key, proxyPool().getField(ParamsHelper.SDK_XML_PARAMS) as? Params ?: Params())
}
