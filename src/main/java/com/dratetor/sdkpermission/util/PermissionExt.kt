package com.dratetor.sdkpermission.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

/**
 * 是否有外部存储写权限
 */
fun Context.isHasWriteStoragePermission(): Boolean =
    ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
