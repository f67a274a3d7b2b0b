// Working replacement for androidx.core (not served): the permission calls, handed on to the platform APIs.
package androidx.core.app;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public final class ActivityCompat {

    private ActivityCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
