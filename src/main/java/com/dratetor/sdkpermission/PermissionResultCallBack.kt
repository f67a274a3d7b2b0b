package com.dratetor.sdkpermission

/**
 * 权限申请结果回调
 */
interface PermissionResultCallBack {
    /** Every requested permission is granted. */
    fun onBasicPermissionSuccess()

    /** A permission was denied and the system will not ask again ("don't ask again"). */
    fun onBasicPermissionFailed()

    /** A permission was denied and the system would show a rationale before asking again. */
    fun onBasicPermissionFailedNeedRational()
}
