// Stand-in for the sign-in and billing service SDK core: its alert, a plain platform alert dialog.
package vng.com.gtsdk.core.view;

import android.app.Activity;
import android.app.AlertDialog;

public class GTDialog {
    public interface GTDialogAction {
        void handle();
    }

    /** Shows the alert; the action runs when the user presses the button, at once without an activity. */
    public static void show(Activity activity, String title, String message, String ok, GTDialogAction action) {
        if (activity == null || activity.isFinishing()) {
            action.handle();
            return;
        }
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ok, (dialog, which) -> action.handle())
                .show());
    }
}
