// Working replacement for the outside logger library: LogProxy writes through android.util.Log while debug mode is on.
package com.friendtimes.ft_logger;

import android.util.Log;

public final class LogProxy {
    private static volatile boolean debugMode = false;

    private LogProxy() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void i(String tag, String msg) {
        if (debugMode) Log.i(tag, String.valueOf(msg));
    }
}
