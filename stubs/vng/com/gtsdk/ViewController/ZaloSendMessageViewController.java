// Stand-in for the sign-in and billing service SDK: the friend picker that sends a link to Zalo friends.
// There is no Zalo service here: when shown it reports that Zalo is not available.
package vng.com.gtsdk.ViewController;

import android.app.Activity;

import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.view.BaseViewController;

public class ZaloSendMessageViewController extends BaseViewController {
    private final SocialListener<String[]> listener;

    public ZaloSendMessageViewController(String shareURL, SocialListener<String[]> listener) {
        this.listener = listener;
    }

    @Override
    public void present(Activity activity) {
        listener.onFail("Zalo is not available");
    }
}
