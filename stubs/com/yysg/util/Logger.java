// Working replacement for the outside policy/splash SDK: its debug log, written through android.util.Log.
package com.yysg.util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "PolicySplash";

    private Logger() {
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
