package com.dratetor.sdkpermission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

/**
 * 权限申请: asks for the permissions not yet granted and turns the result into one
 * PermissionResultCallBack call.
 */
class EasyPermission private constructor(private val callBack: PermissionResultCallBack) {

    companion object {
        @JvmStatic
        fun with(activity: Activity, callBack: PermissionResultCallBack): EasyPermission = EasyPermission(callBack)
    }

    private var requestCode = -1

    /**
     * Granted permissions are not asked again; when none is left the success callback runs at once.
     */
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        this.requestCode = requestCode
        val pending = permissions.filter {
            ActivityCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (pending.isEmpty()) {
            callBack.onBasicPermissionSuccess()
            return
        }
        ActivityCompat.requestPermissions(activity, pending.toTypedArray(), requestCode)
    }

    /**
     * Results of other request codes are ignored. An interrupted request (empty arrays) reports a failure.
     */
    fun handleResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != this.requestCode) return
        val denied = permissions.filterIndexed { i, _ ->
            grantResults.getOrElse(i) { PackageManager.PERMISSION_DENIED } != PackageManager.PERMISSION_GRANTED
        }
        when {
            permissions.isNotEmpty() && denied.isEmpty() -> callBack.onBasicPermissionSuccess()
            denied.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } ->
                callBack.onBasicPermissionFailedNeedRational()
            else -> callBack.onBasicPermissionFailed()
        }
    }
}
