/*
 * Runs the privacy-policy and splash flow at startup and the policy check before login, passing
 * the SDK's callbacks on to the game through proxy events. onCreate picks the policy URLs and
 * splash images, lowers the display density, builds the SDK config, starts the SDK and creates a
 * timer that is not yet started. The SDK calls policyResult and splashResult back. The splash
 * closes and sdkSplashFinished is sent only once both gameCallClose and splashComplete are set,
 * and timeOver closes it instead if the game is late. For the "cn" language, beforeLogin reopens
 * the policy page after sdkLogoutFinish has stored a logout mark, and sendSomeMessageToProxy turns
 * the answer into a login or a refusal.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast

import com.alibaba.fastjson.JSONObject

import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.NKTHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.SplashProtocol
import com.dratetor.router.utils.NotFoundComponentException
import com.dratetor.router.utils.Params
import com.yysg.OpenPolicyListener
import com.yysg.PolicySplashConfig
import com.yysg.PolicySplashListener
import com.yysg.PolicySplashSDK
import com.yysg.SplashTypeEnum
import com.yysg.util.Logger
import com.yysg.util.TimerHelper

class SplashComponent : ExtendServiceComponent(), SplashProtocol, PolicySplashListener, TimerHelper.TimeOver {
    /**
     * Set by u3dCloseSplash when the game asks to close, or by splashResult when enterType is not
     * 1. It is one of the two flags that closeSplashAndSendMessageToGame needs.
     */
    private var gameCallClose = false
    /**
     * Set by splashResult, or in onCreate when starting the SDK throws, so the game's close call
     * alone can then finish the flow.
     */
    private var splashComplete = false
    /**
     * Created in onCreate but started only by splashResult while waiting for the game.
     * u3dCloseSplash destroys it and clears it, and timeOver clears it.
     */
    private var timerHelper: TimerHelper? = null
    /**
     * Empty until policyResult stores the SDK's policy info, which showPrivatePolicy then
     * forwards.
     */
    private var gameCallbackPolicyInfoObject = JSONObject()
    /**
     * Stops beforeLogin from starting a second check while one is running. It is non-zero from the
     * start of a check until sendSomeMessageToProxy resets it.
     */
    private var clickIndex = 0
    private var language = ""
    /**
     * Holds the real density captured in onCreate so recoverDefaultDPI can restore it. The value
     * 360 applies only before onCreate runs.
     */
    private var defaultDpi = 360
    private var pluginParams = JSONObject()

    @Throws(PackageManager.NameNotFoundException::class)
    override fun onCreate(activity: Activity, params: Params) {
        defaultDpi = context.resources.configuration.densityDpi

        val policyUrl: String
        val debugPolicyUrl: String
        // The URL keys depend on two checks: whether the SDK json is used, and then whether a
        // component with that title is registered. Otherwise the keys p1 and p2 are used.
        if (appTool()?.useSdkJson() == true) {
            if (ComponentHelper.getComponentByTitle("toutiao") != null) {
                policyUrl = params.getString("toutiaoxyLinkOfficial")
                debugPolicyUrl = params.getString("toutiaoxyLinkPre")
            } else {
                policyUrl = params.getString("xyLinkOfficial")
                debugPolicyUrl = params.getString("xyLinkPre")
            }
        } else {
            policyUrl = params.getString("p1")
            debugPolicyUrl = params.getString("p2")
        }
        // Both addresses are kept only for the parameter check in afterInit.
        pluginParams.put("预发布地址", debugPolicyUrl)
        pluginParams.put("正式地址", policyUrl)

        // Lowers the density before the policy UI is shown. policyResult restores it through
        // sendEventToGame(1).
        setApplicationDisplay()
        val config = PolicySplashConfig()
        language = projectInfo().area
        val currentOrientation = screenTool()?.screenOrientation()!!
        val images: MutableList<String> = java.util.ArrayList()
        // Drawables packed with the app come first. When any exist, "cn" uses an image splash and
        // the channel's splash images are skipped.
        images.addAll(loadPackSystemConfigSplash())

        config.setLanguage(language)
        config.setChannelName(projectInfo().getChannel())
        Logger.d("当前游戏语言：$language" )
        if ("cn" == language) {
            val sp = activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE)
            val judgeEvn: String? = sp.getString("policyEvn","")
            // Any non-empty stored policyEvn selects the pre-release URL. A missing or empty value
            // selects the official one.
            val isOffical = "" == judgeEvn
            Logger.d("当前环境:$isOffical" )
            config.setPolicyUrl(if (isOffical) policyUrl else debugPolicyUrl)
            config.setPolicyBackgroundImageName("policy_bg")
            config.setSplashTimeout(10)
            config.setImageSplashDelay(1000)
            if (images.size > 0) {
                config.setTypeEnum(SplashTypeEnum.IMAGE)
                // An sdkVersion starting with "sh" raises the image delay from 1000 to 6000.
                if (projectInfo().sdkVersion.startsWith("sh")) {
                    config.setImageSplashDelay(6000)
                }
            } else {
                // With no packed images, the channel supplies images for the current orientation.
                // An empty result gives VIDEO only, and for example two images give ALL, images
                // plus the logo video.
                if (currentOrientation) {
                    images.addAll(ComponentPool.getInstance().channelComponent?.landscapeSplash()!!)
                } else {
                    images.addAll(ComponentPool.getInstance().channelComponent?.portraitSplash()!!)
                }
                config.setTypeEnum( if (images.isEmpty()) SplashTypeEnum.VIDEO else SplashTypeEnum.ALL)
                config.setVideoName(if (currentOrientation) "logo_l.mp4" else "logo_p.mp4")
            }
        } else {
            // Outside "cn" the policy step is switched off, and the splash shows only the packed
            // images, even if the list is empty.
            config.setPolciySwitch(false)
            config.setTypeEnum(SplashTypeEnum.IMAGE)
        }
        config.setImageList(images)
        PolicySplashSDK.getInstance().initSDK(activity, config, this)
        try {
            PolicySplashSDK.getInstance().start()
            // The timer is created but not started here. If start throws, splashComplete is set so
            // that u3dCloseSplash can still finish.
            timerHelper = TimerHelper.createTimer(10, this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            splashComplete = true
        }
    }

    /**
     * Reports the two policy URLs to the check tool, so it must run after onCreate has filled
     * pluginParams.
     */
    fun afterInit() {
        val check = ToolHelper.checkTool()
        if (check != null) {
            val params = pluginParams.toJSONString()
            check.checkComponentParams("闪屏插件", params)
        }
    }

    override fun policyResult(policyInfo: JSONObject?) {
        Logger.d("隐私政策结束。")
        // The info is stored for showPrivatePolicy. The deferred before-onCreate and onCreate
        // dispatches then run in that order, and policyResult goes to the game.
        gameCallbackPolicyInfoObject = policyInfo!!
        ComponentHelper.dispatchBeforeOnCreateUnlessSplash()
        ComponentHelper.dispatchOnCreateUnlessSplash()
        sendEventToGame(1)
    }

    private fun loadPackSystemConfigSplash(): List<String> {
        val images: MutableList<String> = java.util.ArrayList()
        // Collects bjm_splash, then bjm_splash_0, bjm_splash_1 and so on until the first missing
        // id. For example, if the base, _0 and _1 exist but _2 does not, three names are returned.
        // Without the base, no numbered names are checked.
        if (reflectTool()?.getDrawableId("bjm_splash") !! > 0) {
            images.add("bjm_splash")
            var idx = 0
            while (reflectTool()?.getDrawableId("bjm_splash_" + idx) !! > 0) {
                images.add("bjm_splash_" + idx)
                idx++
            }
        }
        return images
    }

    private fun closeSplashAndSendMessageToGame() {
        Logger.d("关闭闪屏:" + gameCallClose + ":" + splashComplete)
        // Called from both splashResult and u3dCloseSplash. Whichever call finds both flags set
        // sends event 0 and closes the splash.
        if (gameCallClose && splashComplete) {
            sendEventToGame(0)
            PolicySplashSDK.getInstance().closeSplash()
        }
    }

    override fun onPause() {
        PolicySplashSDK.getInstance().onPause()
        // Pausing here and resuming in onResume keeps time spent in the background from counting
        // toward the timeout.
        if (timerHelper != null) {
            timerHelper!!.pause()
        }
    }

    override fun onResume() {
        PolicySplashSDK.getInstance().onResume()
        if (timerHelper != null) {
            timerHelper!!.resume()
        }
    }

    override fun splashResult(status: Boolean, errMsg: String?) {
        Logger.d("闪屏播放结束")
        splashComplete = true
        // When enterType is not 1 the game is not expected to close the splash, so it closes at
        // once. With enterType 1 and no close call yet, the timer starts unless it is already
        // running or destroyed.
        if (projectInfo().enterType != 1) {
            gameCallClose = true
        } else if (!gameCallClose) {
            Logger.d("等待游戏发送关闭闪屏事件")
            if (timerHelper != null) {
                if (!timerHelper!!.isRunning && !timerHelper!!.isDestory) {
                    timerHelper!!.start()
                }
            }
        }
        closeSplashAndSendMessageToGame()
        // A failed splash is reported as a network error with askType "128". A missing collection
        // component is caught and only printed.
        if (!status) {
            try {
                val collectionProtocol: CollectionProtocol? = ComponentPool.getInstance().getComponent(
                    CollectionProtocol::class.java.canonicalName ?: ""
                ) as? CollectionProtocol
                val collectinfo = CollectInfo()
                collectinfo.askType = "128"
                collectinfo.url = "splashVideo"
                collectinfo.errorInfo = errMsg!!
                collectionProtocol?.networkError(collectinfo)
            } catch (e: NotFoundComponentException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends the stored policy info twice: as a success event through callUnity, and as
     * event_agree_show through onProxyToGame. The second is wrapped in a success event when isYc
     * is true and sent raw otherwise. Nothing is sent when gameProxyTool returns null.
     */
    fun showPrivatePolicy() {
        val gamePro = gameProxyTool()
        var eventJson: JSONObject?
        gamePro?.also { p ->
            eventJson = p.createEventWithSuccess("doShowPrivacyPage", gameCallbackPolicyInfoObject, "doShowPrivacyPage")
            p.callUnity(eventJson.toString())
            if (projectInfo().isYc()) {
                p.onProxyToGame("event_agree_show",
                    p.createEventWithSuccess("event_agree_show", gameCallbackPolicyInfoObject, ""))
            } else {
                p.onProxyToGame("event_agree_show", gameCallbackPolicyInfoObject)

            }

        }
    }

    /**
     * Destroying the timer stops timeOver from firing. If the splash is still playing, only the
     * flag is set, and splashResult closes it later.
     */
    fun u3dCloseSplash() {
        Logger.d("游戏调用关闭闪屏")
        gameCallClose = true
        if (timerHelper != null) {
            timerHelper!!.destroy()
        }
        timerHelper = null
        closeSplashAndSendMessageToGame()
    }

    override fun sdkLogoutFinish() {
        Debugger.info("监测到登出事件，当前语言：" + language)
        if ("cn" == language) {
            Debugger.info("隐私政策插件：登出完成")
            // beforeLogin's background task reads this mark to decide whether to show the policy
            // page again.
            spTool()?.setString("logoutStatus", "1")
        }
    }

    /**
     * Returns "" outside "cn". Otherwise it returns "1", both when a check is already running and
     * when a new one is queued with the UI token. The result arrives later through
     * sendSomeMessageToProxy.
     */
    fun beforeLogin(): String {
        if (language != "cn") {
            return ""
        }
        if (clickIndex != 0) {
            return "1"
        }
        clickIndex++
        Debugger.info("隐私政策插件：游戏登录")
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                var logoutStatus: String? = ""

                spTool()?.getString("logoutStatus", "")?.let { status ->
                    logoutStatus = status
                }

                Debugger.info("切换账号标识：$logoutStatus")
                if ("1" == logoutStatus) {
                    Logger.d("切换账号后显示隐私弹窗前，再次设置DPI")
                    // Lowers the density before the policy page opens. The listener below restores
                    // it on either answer.
                    setApplicationDisplay()
                    PolicySplashSDK.getInstance().openPolicyPage(OpenPolicyListener { i, array ->
                        Debugger.info("打开隐私协议弹窗结果：$i")
                        // Result codes 0 and 2 are treated as accepted, the same as in
                        // openPolicyPage. Either answer restores the DPI, so a later try lowers
                        // it from the default again. Only acceptance clears the logout mark.
                        if (i == 0 || i == 2) {
                            recoverDefaultDPI()
                            sendSomeMessageToProxy(true)
                            spTool()?.setString("logoutStatus", "0")
                        } else {
                            recoverDefaultDPI()
                            sendSomeMessageToProxy(false)
                        }
                    })
                } else {
                    // With no logout mark, the check counts as accepted and login goes ahead.
                    Debugger.info("没有登出标识，继续走登录流程")
                    sendSomeMessageToProxy(true)
                }
            }
        }, ThreadToken.UI)
        return "1"
    }

    fun sendSomeMessageToProxy(good: Boolean) {
        // Resetting here lets the next beforeLogin start a new check.
        clickIndex = 0
        Debugger.info("发送隐私协议状态：$good")
        val data = JSONObject()
        data["eventName"] = "openPolicyEventResult"
        val eventData = JSONObject()
        eventData["status"] = if (good) "1" else "0"
        data["eventData"] = eventData
        val result = ComponentEventHelper.eventHandler("controllEvent", data.toJSONString())
        // The fallback runs only when the controllEvent handler returns an empty result, or when
        // stringTool is null. A non-empty result leaves login and refusal handling to that
        // handler.
        if (stringTool()?.isEmpty( result.toString()) != false) {
            if (good) {
                ComponentPool.getInstance().channelComponent?.login()
            } else {
                val list = listOf("hwy_android_qqn2", "hwy_android_tx", "hwy_android_tx", "qqn2", "qqn1", "qq") //qq渠道
                val channel = projectInfo().getChannel()
                Logger.d("当前渠道名称：$channel")
                Logger.d(list.contains(channel))
                // On refusal, channels in the list exit the game and all other channels only show
                // a toast.
                if (list.contains(channel)) {
                    ToolHelper.projectTool()?.exitGame()
                } else {
                    Toast.makeText(context, "需要您同意后，我们才可以为您提供服务~", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    fun openPolicyPage(params: Params) {
        // Codes 0 and 2 count as accepted. The result goes to the game twice: through callUnity
        // and through event_open_policy_page. The second is a success or fail event when isYc is
        // true, and a status of "1" or "0" otherwise.
        PolicySplashSDK.getInstance().openPolicyPage(OpenPolicyListener { i, array ->
            val event: JSONObject?
            event = if (i == 2 || i == 0) {
                gameProxyTool()!!.createEventWithSuccess("doOpenPolicyPage", "")
            } else {
                gameProxyTool()!!.createEventWithFail("doOpenPolicyPage", "")
            }
            gameProxyTool()?.callUnity(event.toString())
            if (projectInfo().isYc()) {
                val json: JSONObject?
                json = if (i == 2 || i == 0) {
                    gameProxyTool()!!.createEventWithSuccess("event_open_policy_page", "")
                } else {
                    gameProxyTool()!!.createEventWithFail("event_open_policy_page", "")
                }
                gameProxyTool()?.onProxyToGame("event_open_policy_page", json)
            } else {
                val json = JSONObject()
                json["status"] = if (i == 2 || i == 0) "1" else "0"
                gameProxyTool()?.onProxyToGame("event_open_policy_page", json)
            }
        })
    }

    private fun sendEventToGame(callback: Int) {
        // 0 means the splash has finished. Any other value, 1 from policyResult, restores the
        // density and reports policyResult.
        if (callback == 0) {
            gameProxyTool()!!.onProxyToEngine("onSdkSplashFinished")
            gameProxyTool()!!.callUnity(gameProxyTool()!!.createEventWithSuccess("sdkSplashFinished", "").toString())
        } else {
            recoverDefaultDPI()
            gameProxyTool()!!.onProxyToEngine("policyResult")
            gameProxyTool()!!.callUnity(gameProxyTool()!!.createEventWithSuccess("policyResult", "").toString())
        }
    }

    /**
     * Closes the splash directly and records an error entry through NKTHelper. Both flags are left
     * unchanged, so a later u3dCloseSplash still sends sdkSplashFinished.
     */
    override fun timeOver() {
        Logger.d("游戏调用关闭闪屏事件超时")
        timerHelper = null
        PolicySplashSDK.getInstance().closeSplash()
        val jsonObject = JSONObject()
        jsonObject["err_desc"] = "游戏调用关闭闪屏事件过晚，闪屏已经触发超时机制。"
        jsonObject["err_info"] = ""
        jsonObject["err_level"] = "普通"
        val errMsg = jsonObject.toJSONString()
        NKTHelper.setErrorInfo(errMsg)
    }

    override fun dissmissSplash() {
    }

    override fun showSplash(second: Float) {
    }

    /**
     * Changes the density only when screenOrientation is true. On API levels above 23 (M), values
     * up to 360 drop by 60 (320 becomes 260) and values from 361 to 540 drop by 40 (480 becomes
     * 440). Values above 540 are set to 500, and older levels drop by 30. Each call starts from
     * the current value, so recoverDefaultDPI must run before the next call.
     */
    internal fun setApplicationDisplay() {
        val currentOrientation = ToolHelper.screenTool()?.screenOrientation() == true
        if (currentOrientation) {
            val resources = context.resources
            val configuration = resources.configuration
            Logger.d("当前DPI:" + configuration.densityDpi)
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (resources.configuration.densityDpi <= 360) {
                    configuration.densityDpi -= 60
                } else if (361 <= resources.configuration.densityDpi && 540 >= resources.configuration.densityDpi) {
                    configuration.densityDpi -= 40
                } else {
                    configuration.densityDpi = 500
                }
            } else {
                configuration.densityDpi -= 30
            }
            activity?.resources?.also { res ->
                res.updateConfiguration(configuration, activity?.resources?.displayMetrics)
            }
        }
    }

    /**
     * Restores the density captured in onCreate, with the same orientation check, so it has no
     * effect when screenOrientation is not true.
     */
    internal fun recoverDefaultDPI() {
        val currentOrientation = ToolHelper.screenTool()?.screenOrientation() == true
        if (currentOrientation) {
            val resources = context.resources
            val configuration = resources.configuration
            configuration.densityDpi = defaultDpi
            activity?.resources?.also { res ->
                res.updateConfiguration(configuration, activity?.resources?.displayMetrics)
            }
        }
    }
}
