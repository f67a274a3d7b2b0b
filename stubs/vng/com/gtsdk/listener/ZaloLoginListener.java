// Stand-in for the sign-in and billing service SDK: the outcome of an interactive Zalo sign-in.
package vng.com.gtsdk.listener;

import com.zing.zalo.zalosdk.oauth.OauthResponse;

public interface ZaloLoginListener {
    void onComplete(OauthResponse response);

    void onFailed(String error);

    void onCancel();
}
