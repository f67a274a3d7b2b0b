// Stand-in for the Zalo sign-in SDK: receives the end of an interactive sign-in.
package com.zing.zalo.zalosdk.oauth;

public class OAuthCompleteListener {
    /** errorCode of a sign-in that the user left. */
    public static final int USER_CANCELLED = -1111;
    /** errorCode when no Zalo app or web sign-in can be reached from this device. */
    public static final int NOT_AVAILABLE = -1001;

    public void onGetOAuthComplete(OauthResponse response) {
    }

    public void onAuthenError(int errorCode, String message) {
    }
}
