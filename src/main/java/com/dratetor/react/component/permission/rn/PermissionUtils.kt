package com.dratetor.react.component.permission.rn

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.dratetor.router.pool.ProxyPool

/**
 * 权限判断
 */
internal object PermissionUtils {

    /**
     * Checked against the pool's context; an empty name reads as not granted.
     */
    fun isPermissionGranted(permission: String): Boolean {
        if (permission.isEmpty()) return false
        return ActivityCompat.checkSelfPermission(ProxyPool.getInstance().getContext(), permission) ==
                PackageManager.PERMISSION_GRANTED
    }
}
