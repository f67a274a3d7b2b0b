package com.dratetor.router.helper

import android.content.Context
import com.alibaba.fastjson.JSON
import com.dratetor.router.core.Util
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Common
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import java.util.Properties

/**
 * The SDK settings: an XML of properties (java.util.Properties XML form, <properties><entry
 * key="...">value</entry>...</properties>) shipped as the asset SDK_XML. Keys named like the
 * fields of ProjectInfo fill ProxyPool.projectInfo; "isPreStatus" ("1"/"true") sets the
 * pre-release status; "sdkParams_<component title>" holds that component's params as a JSON
 * object. The whole set is kept as a Params in the ProxyPool field RT_SdkXmlParams.
 */
object ParamsHelper {
    const val SDK_XML = "sdk_settings.xml"
    const val SDK_XML_PARAMS = "RT_SdkXmlParams"
    private const val COMPONENT_PREFIX = "sdkParams_"

    /** The settings value named key, "" when absent. */
    @JvmStatic
    fun getSdkXmlProperty(key: String, params: Params): String = params.getString(key)

    /** Reads the settings once (Util.isResolveSdkXml) into the project info and each registered component's Params. */
    @JvmStatic
    @Synchronized
    fun resolveSdkXml(context: Context) {
        if (Util.isResolveSdkXml) return
        val properties = Properties()
        try {
            context.assets.open(SDK_XML).use { properties.loadFromXML(it) }
        } catch (e: Exception) {
            Debugger.info("SDK settings $SDK_XML not read: $e")
            return
        }
        val params = Params()
        for (name in properties.stringPropertyNames()) params[name] = properties.getProperty(name)
        val pool = ProxyPool.getInstance()
        pool.setField(SDK_XML_PARAMS, params)
        fillProjectInfo(pool.projectInfo, params)
        val preStatus = params.getString("isPreStatus")
        pool.isPreStatus = preStatus == "1" || preStatus.equals("true", true)
        Util.isResolveSdkXml = true
        Util.init()
        for (component in ComponentPool.getInstance().serviceComponents) {
            val own = component.getParam(Common.COMPONENT_PARAMS) as? Params ?: Params()
            val json = getSdkXmlProperty(COMPONENT_PREFIX + component.title, params)
            if (json.isNotBlank()) {
                try {
                    JSON.parseObject(json)?.let { own.params.putAll(it) }
                } catch (e: Exception) {
                    Debugger.info("$COMPONENT_PREFIX${component.title} is no JSON object: $e")
                }
            }
            component.putParam(Common.COMPONENT_PARAMS, own)
        }
        Debugger.info("SDK settings read: ${pool.projectInfo}")
    }

    /** Sets each ProjectInfo field named by a settings key, then the plugin tags (ycPlugins when enterType is 1). */
    private fun fillProjectInfo(info: ProjectInfo, params: Params) {
        for (field in ProjectInfo::class.java.declaredFields) {
            val name = field.name
            if (params.get(name) == null) continue
            val value = params.getString(name).trim()
            val setter = "set" + name.substring(0, 1).uppercase() + name.substring(1)
            try {
                when (field.type) {
                    String::class.java -> ProjectInfo::class.java.getMethod(setter, String::class.java).invoke(info, value)
                    Int::class.javaPrimitiveType -> value.toIntOrNull()?.let {
                        ProjectInfo::class.java.getMethod(setter, Int::class.javaPrimitiveType).invoke(info, it)
                    }
                }
            } catch (e: NoSuchMethodException) {
                Debugger.info("settings key $name ignored")
            }
        }
        val plugins = if (info.enterType == 1) info.ycPlugins else info.plugins
        info.currentPlugins = plugins.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toTypedArray()
    }
}
