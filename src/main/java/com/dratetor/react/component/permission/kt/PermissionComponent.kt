/*
 * Handles Android runtime permissions for callers that reach it through Params and listeners, and
 * sends the results back as JSON through callUnity and onProxyToGame. doRequestPermissions goes
 * through checkPermission, which saves the listener and asks ActivityCompat using
 * OTHER_PERMISSION_CODE. The answer comes back in onRequestPermissionsResult. That method also
 * forwards results to a CollectionProtocol component and uploads analytics events. A single field
 * holds the listener from the latest request, so overlapping requests share it. Flags saved per
 * permission in the preferences file named after the package let getStatus tell a plain denial
 * ('1') from a permanent one ('2').
 */
package com.dratetor.react.component.permission.kt

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.listener.PermissionListener
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.NewPermissionProtocol
import com.dratetor.router.utils.Params

/**
 * 权限处理
 *
 */
class PermissionComponent : ExtendServiceComponent(), NewPermissionProtocol {
    /**
     * Assigned only in checkPermission. The next OTHER_PERMISSION_CODE result reports to whichever
     * listener was stored last.
     */
    private var permissionListener: PermissionListener? = null

    override fun onCreate(activity: Activity, params: Params) {

    }

    /**
     * 检测权限
     * @param permissions   请求权限
     */
    override fun checkPermission(permissions: Array<String>, listener: PermissionListener) {
        // Stored before the request because the answer arrives later, in
        // onRequestPermissionsResult.
        permissionListener = listener
        requestPermissions(OTHER_PERMISSION_CODE, *permissions)
    }

    fun doRequestPermissions(params: Params) {
        // The value holds names joined by backticks, so "a`b" becomes [a, b]. A blank value sends
        // a failure event at once. If gameProxyTool is null, no event is sent.
        val permission = params.getString("permission")
        if (permission.trim().isEmpty()) {
            gameProxyTool()?.run {
                callUnity(createEventWithFail("doRequestPermissions", "").toString())
            }
            return
        }
        val permissions = permission.split("`").toTypedArray()
        checkPermission(permissions, object : PermissionListener {
            override fun requestSuccess(msg: String) {
                Debugger.info("doRequestPermissions requestSuccess msg = $msg")
                gameProxyTool()?.run {
                    // msg is the JSON array text built in onRequestPermissionsResult. It is parsed
                    // so the success event carries structured data, while onProxyToGame gets the
                    // raw string.
                    val data = JSON.parseArray(msg)
                    callUnity(createEventWithSuccess("doRequestPermissions", data, "").toString())
                    onProxyToGame("event_request_permission", msg)
                }
            }

            override fun requestError(msg: String) {
            }
        })
    }

    override fun checkPermission(permission: String): Int {
        return ActivityCompat.checkSelfPermission(context, permission)
    }

    /**
     * Answers synchronously: the current grant state is turned into a status code and passed
     * straight to requestSuccess.
     */
    override fun doHasSelfPermissions(permission: String, listener: PermissionListener) {
        Debugger.info("doHasSelfPermissions permission: $permission", TAG)
        listener.requestSuccess(
            getStatus(
                permission,
                checkPermission(permission)
            )
        )
    }

    /**
     * Sends one permission as {permissionName, status} to both callUnity and onProxyToGame. Unlike
     * doRequestPermissions, it does not reject an empty name.
     */
    fun doHasSelfPermissions(params: Params) {
        val permission = params.getString("permission")
        doHasSelfPermissions(permission, object : PermissionListener {
            override fun requestSuccess(msg: String) {
                Debugger.info("doHasSelfPermissions requestSuccess msg = $msg")
                gameProxyTool()?.run {
                    val data: JSONObject = JSONObject()
                    data["permissionName"] = permission
                    data["status"] = msg

                    callUnity(createEventWithSuccess("doHasSelfPermissions", data, "").toString())
                    onProxyToGame("event_has_self_permission", data)
                }
            }

            override fun requestError(msg: String) {
            }
        })
    }

    /**
     * Does nothing unless both an activity and projectTool are available.
     */
    override fun doOpenPermissionSetting() {
        activity?.also {
            projectTool()?.apply {
                openPermissionSettingActivity(it)
            }
        }
    }

    /**
     * The request flags below are saved for every result delivered here, even for request codes
     * this method then ignores.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        //记录权限请求结果
        for (permission in permissions) {
            isPermissionRequested(permission)
            // The flag is saved before getStatus runs further down. So a denial with no rationale
            // in this same result already counts as '2'.
            savePermissionRequestRecord(permission)
        }

        if (requestCode != READ_PHONE_STATE_CODE && requestCode != OTHER_PERMISSION_CODE) {
            return
        }

        val canonicalName = CollectionProtocol::class.java.canonicalName
        // The component is looked up by its interface's canonical name. If none is registered,
        // forwarding is skipped.
        val component = ComponentPool.instance.getComponent(canonicalName ?: "") as? CollectionProtocol
        if (component != null) component.onRequestPermissionsResult(permissions, grantResults)
        // grantResults is read at the same index as permissions, so the two arrays must be the
        // same length.
        for (i in permissions.indices) {
            // Only denied permissions get an event, and getPermissionId supplies its body.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                uploadPermissionEvent(permissions[i])
            }
            if (permissions[i] == Manifest.permission.READ_PHONE_STATE) {
                //Phone State Permission
                uploadPermissionEventOfReadPhoneState(grantResults[i])
            }
        }

        // A READ_PHONE_STATE_CODE result only sets the READ_PHONE_STATE_KEY flag and notifies no
        // listener. Only an OTHER_PERMISSION_CODE result builds the JSON.
        if (requestCode == READ_PHONE_STATE_CODE) {
            // 保存phone state permission状态
            savePermissionRequestRecord(READ_PHONE_STATE_KEY)
        } else if (requestCode == OTHER_PERMISSION_CODE) {
            // Example: a granted CAMERA gives
            // [{"permissionName":"android.permission.CAMERA","status":"0"}].
            val jsonArray = JSONArray()
            for (i in permissions.indices) {
                val item = JSONObject()
                item["permissionName"] = permissions[i]
                item["status"] = getStatus(permissions[i], grantResults[i])
                jsonArray.add(item)
            }
            if (permissionListener != null) {
                permissionListener!!.requestSuccess(
                    jsonArray.toJSONString()
                )
            }
        }
    }

    /**
     * @param permission
     * @return 获取权限状态
     */
    private fun getStatus(permission: String, grantResult: Int): String {
        // Returns '0' when granted. A denial returns '1', or '2' when no rationale would be shown
        // and the permission was requested before. With no activity it returns '0' whatever the
        // result.
        Debugger.info("permission = $permission, grantResult = $grantResult", TAG)
        val activity = getActivity() ?: return PERMISSION_GRANTED
        return if (grantResult != PackageManager.PERMISSION_GRANTED) {
            val shouldShow =
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            Debugger.info("shouldShowRequestPermissionRationale $shouldShow", TAG)
            if (!shouldShow && isPermissionRequested(permission)) {
                // 用户选择了拒绝且不再提示
                PERMISSION_REJECTED_NOT_SHOW
            }else{
                PERMISSION_REJECTED
            }
        } else PERMISSION_GRANTED
    }

    private fun requestPermissions(requestCode: Int, vararg permissions: String?) {
        // With no activity the request is dropped, so no result arrives and the stored listener is
        // not called.
        val activity = getActivity()
        if (null != activity) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }
    }

    /**
     * 是否已经请求了权限
     *
     * @param permissionKey 权限开始按键
     * @return 是否已经请求了权限
     */
    private fun isPermissionRequested(permissionKey: String): Boolean {
        // Any non-empty stored value counts as requested. A missing key reads as "" and so gives
        // false.
        return (sharedPreferences.getString(permissionKey, "") ?: "").length > 0
    }

    /**
     * 保存请求权限的记录
     *
     * @param permissionKey 请求的权限key
     */
    private fun savePermissionRequestRecord(permissionKey: String) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a following isPermissionRequested call already sees the flag.
        val editor = sharedPreferences.edit()
        editor.putString(permissionKey, "1")
        editor.apply()
    }

    // 获取权限记录的SharedPreferences
    private val sharedPreferences: SharedPreferences
        /**
         * Fetched on each access. Its keys are raw permission names plus READ_PHONE_STATE_KEY.
         */
        private get() = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    /**
     * 判断是否在清单文件中
     *
     * @param permission 权限
     * @return 是否在清单文件中
     */
    private fun isHasPermissionInManifest(permission: String): Boolean {
        var hasPermission = false
        try {
            val pm = context.packageManager
            val info = pm.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            val permissions = info.requestedPermissions
            hasPermission = permissions!!.contains(permission)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return hasPermission
    }

    private fun uploadPermissionEvent(permission: String?) {
        val params = CollectInfo()
        params.em = "sdk"
        params.ep = "permission"
        params.eb = getPermissionId(permission)
        CollectionHelper.collectEvent(params)
    }

    private fun getPermissionId(permission: String?): String {
        // Permissions not listed keep the default p_999, and both storage permissions share p_101.
        var permissionId = "p_999"
        when (permission) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                permissionId = "p_101" // 存储
            }
            Manifest.permission.READ_EXTERNAL_STORAGE -> {
                permissionId = "p_101" // 存储
            }
            Manifest.permission.ACCESS_FINE_LOCATION -> permissionId = "p_102" // 位置
            Manifest.permission.RECORD_AUDIO -> permissionId = "p_103" // 音频
            Manifest.permission.CAMERA -> permissionId = "p_104" // 相机
            READ_PHONE_STATE_KEY -> permissionId = "p_100" // 手机状态
        }
        return permissionId
    }

    /**
     * 上报是否同意
     *
     * @param grantResult int
     */
    private fun uploadPermissionEventOfReadPhoneState(grantResult: Int) {
        Debugger.debug("uploadPermissionEventOfReadPhoneState")
        val eventData = CollectInfo()
        eventData.em = "sdk"
        eventData.ep = "read_phonestate_permission"
        // Sent for every READ_PHONE_STATE result, with eb set to "yes" or "no".
        eventData.eb = if (PackageManager.PERMISSION_GRANTED == grantResult) "yes" else "no"
        CollectionHelper.collectEvent(eventData)
    }

    /**
     * 上报日志-请求读取电话信息
     *
     */
    private fun uploadRequestPermissionEvent() {
        Debugger.debug("uploadRequestPermissionEvent")
        val eventData = CollectInfo()
        eventData.em = "sdk"
        eventData.ep = "read_phonestate_permission"
        CollectionHelper.collectEvent(eventData)
    }

    companion object {
        /**
         * Status strings placed in the status field of results; getStatus produces them.
         */
        private const val PERMISSION_REJECTED = "1"
        private const val PERMISSION_REJECTED_NOT_SHOW = "2"
        private const val PERMISSION_GRANTED = "0"

        /**
         * onRequestPermissionsResult handles only these two codes; checkPermission always uses
         * 1002.
         */
        private const val OTHER_PERMISSION_CODE = 1002
        private const val READ_PHONE_STATE_CODE = 1001

        // Phone State Permission Key
        private const val READ_PHONE_STATE_KEY = "read_phone_state"
        private const val TAG = "Permission"
    }
}
