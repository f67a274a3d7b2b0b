/*
 * Writes the push library's messages to Android's log under one shared tag.
 */
package com.bravivia.push.util

import android.util.Log

object PushLog {
    private const val TAG = "PushSDK"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun i(msg: String) {
        Log.i(TAG, msg)
    }
}
