/*
 * Checks for a forced app update by posting one signed parameter map to every configured domain in
 * parallel, then acting on the earliest successful answer. interceptInit must run first: it picks
 * http or https and loads the domain list, and with no domains nativeCheckVersion returns without
 * sending anything. The first non-empty response takes the succeed flag; a code other than "0"
 * releases the flag and counts as an error. When errors reach the domain count, the listener or
 * the game is told of the failure and a retry dialog is offered. The answer's update flag,
 * together with showRemind, decides whether to skip, launch the update flow, or notify the game.
 */
package com.dratetor.react.component

import android.content.Context
import android.content.DialogInterface

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.friendtimes.http.HttpUtility
import com.friendtimes.http.callback.StringCallback
import com.friendtimes.http.config.HttpMethod
import com.dratetor.react.module.ForceUpdateReactPackageManager
import com.dratetor.react.module.RNUpdateCallback
import com.dratetor.react.utils.collectError
import com.dratetor.react.utils.showRetryDialog
import com.dratetor.react.utils.startUpdate
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.listener.CheckUpdateListener
import com.dratetor.router.listener.CheckVersionListener
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.protocol.function.UpdateProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import okhttp3.Call
import okhttp3.Response

/**
 * 友财强更
 */
class RnForceUpdateComponent : ExtendServiceComponent(), ReactBundleProtocol, UpdateProtocol, RNUpdateCallback {

    /**
     * Replaced on every nativeCheckVersion call; null when the check came from RN, so results then
     * reach the game through callbackToGame instead.
     */
    private var updateListener: CheckUpdateListener? = null
    /**
     * Reset before each round; only the response that flips it from false to true is processed,
     * and any later response returns early.
     */
    val succeed = AtomicBoolean(false)

    /**
     * Stays https until interceptInit reads is_use_https.
     */
    private var protocol = "https"
    /**
     * One request per entry; an empty list makes every check a no-op.
     */
    private var listBaseUrl: List<String> = listOf()


    /**
     * Reset each round and compared with listBaseUrl.size in handleError.
     */
    private val errorCount = AtomicInteger(0)

    /**
     * 是否有预登状态
     */
    var preState = ""

    /**
     * 强更提示规则，-999：直接返回，1：已在弹窗处理友好提示，其他值交给游戏端做提示
     */
    var showRemind = "-999"

    /**
     * Set from the winning response: "0" passes straight to the listener, "2" and "4" take the
     * cancellable path with a once-a-day prompt, and other values go straight to the download
     * flow.
     */
    var isForceUpdate = ""

    /**
     * If parsing fails, params stay empty, is_use_https is not "1", and plain http is chosen; the
     * return value is always empty.
     */
    fun interceptInit(eventData: String): String {
        val params = Params()
        try {
            val jsonObject = JSON.parseObject(eventData)
            params.setParams(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        protocol = if (params.getString("is_use_https").equals("1")) "https" else "http"

        // The domain string is split on backticks, so "a.com`b.com" gives two entries and two
        // parallel requests; an empty domain keeps the previous list.
        val component = ComponentPool.getInstance().getComponent(UniversalComponentProtocol::class.java.canonicalName ?: "")
        val domain = (component as? UniversalComponentProtocol)?.getDomain() ?: ""
        if (domain.isNotEmpty()) listBaseUrl = domain.split("`")
        Debugger.info("interceptInit|listBaseUrl|"+listBaseUrl)
        return ""
    }

    /**
     * rn 调用的版本检查，showRemind 为提示规则
     */
    fun doReqCheckVersion(params: Params?) {
        // A null params or missing key leaves "", which isNeedCallbackToGame treats as neither
        // "-999" nor "1".
        showRemind = params?.getString("showRemind") ?: ""
        nativeCheckVersion(null)
    }

    /**
     * native 中直接使用
     */
    override fun checkUpdate(listener: CheckUpdateListener) {
        // "-999" makes isNeedCallbackToGame return false, so only the native listener hears the
        // result.
        showRemind = "-999"
        nativeCheckVersion(listener)
    }

    private fun requestUpdate(url: String, packageParams: MutableMap<String, String>) {
        Debugger.info("友财强更url：$url")

        // Each domain gets its own callback, and both onError overloads end in handleError.
        HttpUtility.getInstance().execute(HttpMethod.POST, url, packageParams, object : StringCallback() {
            override fun onError(call: Call?, response: Response?, e: Exception?) {

                //读取body失败时使用异常信息
                val errMsg = try {
                    // Reading the body can throw, in which case the exception text is used
                    // instead.
                    response?.body()?.string() ?: e.toString()
                } catch (ex: Exception) {
                    e.toString()
                }
                handleError(url, errMsg, packageParams)
            }

            override fun onError(call: Call?, e: Exception?) {
                handleError(url, e.toString(), packageParams)
            }

            override fun onResponse(response: String?) {
                // Checked before taking the flag, so an empty answer counts as an error without
                // blocking the other domains.
                if (response.isNullOrEmpty()) {
                    handleError(url, "", packageParams)
                    return
                }
                if (!succeed.compareAndSet(false, true)) {
                    return
                }

                try {
                    // A null parse becomes an empty object whose code is null, so it falls to the
                    // failure branch.
                    val json: JSONObject = JSON.parseObject(response) ?: JSONObject()
                    Debugger.info("友财强更并行请求最早成功的response: $response")
                    if (json.getString("code") == "0") {
                        val obj = json.getJSONObject("obj") ?: JSONObject()
                        // Read later by getPreEvnState.
                        preState = obj.getString("pre_status") ?: ""

                        // Stored so the next packageParams sends this uuid back.
                        spTool()?.apply {
                            val uuid = obj.getString("uuid")
                            setString("yc_proxy_uuid", uuid ?: "")
                        }

                        isForceUpdate = obj.getString("isForceUpdate") ?: ""
                        var forceUpdateUrl = obj.getString("forceUpdateUrl") ?: ""
                        val fileMd5 = obj.getString("fileMd5") ?: ""
                        val info = obj.getString("info") ?: ""


                        // Passed false because no cancel has happened yet; with showRemind "1" and
                        // isForceUpdate "0" the game is notified before the listener.
                        val isNeedCallback = isNeedCallbackToGame(false)
                        Debugger.info("isNeedCallbackToGame = $isNeedCallback")

                        if (isNeedCallback) {
                            callbackToGame()
                        }

                        if (isForceUpdate == "0") {
                            updateListener?.onSuccess()
                            return
                        } else if (isForceUpdate == "2" || isForceUpdate == "4") {
                            // An RN caller with showRemind "1" starts the update directly,
                            // skipping the channel URL lookup and the daily check.
                            if (updateListener == null && showRemind == "1") {
                                //直接调用强更
                                getActivity()?.apply {
                                    startUpdate(this, isForceUpdate, forceUpdateUrl, info, fileMd5, this@RnForceUpdateComponent)
                                }
                                return
                            } else if (updateListener == null) {
                                return
                            } else {
                                //正常可取消步骤， 是否提示过
                                if (isTipsOfThisDay()) {
                                    updateListener?.onSuccess()
                                    return
                                }
                            }
                        }

                        // Reached for values other than 0, 2 and 4, or for 2 and 4 with a listener
                        // not yet prompted today; without a channel component, startUpdate is
                        // never called.
                        val channelComponent = ComponentPool.getInstance().channelComponent
                        channelComponent?.getUpdateDownloadUrl(object : CheckVersionListener {
                            override fun callback(downloadUrl: String) {
                                if (downloadUrl.isNotEmpty()) {
                                    Debugger.debug("友财强更-渠道特殊处理的强更地址:$downloadUrl")
                                    forceUpdateUrl = downloadUrl
                                }
                                Debugger.debug("友财强更-最终强更地址:$forceUpdateUrl")

                                getActivity()?.apply {
                                    startUpdate(this, isForceUpdate, forceUpdateUrl, info, fileMd5, this@RnForceUpdateComponent)
                                }

                            }
                        })
                    } else {
                        // A refusing answer counts as a failed domain and leaves the win to another.
                        succeed.set(false)
                        // Counted by handleError, so this domain can add to the all-failed total.
                        handleError(url, response, packageParams)
                    }
                } catch (e: Exception) {
                    // A processing exception lets the listener proceed as a success, while succeed
                    // stays true and later responses are ignored.
                    e.printStackTrace()
                    updateListener?.onSuccess()
                }

            }

        })
    }


    private fun nativeCheckVersion(listener: CheckUpdateListener?) {
        // Stored even when the list is empty, in which case nothing ever calls it.
        updateListener = listener
        if (listBaseUrl.isEmpty()) {
            return
        }
        // Both counters are reset before sending, so a retry round starts fresh.
        succeed.set(false)
        errorCount.set(0)

        // Built once and shared by every request in the round.
        val packageParams = packageParams()

        listBaseUrl.forEach {
            val url = "$protocol://$it/ycsdk/rest/${projectInfo().channel}/${projectInfo().serverVersion}/${projectInfo().appTitle}${projectInfo().extraSign}/checkVersion.do"
            requestUpdate(url, packageParams)
        }


    }

    /**
     * 增加对请求异常的感知
     */
    fun handleError(url: String, response: String?, packageParams: MutableMap<String, String>) {
        Debugger.info("友财强更 handleError: $url ,last errorCount: $errorCount ,msg: $response")
        // The atomic increment gives concurrent failures distinct counts, so only one of them
        // equals the list size.
        val count = errorCount.incrementAndGet()
        collectError(url, "124", "$response`$packageParams")

        // Equality fires once per round; with three domains, the third failure triggers it. A
        // round where one domain wins never gets here.
        if (count == listBaseUrl.size) {

            //所有请求错误后决定是否回调unity
            updateListener?.onFail() ?: run {
                callbackToGame()
            }

            // The retry reruns the check with the same listener.
            showRetryDialog(getActivity(), DialogInterface.OnClickListener { _, _ ->
                nativeCheckVersion(updateListener)
            })
        }
    }

    /**
     * 是否需要回调给游戏
     */
    fun isNeedCallbackToGame(isClickCancel: Boolean): Boolean {
        Debugger.info("isClickCancel = $isClickCancel")
        Debugger.info("showRemind = $showRemind")
        Debugger.info("isForceUpdate = $isForceUpdate")

        // With "-999" the answer is never; with "1" it is true for "0", the cancel click for
        // "2"/"4", and false otherwise; any other showRemind gives false for "1"/"3" and true
        // otherwise.
        if(showRemind == "-999") {
            return false
        }else if (showRemind == "1") {
            if(isForceUpdate == "0") {
                return true
            }
            if(isForceUpdate == "2" || isForceUpdate == "4") {
                return isClickCancel
            }
            return false
        }else if (isForceUpdate == "1" || isForceUpdate == "3") {
            return false
        }
        return true
    }

    /**
     * 回调给游戏
     */
    fun callbackToGame() {
        gameProxyTool()?.apply {
            createEventWithSuccess("doReqCheckVersion", "doReqCheckVersion success").toString().apply {
                callUnity(this)
            }
        }
    }

    /**
     * Called back by the update flow; the native listener is told first, then the game if the
     * rules require it.
     */
    override fun onSuccess() {
        updateListener?.onSuccess()
        val isNeedCallback = isNeedCallbackToGame(false)

        Debugger.info("onSuccess isNeedCallbackToGame = $isNeedCallback")
        if (isNeedCallback) {
            callbackToGame()
        }
    }

    override fun onCancel() {
        // A cancel still counts as success for the native listener.
        updateListener?.onSuccess()

        val isNeedCallback = isNeedCallbackToGame(true)
        Debugger.info("onCancel isNeedCallbackToGame = $isNeedCallback")
        if (isNeedCallback) {
            callbackToGame()
        }
    }

    override fun onFail() {
        updateListener?.onFail()
    }


    /**
     * 是否取消更新当前天数内有强更提示
     */
    fun isTipsOfThisDay(): Boolean {
        val calendar = Calendar.getInstance()
        // Only the day of the year is compared, so the same day number in a later year also
        // matches.
        val currentDayInYear = calendar[Calendar.DAY_OF_YEAR]

        val mSP = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        // If the stored value is 120 and today is 121, it writes 121 and returns false; a second
        // call the same day returns true.
        return if (mSP.getInt("update_tips", -1) != currentDayInYear) {
            val editor = mSP.edit()
            editor.putInt("update_tips", currentDayInYear)
            editor.apply()
            false
        } else true
    }

    /**
     * 获取网络请求参数
     */
    private fun packageParams(): MutableMap<String, String> {
        val params: MutableMap<String, String> = mutableMapOf()

        params["gv"] = appTool()?.appVersionCode ?: ""

        val channelComponent = ComponentPool.getInstance().channelComponent
        params["adId"] = channelComponent?.getAdCode() ?: ""

        // The uuid from the previous winning response, or blank when there is no sp tool.
        spTool()?.apply {
            params["uuid"] = getString("yc_proxy_uuid") ?: ""
        } ?: run {
            params["uuid"] = ""
        }
        params["platformId"] = "0"
        params["getFileMd5"] = "1"
        if (ComponentHelper.getComponentByTitle("toutiao") != null) {
            params["vf"] = "2"
        }
        params["mac"] = Proxyer.getInstance().imei
        params["local"] = proxyPool().currentLanguageName
        // MD5 of channel, appTitle, extraSign, serverVersion, version code and appKey concatenated
        // in that order; a null version code is written into the string as "null".
        params["sign"] = stringTool()?.MD5("${projectInfo().channel}${projectInfo().appTitle}${projectInfo().extraSign}${projectInfo().serverVersion}${appTool()?.appVersionCode}${projectInfo().appKey}")
                ?: ""
        return params
    }

    /**
     * True only when the last winning response had pre_status "1".
     */
    override fun getPreEvnState(): Boolean {
        //无预登不显示
        return "1"==preState
    }

    override fun getReactPackage(): Any {
        return ForceUpdateReactPackageManager()
    }

    /**
     * The bundle and the module share the same name.
     */
    override fun bundleName(): String = "pluginForceUpdate"

    override fun moduleName(): String = "pluginForceUpdate"
}
