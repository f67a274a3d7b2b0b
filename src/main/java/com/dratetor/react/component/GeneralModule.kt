/*
 * Exposes two React methods that open the in-app web view from script, using the current activity
 * or, when there is none, the activity held by ProxyPool.
 */
package com.dratetor.react.component

import android.app.Activity
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.friendtimes.common.webview.FTWebviewHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ProxyPool

/**
 * 通用 Module
 */
class GeneralModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    @ReactMethod
    fun openEngineBrowser(url: String, themeColor: String, canBackKey: Boolean) {
        val activity: Activity = currentActivity ?: ProxyPool.getInstance().context as Activity
        // The orientation is derived: 0 when screenOrientation() returns true, otherwise 1.
        val orientation = if (ToolHelper.screenTool()!!.screenOrientation()) 0
        else 1
        FTWebviewHelper.openWebview(activity, url, orientation, themeColor, canBackKey)
    }

    @ReactMethod
    fun openEngineBrowserExtend(url: String, themeColor: String, orientation: Int, canBackKey: Boolean) {
        val activity: Activity = currentActivity ?: ProxyPool.getInstance().context as Activity
        FTWebviewHelper.openWebview(activity, url, orientation, themeColor, canBackKey)
    }

    /**
     * Name under which script code reaches these methods.
     */
    override fun getName() = "GeneralModule"
}
