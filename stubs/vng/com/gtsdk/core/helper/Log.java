// Stand-in for the sign-in and billing service SDK core: its log, written to the Android log.
package vng.com.gtsdk.core.helper;

public class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
