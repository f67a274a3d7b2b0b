// Stand-in for the Facebook SDK's LoginManager (no Facebook sign-in here). logInWithReadPermissions
// only records the permissions asked for; the outcome comes, as with the real sign-in screen, as the
// activity result REQUEST_CODE handed to a CallbackManager: RESULT_OK with an EXTRA_ACCESS_TOKEN string
// signs in with that token (onSuccess), RESULT_OK without one is an error, anything else a cancel.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class LoginManager {
    public static final int REQUEST_CODE = 0xFB01;
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    private static final LoginManager INSTANCE = new LoginManager();

    private volatile List<String> requestedPermissions = Collections.emptyList();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (token == null || token.isEmpty()) {
                callback.onError(new FacebookException("the sign-in result holds no access token"));
            } else {
                AccessToken accessToken = new AccessToken(token, requestedPermissions);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requestedPermissions = Collections.unmodifiableList(new ArrayList<>(permissions));
    }

    public List<String> getRequestedPermissions() {
        return requestedPermissions;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
