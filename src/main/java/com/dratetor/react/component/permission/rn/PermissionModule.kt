/*
 * Exposes Android permission checks and requests to React Native JavaScript under the module name
 * PermissionModule. JS reads permission strings from getConstants and passes arrays of them to
 * checkPermission, which answers through a boolean promise, or to requestPermission or
 * requestPermission2, which move to the UI-thread token through ThreadExecutors before asking. The
 * context comes from ProxyPool. The settings-page calls and the second request path are handed to
 * a GeneralComponent looked up in ComponentPool, and do nothing when that component is absent.
 */
package com.dratetor.react.component.permission.rn

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.react.component.GeneralComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool

/**
 * 提供给RN通过判断权限和去申请权限
 */
internal class PermissionModule constructor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        private const val TAG = "PermissionModule"
    }

    @ReactMethod
    fun checkPermission(readableArray: ReadableArray, promise: Promise) {
        // Starts false, so an empty array, or one holding only nulls, resolves false; the result
        // is true only when every non-null entry is granted.
        var ret = false

        val currentContext = ProxyPool.getInstance().getContext()
        readableArray.let {
            for (i in 0 until it.size()) {
                val permission = it.getString(i) ?: continue
                // 检查权限
                ret = ActivityCompat.checkSelfPermission(currentContext, permission) == PackageManager.PERMISSION_GRANTED
                // Stops at the first denied permission with ret still false; e.g. [CAMERA granted,
                // RECORD_AUDIO denied, VIBRATE] resolves false and VIBRATE is never checked.
                if (!ret) {
                    break
                }
            }
        }
        promise.resolve(ret)
    }

    /**
     * 判断是否展示了公司自定义权限弹框
     *
     * @param promise 异步获取结果
     *  true，已经展示过了
     *  false，还未展示过
     */
    @ReactMethod
    fun isShowPermissionDialog(promise: Promise) {
        val isRequested = BaseSdkTools.getInstance().isShowRequestReadAndWritePermissionDialogV2(
            ProxyPool.getInstance().getContext())
        promise.resolve(isRequested)
    }

    @ReactMethod
    fun requestPermission(readableArray: ReadableArray) {
        // Returns at once with no promise, so JS gets no outcome from this call.
        ThreadExecutors.run(RequestPermissionTask(readableArray), ThreadToken.UI)
    }

    @ReactMethod
    fun goAppDetailPage() {
        // Does nothing when no GeneralComponent is registered under its canonical class name, or
        // when the registered object is of another type.
        val component = ComponentPool.getInstance().getComponent(GeneralComponent::class.java.canonicalName ?: "")
        (component as? GeneralComponent)?.run {
            goAppDetailPage()
        }
    }

    private class RequestPermissionTask constructor(private var readableArray: ReadableArray?) : ExecRunnable {
        override fun execute() {
            readableArray?.let {
                val pendingRequestPermission = mutableListOf<String>()
                for (i in 0 until it.size()) {
                    val permission = it.getString(i) ?: ""
                    // Only permissions not yet granted are forwarded, so an all-granted array
                    // still reaches goRequestPermission, with an empty list.
                    if (!PermissionUtils.isPermissionGranted(permission)) {
                        pendingRequestPermission.add(permission)
                    }
                }
                PermissionHelper.goRequestPermission(ProxyPool.getInstance().getContext(), pendingRequestPermission)
            }
        }
    }

    @ReactMethod
    fun requestPermission2(readableArray: ReadableArray) {
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                // Unlike RequestPermissionTask, nothing is filtered here: every entry, granted or
                // not, goes to GeneralComponent.requestPermission2.
                val pendingRequestPermission = mutableListOf<String>()
                readableArray.let {
                    for (i in 0 until it.size()) {
                        val permission = it.getString(i) ?: ""
                        pendingRequestPermission.add(permission)
                    }
                }
                // With no current activity the ProxyPool context must be an Activity, or this cast
                // throws ClassCastException on the UI thread.
                val activity = currentActivity ?: ProxyPool.getInstance().getContext() as Activity
                val component = ComponentPool.getInstance().getComponent(GeneralComponent::class.java.canonicalName ?: "")
                (component as? GeneralComponent)?.run {
                    requestPermission2(activity, pendingRequestPermission.toTypedArray())
                }
            }
        }, ThreadToken.UI)
    }

    // 前往应用详情界面
    @ReactMethod
    fun goAppDetailPage2() {
        val activity = currentActivity ?: ProxyPool.getInstance().getContext() as Activity
        val component = ComponentPool.getInstance().getComponent(GeneralComponent::class.java.canonicalName ?: "")
        (component as? GeneralComponent)?.run {
            goAppDetailPage2(activity)
        }
    }

    override fun getName(): String {
        return TAG
    }

    override fun getConstants(): MutableMap<String, Any>? {
        // LinkedHashMap keeps the insertion order below; the values are the framework permission
        // strings JS should pass back into the check and request methods.
        val constants: MutableMap<String, Any> = LinkedHashMap()

        // 存储 READ
        constants["READ_EXTERNAL_STORAGE"] = android.Manifest.permission.READ_EXTERNAL_STORAGE

        // 存储 写
        constants["WRITE_EXTERNAL_STORAGE"] = android.Manifest.permission.WRITE_EXTERNAL_STORAGE

        // 读取手机状态权限
        constants["READ_PHONE_STATE"] = android.Manifest.permission.READ_PHONE_STATE

        // 相机权限
        constants["CAMERA"] = android.Manifest.permission.CAMERA

        constants["RECORD_AUDIO"] = android.Manifest.permission.RECORD_AUDIO

        constants["VIBRATE"] = android.Manifest.permission.VIBRATE

        return constants
    }
}
