// Stand-in for the Zalo sign-in SDK: the answer to a refresh-token check.
package com.zing.zalo.zalosdk.oauth;

public interface ValidateCallback {
    void onValidateComplete(boolean validated, int errorCode, OauthResponse oauthResponse);
}
