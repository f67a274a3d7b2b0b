// Stand-in for the Facebook helper library over the Facebook SDK stand-in (no Facebook here).
// Sign-in, share and invite answer through activity results handed to onActivityResult, as their
// screens would: sign-in as LoginManager describes; share (SHARE_REQUEST_CODE) and invite
// (INVITE_REQUEST_CODE) succeed on RESULT_OK with the EXTRA_* values given, else they are cancelled.
// Calls that read the current sign-in answer at once: signed out they fail, signed in they give the
// current token, and Graph questions get GraphRequest's empty answer.
package com.friendtimes.fb;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.widget.GameRequestDialog;
import com.friendtimes.fb.callback.FBRequestFriendListCallback;
import com.friendtimes.fb.callback.FBRequestLoginCallback;
import com.friendtimes.fb.model.entity.FBFriendInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each sign-in, share or invite parks one handler in pending under its request code, and
 * onActivityResult removes it before running it, so a result is answered once and a code with no
 * handler is ignored. A second request with the same code before its result replaces the first,
 * whose callback is then never called. Sign-in checks the current token first and, when there is
 * one, answers at once without waiting.
 */
public class FBHelper {
    public static final int SHARE_REQUEST_CODE = 0xFB02;
    public static final int INVITE_REQUEST_CODE = 0xFB03;
    public static final String EXTRA_POST_ID = "post_id";
    public static final String EXTRA_REQUEST_ID = "request";
    public static final String EXTRA_RECIPIENTS = "to";

    private static final String TAG = "FBHelper";
    private static final FBHelper DEFAULT = new FBHelper();

    /** One waiting handler per request code, each answered once. */
    private final Map<Integer, CallbackManager.ResultHandler> pending = new ConcurrentHashMap<>();

    public static FBHelper getDefaultInstance() {
        return DEFAULT;
    }

    public void init() {
        Log.i(TAG, "init: no Facebook SDK to start here");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackManager.ResultHandler handler = pending.remove(requestCode);
        if (handler != null) {
            handler.onActivityResult(resultCode, data);
        }
    }

    public void requestFbLoginImmediately(Activity activity, String permission, final FBRequestLoginCallback callback) {
        callback.beforeRequest();
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null) {
            callback.onSuccess(current.getToken());
            return;
        }
        final CallbackManager callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                callback.onSuccess(result.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                callback.onFail("sign-in cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                callback.onFail(error.getMessage());
            }
        });
        // The login callback registered above is reached only through this entry, so the sign-in
        // answer must come back through onActivityResult with LoginManager.REQUEST_CODE.
        pending.put(LoginManager.REQUEST_CODE,
                (resultCode, data) -> callbackManager.onActivityResult(LoginManager.REQUEST_CODE, resultCode, data));
        // A null permission gives an empty list; otherwise the string is split on commas without
        // trimming, so "email, public_profile" keeps the space before public_profile.
        List<String> permissions = permission == null ? new ArrayList<>() : Arrays.asList(permission.split(","));
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    /** The callers pass placeholder arguments; the answer is the current sign-in. */
    public void initFacebookLoginWithSdk(Activity activity, String first, String second, boolean flag,
                                         String third, Map<String, String> extras, FBRequestLoginCallback callback) {
        answerWithCurrentToken(callback);
    }

    /** The callers pass placeholder arguments; the answer is the current sign-in. */
    public void requestFacebookTryChange(String first, String second, boolean flag, String third,
                                         Activity activity, FBRequestLoginCallback callback) {
        answerWithCurrentToken(callback);
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    public void requestFriendList(Activity activity, FBRequestFriendListCallback callback) {
        callback.beforeRequest();
        GraphResponse response = new GraphRequest(AccessToken.getCurrentAccessToken(), "me/friends").executeAndWait();
        if (response.getError() != null) {
            callback.onFail(response.getError().getErrorMessage());
            return;
        }
        List<FBFriendInfo> friends = new ArrayList<>();
        JSONArray data = response.getJSONObject().optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            friends.add(new FBFriendInfo(String.valueOf(data.opt(i))));
        }
        callback.onSuccess(friends);
    }

    public void requestPureFbFriendList(GraphRequest.Callback callback) {
        callback.onCompleted(new GraphRequest(AccessToken.getCurrentAccessToken(), "me/friends").executeAndWait());
    }

    public void requestInvitableFriends(GraphRequest.Callback callback) {
        callback.onCompleted(new GraphRequest(AccessToken.getCurrentAccessToken(), "me/invitable_friends").executeAndWait());
    }

    public void getFacebookAccountInfo(Activity activity, GraphRequest.GraphJSONObjectCallback callback) {
        GraphResponse response = new GraphRequest(AccessToken.getCurrentAccessToken(), "me").executeAndWait();
        callback.onCompleted(response.getJSONObject(), response);
    }

    public void requestFriendWithUid(Activity activity, List<String> uids, String first, String second) {
        Log.i(TAG, "requestFriendWithUid " + uids + ": no Graph API here");
    }

    public void openFbGameHomePage(Activity activity, String first, String second) {
        Log.i(TAG, "openFbGameHomePage: no Facebook app here");
    }

    public void share(Activity activity, String contentUrl, FacebookCallback<Sharer.Result> callback) {
        waitForShare(callback);
    }

    public void sharePhoto(String path, Activity activity, FacebookCallback<Sharer.Result> callback) {
        waitForShare(callback);
    }

    public void inviteFriend(Activity activity, String title, String message,
                             final FacebookCallback<GameRequestDialog.Result> callback) {
        pending.put(INVITE_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                callback.onSuccess(new GameRequestDialog.Result(data.getStringExtra(EXTRA_REQUEST_ID),
                        data.getStringArrayListExtra(EXTRA_RECIPIENTS)));
            } else {
                callback.onCancel();
            }
        });
    }

    private void waitForShare(final FacebookCallback<Sharer.Result> callback) {
        pending.put(SHARE_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra(EXTRA_POST_ID)));
            } else {
                callback.onCancel();
            }
        });
    }

    private void answerWithCurrentToken(FBRequestLoginCallback callback) {
        callback.beforeRequest();
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null) {
            callback.onSuccess(current.getToken());
        } else {
            callback.onFail("not signed in to Facebook");
        }
    }
}
