/*
 * Bridges app-update and plugin queries between React Native and native tools. Injected SP and app
 * tools back the uuid and version constants and setUuid. startUpdate runs the native update flow
 * on the current activity and reports success or cancel back to JS as an event, through the
 * ReactInstanceManager of a registered ReactHelperProtocol.
 */
package com.dratetor.react.module

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.SPToolProtocol

internal class ForceUpdateModule constructor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        private const val UPDATE_TIPS_KEY = "update_tips" // 更新提示key
    }

    /**
     * Both tools are null unless inject(this) in init sets them; every use goes through ?. so a
     * missing tool gives empty-string constants or a no-op.
     */
    private var appTool: AppToolProtocol? = null // app属性获取和相关操作

    private var spTool: SPToolProtocol? = null // sp存取数据

    private val HWY_CHANNELS = listOf("ftty", "hwy_androidc", "hwy_android", "hwy")

    init {
        inject(this)
    }

    override fun getConstants(): MutableMap<String, Any> {
        // uuid is read from the same yc_proxy_uuid key that setUuid writes.
        return hashMapOf<String, Any>(
            // 玩家uuid
            "uuid" to (spTool?.getString("yc_proxy_uuid") ?: ""),
            "gameVersionCode" to (appTool?.getAppVersionCode() ?: "")
        )
    }

    @ReactMethod
    fun setUuid(uuid: String) {
        spTool?.run {
            setString("yc_proxy_uuid", uuid)
        }
    }

    /**
     * 启动更新
     *
     * @param messageInfo 更新信息
     */
    @ReactMethod
    fun startUpdate(isForce: String, downloadUrl: String, fileMd5: String, messageInfo: String) {
        // Without a current activity nothing starts and no event is sent. The helper takes
        // messageInfo before fileMd5, the reverse of this method's parameter order. Success emits
        // 1, cancel emits 0 and failure emits nothing.
        currentActivity?.run {
            com.dratetor.react.utils.startUpdate(this, isForce, downloadUrl, messageInfo, fileMd5, object:RNUpdateCallback {
                override fun onSuccess() {
                    updateSuccess(1)
                }

                override fun onCancel() {
                    updateSuccess(0)
                }

                override fun onFail() {
                }
            })
        }
    }

    /**
     * The event "dratetorYcForceUpdate" is sent only when a ReactHelperProtocol component with a
     * ReactInstanceManager is registered.
     */
    private fun updateSuccess(isUpdate:Int) {
        // 通知RN更新结果
        val component = ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName ?: "")
        (component as? ReactHelperProtocol)?.reactInstanceManager
            ?.let { reactInstanceManager ->
                RnHelper.emitEvent(reactInstanceManager, "dratetorYcForceUpdate", isUpdate)
            }
    }

    @ReactMethod
    fun showRetryDialog(promise: Promise) {
        // The promise is not settled here; it is handed to RetryDialogClickListener, and the
        // current activity passed along may be null.
        com.dratetor.react.utils.showRetryDialog(currentActivity, RetryDialogClickListener(promise))
    }

    @ReactMethod
    fun collectError(url:String, code:String, error:String) {
        com.dratetor.react.utils.collectError(url, code, error)
    }

    /**
     * Runs synchronously, so JS gets the Boolean as a direct return value: true when
     * ComponentHelper finds a component for the title.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun isHasPlugin(title:String):Boolean {
        return ComponentHelper.getComponentByTitle(title) != null
    }

    override fun getName(): String {
        return "ForceUpdateModule"
    }
}
