// Stand-in for the Zalo sign-in SDK. There is no Zalo app or sign-in server here: sign-in reports that
// Zalo is not available, refresh tokens are never valid and token requests answer an error. Tests that
// need a signed-in Zalo replace `Instance` with a subclass.
package com.zing.zalo.zalosdk.oauth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class ZaloSDK {
    public static final int ERROR_NOT_AVAILABLE = OAuthCompleteListener.NOT_AVAILABLE;
    private static final String NOT_AVAILABLE = "Zalo sign-in is not available on this device";

    public static ZaloSDK Instance = new ZaloSDK();

    private final OauthStorage oauthStorage = new OauthStorage();

    public OauthStorage getOauthStorage() {
        return oauthStorage;
    }

    /** The Zalo app id: the "appID" meta-data of the application wrapped by ZaloSDKApplication, 0 if none. */
    public long getAppID() {
        Application app = ZaloSDKApplication.getApplication();
        if (app == null) {
            return 0;
        }
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object id = meta == null ? null : meta.get("appID");
            return id == null ? 0 : Long.parseLong(id.toString().trim());
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return 0;
        }
    }

    public void authenticateZaloWithAuthenType(Activity activity, LoginVia via, String codeChallenge, OAuthCompleteListener listener) {
        listener.onAuthenError(OAuthCompleteListener.NOT_AVAILABLE, NOT_AVAILABLE);
    }

    public void isAuthenticate(String refreshToken, ValidateCallback callback) {
        callback.onValidateComplete(false, ERROR_NOT_AVAILABLE, null);
    }

    public void getAccessTokenByRefreshToken(Context context, String refreshToken, ZaloOpenAPICallback callback) {
        callback.onResult(error());
    }

    public void getAccessTokenByOAuthCode(Context context, String oauthCode, String codeVerifier, ZaloOpenAPICallback callback) {
        callback.onResult(error());
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void unauthenticate() {
        oauthStorage.setLatestLoginChannel("");
    }

    private static JSONObject error() {
        JSONObject o = new JSONObject();
        try {
            o.put("error", ERROR_NOT_AVAILABLE).put("message", NOT_AVAILABLE);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
