// Working replacement for the outside foundation library: typed values in a named SharedPreferences file.
// The value's type (String, Int, Boolean, Float, Long) picks how it is stored and read.
package com.jalvivel.foundation.utils

import android.content.Context

object SPUtils {

    fun put(fileName: String, context: Context, key: String, value: Any) {
        val editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /** Reads with the default's type; a value stored under another type gives the default. */
    operator fun get(fileName: String, context: Context, key: String, defaultValue: Any): Any? {
        val sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        return try {
            when (defaultValue) {
                is String -> sp.getString(key, defaultValue)
                is Int -> sp.getInt(key, defaultValue)
                is Boolean -> sp.getBoolean(key, defaultValue)
                is Float -> sp.getFloat(key, defaultValue)
                is Long -> sp.getLong(key, defaultValue)
                else -> sp.all[key] ?: defaultValue
            }
        } catch (e: ClassCastException) {
            defaultValue
        }
    }

    fun contains(fileName: String, context: Context, key: String): Boolean =
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).contains(key)

    fun remove(fileName: String, context: Context, key: String) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).apply()
    }

    fun clear(fileName: String, context: Context) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply()
    }
}
