// Stand-in for the sign-in and billing service SDK: hands the Zalo SDK's sign-in outcome to a
// ZaloLoginListener.
package vng.com.gtsdk.listener;

import com.zing.zalo.zalosdk.oauth.OAuthCompleteListener;
import com.zing.zalo.zalosdk.oauth.OauthResponse;

public class OAuthCompleteListenerListener extends OAuthCompleteListener {
    private final ZaloLoginListener listener;

    public OAuthCompleteListenerListener(ZaloLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGetOAuthComplete(OauthResponse response) {
        listener.onComplete(response);
    }

    @Override
    public void onAuthenError(int errorCode, String message) {
        if (errorCode == USER_CANCELLED) {
            listener.onCancel();
        } else {
            listener.onFailed(message);
        }
    }
}
