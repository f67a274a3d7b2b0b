/*
 * Bridges permission requests, the app settings page, the in-app browser, emulator detection and
 * screenshot saving to the React and game sides. Permission flows store the activity and an
 * EasyPermission callback in newActivity and easyPermission, and onRequestPermissionsResult hands
 * the result to that callback. The callback then reports either a numeric React event or a
 * screenshot result to the game. requestPermission2 and doScreenCapture share those fields and the
 * request code, so a second request made before the first result arrives replaces the first
 * callback.
 */
package com.dratetor.react.component

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.CheckSimulator
import com.friendtimes.common.webview.FTWebviewCallback
import com.friendtimes.common.webview.FTWebviewHelper
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.Params
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack

/**
 * 通用功能
 */
class GeneralComponent : ExtendServiceComponent(), ReactBundleProtocol {

    companion object {
        /**
         * Request code used for every permission request made here; onRequestPermissionsResult
         * compares incoming results against it.
         */
        const val REQUEST_CODE = 77
        private const val SCREEN_CAPTURE_EVENT = "doScreenCapture"
        /**
         * Event name for the codes sent by emitEvent: 0 granted, 1 denied, 2 denied needing
         * rationale, 3 returned from the settings page.
         */
        private const val PERMISSION_EVENT = "sdk_permission_event"
    }

    private var easyPermission: EasyPermission? = null
    /**
     * handleResult runs only while this is set; requestPermission2 and doScreenCapture set it.
     */
    private var newActivity: Activity? = null
    /**
     * Set by goAppDetailPage2 and cleared in onResume, which then emits code 3 once.
     */
    private var isGoAppDetail = false

    fun requestPermission(permissions: Array<String>) {
        activity?.let {
            requestPermission2(it, permissions)
        }
    }

    /**
     * Replaces any earlier callback; the result arrives later through onRequestPermissionsResult,
     * which passes it to easyPermission and then drops newActivity.
     */
    fun requestPermission2(activity: Activity, permissions: Array<String>) {
        newActivity = activity
        activity.run {
            easyPermission = EasyPermission.with(this, object : PermissionResultCallBack {
                override fun onBasicPermissionSuccess() {
                    emitEvent(0)  //权限申请成功回调
                }

                override fun onBasicPermissionFailed() {
                    emitEvent(1)  //权限申请失败回调
                }

                override fun onBasicPermissionFailedNeedRational() {
                    emitEvent(2)  //权限拒绝回调
                }
            })

            easyPermission?.requestPermissions(this, permissions, REQUEST_CODE)

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Returns early only when the RN SDK is running and the code differs; while it is not
        // running, every code is passed on.
        if (BaseSdkTools.getInstance().isRNSdkRunning && requestCode != REQUEST_CODE) return
        newActivity?.let {
            easyPermission?.handleResult(it, requestCode, permissions, grantResults)
        }
        // Cleared after each result, so a later result without a new request is ignored.
        newActivity = null
    }

    fun goAppDetailPage() {
        goAppDetailPage2(ProxyPool.getInstance().context as Activity)
    }

    /**
     * Opens the system settings page for this package and sets the flag that onResume checks.
     */
    fun goAppDetailPage2(activity: Activity) {
        val packageURI = Uri.fromParts("package", activity.packageName, null)
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
        activity.startActivity(intent)
        isGoAppDetail = true
    }

    override fun onResume() {
        // 从应用详情页返回
        if (isGoAppDetail) {
            isGoAppDetail = false
            this.emitEvent(3)
        }
    }

    private fun emitEvent(code: Int) {
        // Looks up the React helper component by its protocol's canonical name; if it is missing
        // or is not a ReactHelperProtocol, no event is sent.
        val component = ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName ?: "")
        (component as? ReactHelperProtocol)?.let {
            RnHelper.emitEvent(it.reactInstanceManager, PERMISSION_EVENT, code)
        }
    }

    override fun getReactPackage(): Any {
        return GeneralPackage()
    }

    fun openBrowser(params: Params) {
        activity?.let {
            // Back key handling is on only when the value is exactly "1".
            val canBackKey = params.getString("canBackKey").let { key ->
                key.isNotEmpty() && key == "1"
            }
            FTWebviewHelper.openWebview(
                it,
                params.getString("openUrl"),
                params.getString("orientation").toInt(),
                params.getString("themeColor"),
                canBackKey,
                object : FTWebviewCallback {
                    // On back press the game side gets a doCloseBrowser success event and an
                    // event_sdk_close_browser proxy call, provided a game proxy tool exists.
                    override fun onBackPressed() {
                        gameProxyTool()?.run {
                            callUnity(createEventWithSuccess("doCloseBrowser", "doCloseBrowser").toString())
                            onProxyToGame("event_sdk_close_browser", "")
                        }
                    }
                })
        }
    }


    fun doSimulator() {
        // An emulator is reported as a doSimulator success event and a real device as a fail
        // event.
        val isSimulator: Boolean = CheckSimulator.isSimulator(context)
        gameProxyTool()?.let {
            if (isSimulator) {
                it.callUnity(it.createEventWithSuccess("doSimulator", "").toString())
            } else {
                it.callUnity(it.createEventWithFail("doSimulator", "").toString())
            }
        }

    }

    fun doScreenCapture(params: Params) {
        activity?.let {
            newActivity = it
            easyPermission = EasyPermission.with(it, object : PermissionResultCallBack {
                override fun onBasicPermissionSuccess() {
                    try {
                        // Inside the callback, activity is the component's property, read again at
                        // grant time; the app title from projectInfo is used when the activity,
                        // its resources or its label are unavailable.
                        val applicationInfo = activity?.applicationInfo
                        val stringId = applicationInfo?.labelRes
                        val appName = if (activity == null) {
                            projectInfo().appTitle
                        } else {
                            activity?.resources?.let { resources ->
                                stringId?.let { id ->
                                    resources.getString(id)
                                } ?: projectInfo().appTitle
                            } ?: projectInfo().appTitle
                        }
                        // Any exception thrown here, such as a missing source file, is reported to
                        // the game as a failed capture; a completed move reports through
                        // ScreenCaptureMoveFileListener.
                        GeneralHelper.moveFileToDCIM(context, params.getString("url"), appName,
                                ScreenCaptureMoveFileListener(this@GeneralComponent))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        notifyScreenCaptureResultToGame(false)
                    }
                }

                override fun onBasicPermissionFailed() {
                    Debugger.debug("doScreenCapture,onBasicPermissionFailed")
                    notifyScreenCaptureResultToGame(false)
                }

                override fun onBasicPermissionFailedNeedRational() {
                    Debugger.debug("doScreenCapture,onBasicPermissionFailedNeedRational")
                    notifyScreenCaptureResultToGame(false)
                }
            })
            easyPermission?.requestPermissions(it, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE)
        }
    }


    internal fun notifyScreenCaptureResultToGame(result: Boolean) {
        gameProxyTool()?.let {
            if (result) {
                it.callUnity(it.createEventWithSuccess(SCREEN_CAPTURE_EVENT, "").toString())
            } else {
                it.callUnity(it.createEventWithFail(SCREEN_CAPTURE_EVENT, "").toString())

            }
            // Besides the event, the same result is passed as one Boolean argument to the named
            // method through onProxyToEngine.
            it.onProxyToEngine("org.bojoy.foundation.BJMFoundationHelpler", "doScreenCapture", arrayOf(Boolean::class), result)
        }

    }


    override fun bundleName(): String? = null

    override fun moduleName(): String = "GeneralComponent"
}
