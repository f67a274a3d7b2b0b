// Working replacement for the outside foundation library: the SDK's own SharedPreferences file (one per app).
package com.jalvivel.foundation.utils

import android.content.Context

object SpUtil {

    private fun prefs(context: Context) = context.getSharedPreferences(context.packageName + "_foundation", Context.MODE_PRIVATE)

    fun getStringValue(context: Context, key: String, defaultValue: String): String =
        prefs(context).getString(key, defaultValue) ?: defaultValue

    fun setStringValue(context: Context, key: String, value: String) {
        prefs(context).edit().putString(key, value).apply()
    }

    fun getBooleanValue(context: Context, key: String, defaultValue: Boolean): Boolean =
        prefs(context).getBoolean(key, defaultValue)
}
