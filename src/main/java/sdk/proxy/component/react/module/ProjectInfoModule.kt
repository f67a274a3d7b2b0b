/*
 * Publishes the shared project info held by ProxyPool to React Native JavaScript, mostly as a
 * constants map, with promise getters for the unique id and ad code and a setter that writes the
 * area back into that same shared object. Both protocol fields are filled by inject and are read
 * through safe calls, so a missing one leaves a default in the map. Each projectInfo() call
 * re-reads the pool, so a setArea made after getConstants has run is not in a map already
 * returned.
 */
package sdk.proxy.component.react.module

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.bean.AppInfoData
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.helper.ParamsHelper
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.utils.Params
import sdk.proxy.protocol.StringToolProtocol

class ProjectInfoModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private var collectionProtocol: CollectionProtocol? = null
    private var stringToolProtocol: StringToolProtocol? = null

    override fun getName(): String {
        return "ProjectInfoModule"
    }

    init {
        // Property initializers and init blocks run in declaration order, so the two fields above
        // are set to null first and injection fills them afterwards; moving this block above them
        // would let the null initializers overwrite what inject set.
        inject(this)
    }

    @ReactMethod
    fun setArea(area: String) {
        projectInfo().area = area
    }

    @ReactMethod
    fun getImei(promise: Promise) {
        promise.resolve(AppInfoData.getUniqueId())
    }

    @ReactMethod
    fun getAdCode(promise: Promise) {
        promise.resolve(ChannelHelper.getAdCode())
    }

    override fun getConstants(): MutableMap<String, Any?> = mutableMapOf<String, Any?>().apply {
        put("channel", projectInfo().channel)
        put("appTitle", projectInfo().appTitle)
        put("appKey", projectInfo().appKey)
        put("serverVersion", projectInfo().serverVersion)
        put("appId", projectInfo().appId)
        put("languageName", projectInfo().languageName)
        put("area", projectInfo().area)
        put("extraSign", projectInfo().extraSign)
        put("enterType", projectInfo().enterType)
        put("proDomain", projectInfo().proDomain)
        put("sitDomain", projectInfo().sitDomain)
        put("proxyDomain", projectInfo().proxyDomain)
        put("currentPluginsLength", projectInfo().currentPlugins.size)
        put("adCode", ChannelHelper.getAdCode())
        
        // If the pool holds nothing under this name, an empty Params is used, so every lookup in
        // the loop below finds no data.
        val params = ProxyPool.getInstance().getField("RT_SdkXmlParams") as Params? ?: Params()
        
        // 放入每个插件的初始化参数（空值或 "{}" 不放入）
        for (tag in projectInfo().currentPlugins) {
            val initParams = ParamsHelper.getSdkXmlProperty("sdkParams_$tag", params)
            // When stringToolProtocol is null the safe call yields null, which is not true, so
            // only the "{}" test filters. For example, tag "pay" with value " {} " is skipped
            // after trim, while "{\"k\":1}" is stored under "pay_init_params".
            if (stringToolProtocol?.isEmpty(initParams) != true && "{}" != initParams.trim()) {
                put("${tag}_init_params", initParams)
            }
        }
        put("nativeCode", projectInfo().nativeCode)
        // True for any enterType other than 0, including negative values.
        put("isYcProxy", projectInfo().enterType != 0)

        // 当前的包名
        put("packageName", reactApplicationContext.packageName)

        // 当前设备id
        put("deviceId", AppInfoData.getUniqueId())

        val simCardInfo = collectionProtocol?.simCardCourtryCodeAndWorkCode ?: ""
        put("networkInfo", simCardInfo)
        
        put("ignoreYCCheck", projectInfo().ignoreYCCheck);
        put("clientDomain", projectInfo().clientDomain);
        put("pType", projectInfo().pType);
        put("gameArea", projectInfo().gameArea);
        put("sdkVersion", projectInfo().sdkVersion);
    }

    private fun projectInfo() = ProxyPool.getInstance().projectInfo
}
