package com.dratetor.react.module

/**
 * 强更结果回调
 */
interface RNUpdateCallback {
    /** The package was downloaded, checked and handed to the installer. */
    fun onSuccess()

    /** The user chose not to update (optional updates only). */
    fun onCancel()

    /** The download or its check failed. */
    fun onFail()
}
