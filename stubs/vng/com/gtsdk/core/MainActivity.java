// Stand-in for the sign-in and billing service SDK core: its host screen. Here the game's activity
// hosts the SDK, so it is ready at once.
package vng.com.gtsdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import vng.com.gtsdk.core.helper.Utils;

public class MainActivity {
    public interface MainActivityStatus {
        void onReady();
    }

    public static void show(Activity activity, MainActivityStatus status) {
        if (activity != null) {
            Utils.setActivity(activity);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            status.onReady();
        } else {
            new Handler(Looper.getMainLooper()).post(status::onReady);
        }
    }
}
