// Stand-in for the Facebook SDK's FacebookSdk settings (only the debug flag is used).
package com.facebook;

public final class FacebookSdk {
    private static volatile boolean debugEnabled;

    private FacebookSdk() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
