// Stand-in for the sign-in and billing service SDK core: a screen of the SDK, shown by
// GTSDK.presentController.
package vng.com.gtsdk.core.view;

import android.app.Activity;

public abstract class BaseViewController {
    protected final int layoutId;

    protected BaseViewController(int layoutId) {
        this.layoutId = layoutId;
    }

    protected BaseViewController() {
        this(0);
    }

    public abstract void present(Activity activity);
}
