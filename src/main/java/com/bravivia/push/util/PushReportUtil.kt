package com.bravivia.push.util

import android.content.Context
import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PushReportUtil {
    /** A click reported within this time of the previous one is dropped as a repeat. */
    private const val CLICK_DELAY_MS = 1000L
    private const val SP_NAME = "push_report"
    private var lastClickTime = 0L

    /**
     * True when a click may be reported now, i.e. no click was reported in the last second; a true
     * answer starts a new window.
     */
    @Synchronized
    fun clickEventDelay(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < CLICK_DELAY_MS) return false
        lastClickTime = now
        return true
    }

    /**
     * True the first time a key is asked for on a calendar day; the day is then stored, so further
     * asks that day give false.
     */
    @Synchronized
    fun reportConditionByDay(context: Context, key: String): Boolean {
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        if (today == sp.getString(key, "")) return false
        sp.edit().putString(key, today).apply()
        return true
    }
}
