/*
 * Writes the SDK's messages to Android logcat, under the tag DratetorSDK unless the caller gives
 * another.
 */
package com.dratetor.router.internal

import android.util.Log

/**
 * The SDK's log.
 */
object Debugger {
    private const val TAG = "DratetorSDK"

    @JvmStatic
    @JvmOverloads
    fun info(msg: String?, tag: String = TAG) {
        // A null msg is logged as the text null.
        Log.i(tag, msg.toString())
    }

    @JvmStatic
    @JvmOverloads
    fun debug(msg: String?, tag: String = TAG) {
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun exception(t: Throwable) {
        Log.e(TAG, t.toString(), t)
    }
}
