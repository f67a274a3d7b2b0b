/*
 * Connects the host SDK's event traffic to a React Native runtime. It builds a ReactNativeHost
 * whose packages come from the bundle components in RnServiceComponentPool, starts the React
 * instance, and mounts one ReactRootView per react_native bundle once the context is initialized.
 * Incoming calls arrive through controllEvent and controllSetValue. Until useRGX settles which SDK
 * runs, a few of them are parked in forwardEvents and flushed afterwards. useRGX also toggles the
 * status of listed native components, which the ProxyPool filter installed in attachBaseContext
 * reads. replaceBundles swaps in a new host and keeps the old host and channel view until
 * releaseOldReactRootView; after the new context starts, it resends earlier events and a
 * doInitAgain event through the main-thread handler.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.webkit.WebView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.network.OkHttpClientFactory
import com.facebook.react.modules.network.OkHttpClientProvider
import com.facebook.react.shell.MainReactPackage
import com.facebook.soloader.SoLoader
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.SpUtil
import com.friendtimes.http.HttpUtility
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.multibundle.protocol.MultiBundleProtocol
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.protocol.function.NktProtocol
import com.dratetor.router.protocol.function.ObbProtocol
import com.dratetor.router.protocol.function.PermissionProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.protocol.function.react.ReactNetworkProtocol
import com.dratetor.router.protocol.lifecycle.ChannelComponentLifecycleProtocol
import com.dratetor.router.utils.Params

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import sdk.proxy.component.plugin.WebViewResourceHelper
import sdk.proxy.component.react.ProxyReactPackageManager

class RnComponent : ExtendServiceComponent(), ReactHelperProtocol, ChannelComponentLifecycleProtocol.Extra,
    ReactNetworkProtocol {

    companion object {
        /**
         * Prepended to keys in controllGetValueBykey, so key "uid" reads the ProxyPool field
         * "proxy_gl_uid".
         */
        const val PARAMS_PREFIX = "proxy_gl_"
        val TAG = RnComponent::class.java.simpleName

        /**
         * For app ids in this list, onDestroy neither calls onHostDestroy nor unmounts the root
         * views.
         */
        val GAMES_2D_APPID = listOf("18", "32", "26")

        /**
         * Walks the handlers registered for eventName in EventMethodPool and skips
         * ignoreComponent, titles that resolve to no component, and PermissionProtocol components.
         * Returns the first non-null handler result, or "" when no event is registered or every
         * handler returns null.
         */
        fun doOtherComponentMethod(eventName: String, params: Any, ignoreComponent: BaseComponent<*>): Any {
            val events = EventMethodPool.getInstance().getEvents(eventName)
            events?.let {
                for (event in it) {
                    val component = ComponentHelper.getComponentByTitle(event.title)
                    // Identity comparison keeps the caller out, so isCocos2dRunOnCreate can
                    // forward onCreate without re-entering this component.
                    if (component != null && component !== ignoreComponent && component !is PermissionProtocol) {

                        val result = ComponentEventHelper.runEvent(event, params)
                        if (result != null) {
                            return result
                        }
                    }
                }
            }
            return ""
        }

        /**
         * Message code posted after bundle replacement; the handler resends the earlier events and
         * then sends doInitAgain.
         */
        const val MSG_WHAT_INIT_AGAIN = 0
    }

    /**
     * Used in loadJS to load each module's bundle into the running host; this only happens when
     * codePushProtocol is also present.
     */
    private var multiBundleProtocol: MultiBundleProtocol? = null
    private var obbProtocol: ObbProtocol? = null
    /**
     * Resolves bundle file paths: "basic" for the host's base bundle, and the bundle name for each
     * module in loadJS.
     */
    private var codePushProtocol: ReactCodePushProtocol? = null

    /**
     * 临时记录下上一次的index.android.bundle管理实例
     */
    private var preReactNativeHost: ReactNativeHost? = null
    /**
     * Channel root view detached from rootViews by replaceBundles so it stays mounted until
     * releaseOldReactRootView unmounts it.
     */
    private var preChannelRootView: ReactRootView? = null

    /**
     * Module started straight from the packager in startTask when developer support is on.
     */
    private var developMainModule: String? = null
    private var mIsUseDeveloperSupport: Boolean = false

    /**
     * Current host, created lazily by getReactNativeHost and rebuilt by replaceBundles; every
     * emitEvent goes through its instance manager.
     */
    private var mReactNativeHost: ReactNativeHost? = null

    /**
     * Ensures updateRNRunState "true" is broadcast at most once from controllEvent.
     */
    private var isSetRnRunningState = false
    /**
     * Guards startTask; it is set by onCreate or by a PublishActivity onCreate event.
     */
    private var isStartTask = false
    /**
     * Set when the React context is initialized, or immediately in developer mode; before that,
     * controllEvent forwards nothing to RN.
     */
    private var isRNStarted = false

    private var isSendUseRGX = false//开关事件是否已发送过

    /**
     * Once true, doInit and setLanguage events reach RN whatever useRGX is.
     */
    private var isSDKGetConfig = false

    override fun isUseDeveloperSupport(): Boolean {
        return mIsUseDeveloperSupport
    }

    override fun getReactBundleComponents(): List<ReactBundleProtocol> =
        RnServiceComponentPool.getInstance().getReactBundleComponents()

    /**
     * The !! throws NullPointerException when the pool has no channel bundle component.
     */
    override fun getChannelReactBundleComponent(): ReactBundleProtocol =
        RnServiceComponentPool.getInstance().getChannelReactBundleComponent()!!

    override fun getReactNativeHost(): ReactNativeHost {
        if (mReactNativeHost == null) {
            setReactNativeHost()
        }
        return mReactNativeHost!!
    }

    /**
     * 添加公共参数拦截器，初始化SoLoader与ReactNativeHost，并读取RN开关配置
     * @param params Params
     */
    override fun initApplication(params: Params) {
        // Interceptors are registered before setReactNativeHost, because getAllPackages reads the
        // interceptor lists when the instance manager is built.
        super.initApplication(params)
        // The same interceptor goes to the RN networking list and to HttpUtility, so both HTTP
        // stacks carry the same public parameters.
        addInterceptor(publicParamsInterceptor)
        HttpUtility.getInstance().addInterceptor(publicParamsInterceptor)
        val component = ComponentPool.getInstance().getChannelComponent()
        var hardware: String? = null
        // Falls back to empty Params when there is no channel component or its params entry is not
        // a Params.
        val componentParams = component?.getParam(Common.COMPONENT_PARAMS) as? Params ?: Params()
        // SoLoader must be initialized before React Native loads its native libraries.
        SoLoader.init(getContext(), false)
        setReactNativeHost()
        // Only when obbProtocol is present: a non-empty "p7" value is split on backticks and its
        // second segment becomes the public key, so "a`b" yields "b".
        obbProtocol?.run {
            val p7 = componentParams.getString("p7")
            if (p7.isNotEmpty()) {
                hardware = p7
            }
            hardware?.run {
                setPublicKey(this.split("`")[1])
            }
        }
        // Stored override consulted by useRGX; an empty string means no override.
        isSDKRNOpen = SpUtil.getStringValue(getContext(), "IS_OPEN_RN_MODE", "")
        Debugger.info("isSDKRNOpen = $isSDKRNOpen", TAG)

        // A stored "1" here forces useRGX to false.
        isSwitchNativeForException = ToolHelper.spTool()?.getString("isSwitchNativeForException", "") ?: ""
        Debugger.info("isSwitchNativeForException = $isSwitchNativeForException", TAG)
    }

    override fun onCreate(activity: Activity, params: Params) {
        super.onCreate(activity, params)
        // startTask runs once per component, however many onCreate calls arrive.
        if (!isStartTask) {
            isStartTask = true
            startTask()
        }
        WebViewResourceHelper.addChromeResourceIfNeeded(activity)
        // For example, appTitle "Game" with extraSign "_cn_cn" gives "Game_cn_cn/" followed by the
        // WebView's default user agent.
        publicParamsInterceptor.userAgent =
            projectInfo().appTitle + projectInfo().extraSign + "/" + WebView(getContext()).settings.userAgentString
    }

    private fun startTask() {
        // Developer mode starts developMainModule from the packager and marks RN started at once;
        // otherwise the context is created in the background and bundles load when it is ready.
        if (isUseDeveloperSupport()) {
            //warning:在此处创建的react_native页面，并没有启动载入js，而是会启动js打包server拉取js，测试可用，不建议使用
            val reactRootView = ReactRootView(getContext())
            reactRootView.startReactApplication(getReactInstanceManager(), developMainModule)
            isRNStarted = true
            onResume()
        } else {
            initBundles(false, null)
        }
    }

    override fun onPause() {
        super.onPause()
        Debugger.info("---onPause---" + getActivity(), TAG)
        val activity = getActivity()
        // Errors from onHostPause are swallowed so the pause callback never throws.
        try {
            getReactInstanceManager().onHostPause(activity)
        } catch (_: Throwable) {

        }
    }

    override fun onResume() {
        super.onResume()
        Debugger.info("---onResume---" + getActivity(), TAG)
        // The resume call is posted to the UI thread, where React Native expects host lifecycle
        // calls.
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                val activity = getActivity()
                try {
                    getReactInstanceManager().onHostResume(activity)
                } catch (_: Throwable) {

                }
            }
        }, ThreadToken.UI)
    }

    override fun onDestroy() {
        super.onDestroy()
        Debugger.info("---onDestroy---" + getActivity() + " ," + projectInfo().appId, TAG)
        if (!GAMES_2D_APPID.contains(projectInfo().appId)) {
            getReactInstanceManager().onHostDestroy(getActivity())
            // The views are unmounted but their map entries remain.
            for (value in rootViews.values) {
                value.unmountReactApplication()
            }
        }
    }

    override fun getReactInstanceManager(): ReactInstanceManager {
        return getReactNativeHost().reactInstanceManager
    }

    /**
     * 接收SDK发送过来的事件，并转发至RN SDK
     * @param json String
     * @return String
     */
    fun controllEvent(json: String): String {
        // Returns "1" when the event reached RN, and "" when it was dropped, filtered or arrived
        // before startup. setLanguage handling and the Nkt forwarding run for every event, before
        // the useRGX gate.
        Debugger.info("controllEvent", TAG)

        val dataJson = JSON.parseObject(json)
        // If parsing yields null, the safe call makes the event name empty.
        val eventName = dataJson?.getString("eventName") ?: ""
        markSetLanguage(eventName, json)

        val nktProtocol = ComponentPool.getInstance().getComponent(NktProtocol::class.java.canonicalName ?: "") as? NktProtocol
        nktProtocol?.sendGameEventInfo(json)
        // doInit after SDK config bypasses both the useRGX gate and the started check.
        if (isSDKGetConfig && "doInit" == eventName) {
            RnHelper.emitEvent(getReactInstanceManager(), "sendEvent", json)
            return "1"
        } else {
            // On the native path every other event stops here, so no running state is broadcast
            // and nothing starts.
            if (!useRGX) {
                return ""
            }
        }

        if (!isSetRnRunningState) {
            ComponentEventHelper.eventHandler("updateRNRunState", "true")
            isSetRnRunningState = true
        }

        Debugger.info(json, TAG)
        Debugger.info("isRNStarted = $isRNStarted", TAG)

        if (isRNStarted) {
            if (getReactInstanceManager() != null) {
                Debugger.info("eventName = $eventName", TAG)
                // Permission and obb check events are answered with "" and never reach RN.
                if (notSendToRNEvent.contains(eventName)) {
                    return ""
                }
                RnHelper.emitEvent(getReactInstanceManager(), "sendEvent", json)
            } else {
                Debugger.info("reactInstanceManager is null, can't send event to react native", TAG)
            }
            return "1"
        }

        // Before RN has started, an onCreate event for PublishActivity starts the bundles, unless
        // the lifecycle onCreate has already started them.
        val isStarted = isStartTask
        // isCocos2dRunOnCreate sets isStartTask itself, which is why the flag was read into
        // isStarted first. isCocos2dRunOnCreate still runs, and forwards onCreate, even when the
        // task was already started.
        if (isCocos2dRunOnCreate(json) && !isStarted) {
            startTask()
        }

        return ""
    }

    private fun markSetLanguage(eventName: String, eventMsg: String) {
        // Matching is case-insensitive. Queued under the "sendEvent" key, a later setLanguage
        // replaces an earlier queued one, and so does any other value stored under that key.
        if (eventName.equals("setLanguage", true) || eventName.equals("event_setLanguage", true)) {
            if (!useRGX) {
                forwardEvents["sendEvent"] = eventMsg
            }
            // 需求：如果SDKConfig已返回，做强制透传
            if (isSDKGetConfig) {
                RnHelper.emitEvent(getReactInstanceManager(), "sendEvent", eventMsg)
            }
        }
    }

    /**
     * 是否需要启动[com.dratetor.router.component.Cocos2dComponent]
     * 接收到onCreate(android.app.Activity, Params)生命周期中，进行启动判断
     * @return 是否会首先启动这个Activity
     */
    private fun isCocos2dRunOnCreate(eventMsg: String): Boolean {
        // A null parse becomes an empty object, so non-JSON events simply return false.
        val dataJson = JSON.parseObject(eventMsg) ?: JSONObject()
        if ("onCreate" != dataJson.getString("eventName")) {
            return false
        }
        val eventData = dataJson.getString("eventData")
        // Empty eventData is treated as "{}".
        val eventDataJson = JSON.parseObject(if (TextUtils.isEmpty(eventData)) "{}" else eventData)
        val answer = eventDataJson.get("activity") == "PublishActivity"
        if (answer) {
            // Set before forwarding, so a later lifecycle onCreate will not start the task again.
            isStartTask = true

            val params = Params()
            params.setParams(eventDataJson)
            // Hands the eventData fields to the other components' onCreate handlers.
            doOtherComponentMethod("onCreate", params, this)
        }

        return answer
    }

    fun controllSetValue(params: Params) {
        // With useRGX the value goes to RN at once; otherwise only a "PreStatus" key is queued,
        // and the latest one wins.
        Debugger.info("controllSetValue", TAG)
        if (useRGX) {
            RnHelper.emitEvent(getReactInstanceManager(), "setValue", params.toString())
        }

        if (!useRGX && "PreStatus" == params.getString("key")) {
            forwardEvents["setValue"] = params.toString()
        }
    }

    fun controllGetValueBykey(key: String): String {
        // Returns "" when the prefixed field is absent.
        return ProxyPool.getInstance().getField(PARAMS_PREFIX + key, "")
    }

    private var useRGX: Boolean = false // 选择走哪一套SDK, true => RN
    private var isSDKRNOpen = ""//是否走RN
    /**
     * A value of "1" forces the native path in useRGX.
     */
    private var isSwitchNativeForException = ""

    /**
     * Last loaded module whose name starts with "channel"; replaceBundles keeps this module's root
     * view alive.
     */
    private var channelModuleName = ""

    /**
     * 判断当前游戏使用哪一套SDK
     * @param value String
     */
    fun useRGX(value: String) {
        // Mainland channels outside hwyChannel and SDK versions starting with "sh." always get
        // false. This branch neither sets isSendUseRGX, toggles components, nor flushes queued
        // events.
        if (isMainlandThreeChannel() || isSH()) {
            useRGX = false
        } else {
            // The decision below runs only once; later calls return here.
            if (isSendUseRGX) return
            isSendUseRGX = true

            //将一开始解析的配置，放入内存当中
            AppInfoData.setIsOpenRNMode(value)

            // Precedence: a "1" in isSwitchNativeForException wins, then a non-empty stored
            // isSDKRNOpen, then value. For example, "", "0" and value "1" give false.
            useRGX = if ("1" == isSwitchNativeForException) false else (
                    if (isSDKRNOpen.isEmpty()) "1" == value else "1" == isSDKRNOpen
                    )//默认解析配置的值

            //智能接入最终的配置处理
            run {
                // Only when an IntelligentProtocol component exists does the stored boolean
                // replace the result, with the current result as the default.
                val protocol = ComponentPool.getInstance().getComponent(IntelligentProtocol::class.java.canonicalName
                        ?: "") as? IntelligentProtocol ?: return@run
                useRGX = SpUtil.getBooleanValue(getContext(), "INTELLIGENT_RN_STATE_KEY", useRGX)
                Debugger.info("intelligent_rn_state_key = $useRGX", TAG)
            }

            //默认适配逻辑：如果最终结果还是不走RN，然后游戏是RN渠道，就强制走RN
            if (!useRGX) {
                val channelComponent = ComponentPool.getInstance().getChannelComponent()
                if ("react_native" == channelComponent?.group) {//RN渠道
                    useRGX = true
                }
            }
            Debugger.info("At last, useRGX = $useRGX", TAG)

            // Listed native components get status !useRGX, so choosing RN disables them for the
            // ProxyPool filter.
            ComponentEventHelper.eventHandler("updateRNRunState", useRGX.toString())
            for (className in listComponents) {
                Debugger.info(className, TAG)
                changeComponentStatus(className, !useRGX)
            }

            // mutableMapOf keeps insertion order, so queued events go out in the order first
            // stored, at most one each for "sendEvent" and "setValue".
            if (useRGX && forwardEvents.isNotEmpty()) {
                for (entry in forwardEvents) {
                    RnHelper.emitEvent(getReactInstanceManager(), entry.key, entry.value)
                }
                forwardEvents.clear()
            }
        }

    }

    fun useDeveloperSupport(value: String) {
        // Only "1" enables developer support.
        mIsUseDeveloperSupport = "1" == value
    }

    fun setDevelopMainModule(value: String) {
        this.developMainModule = value
    }

    fun replaceBundles(resendEvents: String) {
        try {
            // The channel view is removed before the rest are unmounted, so it stays on screen
            // during the swap.
            preChannelRootView = rootViews.remove(channelModuleName)
            rootViews.values.forEach {
                it.unmountReactApplication()
            }
            rootViews.clear()
            // The old host is kept for clear() in releaseOldReactRootView; from here on
            // getReactInstanceManager returns the new host's manager.
            preReactNativeHost = mReactNativeHost
            setReactNativeHost()
            initBundles(true, resendEvents)
        } catch (e: Exception) {
            // On failure, sendInitSuccessEvent is emitted in place of the usual restart sequence.
            e.printStackTrace()
            sendInitSuccessEvent()
        }
    }

    fun releaseOldReactRootView() {
        // Calling this again does nothing, because both fields are nulled after release.
        Debugger.info("releaseOldReactRootView", TAG)
        preChannelRootView?.run {
            Debugger.info("preChannelRootView unmountReactApplication", TAG)
            unmountReactApplication()
            preChannelRootView = null
        }

        preReactNativeHost?.run {
            Debugger.info("preReactNativeHost clear", TAG)
            // ReactNativeHost.clear destroys the old instance manager.
            clear()
            preReactNativeHost = null
        }
    }

    /**
     * 判断是否是大陆渠道且不在特殊渠道列表内
     */
    private fun isMainlandThreeChannel(): Boolean {
        // True only for extraSign "_cn_cn" when the channel is not in hwyChannel.
        return projectInfo().extraSign == "_cn_cn" && projectInfo().channel !in hwyChannel
    }

    /**
     * sdkVersion是否以"sh."开头
     * @return Boolean
     */
    private fun isSH(): Boolean = projectInfo().sdkVersion.startsWith("sh.")

    private fun isTWPalace(): Boolean {
        return projectInfo().channel.let {
            it.startsWith("tg_") || it.startsWith("pg_")
        }
    }

    /**
     * 通知RN SDK，此次初始化切bundle完成
     */
    private fun sendInitSuccessEvent() {
        val jsonObject = JSONObject()
        jsonObject.put("eventName", "sendInitSuccessEvent")
        // Unlike the other notices, this one goes on the "codePushEvent" channel.
        RnHelper.emitEvent(getReactInstanceManager(), "codePushEvent", jsonObject.toString())
    }

    /**
     * 通知RN SDK 再次进行初始化
     */
    private fun sendInitAgainEvent() {
        val jsonObject = JSONObject()
        jsonObject.put("eventName", "doInitAgain")
        val eventData = ToolHelper.spTool()?.getString("initParams")
        // eventData is the stored "initParams" string parsed as a JSON object.
        jsonObject.put("eventData", JSON.parseObject(eventData))
        RnHelper.emitEvent(getReactInstanceManager(), "sendEvent", jsonObject.toJSONString())
    }

    /**
     * 初始化JS前发送的事件再补发一次给RN SDK
     * @param resendParams String
     */
    private fun resendEventsBeforeInit(resendParams: String) {
        val resendArrays = JSON.parseArray(resendParams)
        // Elements whose text contains "eventName" are resent as sendEvent and the rest as
        // setValue; for example {"key":"PreStatus"} goes to setValue.
        for (any in resendArrays) {
            val paramsStr = any.toString()
            if (paramsStr.contains("eventName")) {
                RnHelper.emitEvent(getReactInstanceManager(), "sendEvent", paramsStr)
            } else {
                RnHelper.emitEvent(getReactInstanceManager(), "setValue", paramsStr)
            }
        }
    }

    /**
     * Main-looper handler that resends the earlier events before doInitAgain, so RN receives them
     * ahead of the re-initialisation.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_WHAT_INIT_AGAIN) {
                resendEventsBeforeInit(msg.obj.toString())
                sendInitAgainEvent()
            }
        }
    }

    private fun changeComponentStatus(className: String, status: Boolean) {
        // Unknown titles are ignored.
        ComponentHelper.getComponentByTitle(className)?.let {
            it.status = status
        }
    }

    override fun exitGame() {
        // Only the RN path receives doExit; on the native path this does nothing.
        if (useRGX) {
            val jsonObject = JSONObject()
            jsonObject.put("eventName", "doExit")
            RnHelper.emitEvent(getReactInstanceManager(), "sendEvent", jsonObject.toString())
        }
    }

    private fun initBundles(isReleasePreObj: Boolean, resendParams: String?) {
        // The listener is registered before createReactContextInBackground, and it removes itself
        // after the first context so a later context does not reload the bundles.
        getReactInstanceManager().addReactInstanceEventListener(object : ReactInstanceManager.ReactInstanceEventListener {
            override fun onReactContextInitialized(context: ReactContext) {
                initJSForComponents()
                isRNStarted = true
                getReactInstanceManager().removeReactInstanceEventListener(this)
                if (isReleasePreObj) {
                    // Only the replaceBundles path posts the resend and doInitAgain message,
                    // carrying resendParams as its object.
                    handler.sendMessage(handler.obtainMessage(MSG_WHAT_INIT_AGAIN, resendParams))
                }
            }
        })
        getReactInstanceManager().createReactContextInBackground()
        // Posts onHostResume so the new instance attaches to the current activity.
        onResume()
    }

    private fun initJSForComponents() {
        for (each in RnServiceComponentPool.getInstance().getReactBundleComponents()) {
            // Only components in the react_native group (case-insensitive) with both a bundle and
            // a module name are loaded.
            if ((each as ServiceComponent).group.equals("react_native", true)) {
                each.bundleName()?.let { bundleName ->
                    each.moduleName()?.let { moduleName ->
                        loadJS(bundleName, moduleName)
                    }
                }
            }
        }
    }

    /**
     * 此方法会直接根据bundleName去载入相应的react native 的js代码
     * @param bundleName String bundle名称
     * @param moduleName String 要启动的RN模块名
     */
    private fun loadJS(bundleName: String, moduleName: String) {

        Debugger.info("RnComponent bundleName = $bundleName, moduleName =$moduleName", TAG)
        val reactRootView = ReactRootView(getContext())
        // A duplicate module name replaces the map entry without unmounting the earlier view.
        rootViews[moduleName] = reactRootView

        //记录渠道模块名
        if (moduleName.startsWith("channel")) {
            channelModuleName = moduleName
        }

        // The module's bundle is loaded into the running host before startReactApplication asks
        // for that module.
        codePushProtocol?.let {
            multiBundleProtocol?.loadScript(getReactNativeHost(), it.getJsBundleFile(bundleName))
        }
        reactRootView.startReactApplication(getReactInstanceManager(), moduleName)
    }

    private fun setReactNativeHost() {
        mReactNativeHost = object : ReactNativeHost(getApplication()) {
            override fun getUseDeveloperSupport(): Boolean {
                return mIsUseDeveloperSupport
            }

            // Called when the instance manager is built, so interceptors added after that point
            // are not picked up.
            override fun getPackages(): List<ReactPackage> {
                return getAllPackages()
            }

            override fun getJSBundleFile(): String {
                // Returns an empty path when there is no codePushProtocol.
                return codePushProtocol?.getJsBundleFile("basic") ?: ""
            }

            override fun getJSMainModuleName(): String {
                return "index"
            }
        }
    }

    private fun getAllPackages(): List<ReactPackage> {
        // The factory is global to OkHttpClientProvider and is set only when an interceptor
        // exists; application interceptors are added before network ones, each in registration
        // order.
        if (interceptors.isNotEmpty() || networkInterceptors.isNotEmpty()) {
            OkHttpClientProvider.setOkHttpClientFactory(object : OkHttpClientFactory {
                override fun createNewNetworkModuleClient(): OkHttpClient {
                    val builder = OkHttpClientProvider.createClientBuilder(getContext())
                    for (interceptor in interceptors) {
                        builder.addInterceptor(interceptor)
                    }
                    for (interceptor in networkInterceptors) {
                        builder.addNetworkInterceptor(interceptor)
                    }
                    return builder.build()
                }
            })
        }
        val packages = mutableListOf<ReactPackage>()
        // Bundle components without a reactPackage contribute nothing.
        for (each in getReactBundleComponents()) {
            if (each.reactPackage != null) {
                packages.add(each.reactPackage as ReactPackage)
            }
        }
        // The same MainReactPackage instance is reused by every host this component builds.
        packages.add(mainReactPackage)
        packages.add(ProxyReactPackageManager())
        return packages
    }

    fun setSDKConfig(isSdkConfig: Boolean) {
        Debugger.debug("setSDKConfig = $isSdkConfig", TAG)
        isSDKGetConfig = isSdkConfig
    }

    private val ROUND_TABLE_PACKAGE = "com.dratetor.router.component."
    /**
     * Titles of the components whose status useRGX sets to the opposite of its result.
     */
    private val listComponents = arrayOf("${ROUND_TABLE_PACKAGE}Cocos2dComponent",
        "${ROUND_TABLE_PACKAGE}EventManageComponent",
        "${ROUND_TABLE_PACKAGE}SetInformationComponent",
            "sdk.proxy.component.RnGetInformationComponent"
    )

    private val mainReactPackage = MainReactPackage()
    private val rootViews: MutableMap<String, ReactRootView> = mutableMapOf()
    /**
     * Permission and obb check events that controllEvent answers with "" instead of forwarding.
     */
    private val notSendToRNEvent = listOf("doCheckRequisitePermissions", "doCheckPermissions", "HasRequisiteSelfPermissions", "HasSelfPermissions", "event_check_obb", "doCheckObb")

    /**
     * 提前发送给RN的事件中转站
     */
    private val forwardEvents: MutableMap<String, String> = mutableMapOf()

    /**
     * Application and network interceptors that getAllPackages installs into RN's OkHttp client.
     */
    private val interceptors = mutableListOf<Interceptor>()
    private val networkInterceptors = mutableListOf<Interceptor>()
    /**
     * Returns this so calls can be chained.
     */
    override fun addInterceptor(interceptor: Interceptor): ReactNetworkProtocol {
        interceptors.add(interceptor)
        return this
    }

    override fun addNetworkInterceptor(interceptor: Interceptor): ReactNetworkProtocol {
        networkInterceptors.add(interceptor)
        return this
    }

    /**
     * One instance serves both HTTP stacks and receives the user agent in onCreate.
     */
    private val publicParamsInterceptor = PublicParamsInterceptor()

    /**
     * Channels exempted from the mainland native-only rule in isMainlandThreeChannel.
     */
    private val hwyChannel = arrayOf("ftty", "hwy_androidc", "hwy_android", "hwy")

    /**
     * With useRGX on, channel service components are filtered out; otherwise the component's own
     * status decides. useRGX is read on each call, so results change once useRGX is decided.
     */
    private suspend fun defaultPredicate(component: BaseComponent<*>): Boolean {
        if (useRGX && component is ChannelServiceComponent) {
            return false
        }
        return component.status
    }

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        // Installs the filter ProxyPool applies to every component.
        ProxyPool.getInstance().setGlobalFilter {
            defaultPredicate(it)
        }
        // Fills RnServiceComponentPool, which getPackages and initJSForComponents read later.
        RnServiceComponentPool.getInstance().scan()
    }
}
