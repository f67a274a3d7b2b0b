/*
 * Wraps the Zalo SDK as a SocialModule that logs the user in, keeps an access token, and runs
 * profile, friend-list, feed-share, message and invite requests. It checks the configured Zalo app
 * ID against the activity metadata and keeps one static AccessToken, saved under the key
 * ZALO_ACCESS_TOKEN. Most public static entry points look up the registered module through
 * GTSocialManager and wait for MainActivity.show to call onReady before calling a private instance
 * method; when no module is registered they call doNotSupportModule instead. Each private
 * operation first calls login, which returns the cached token, refreshes an expired one, or falls
 * back to zlLogin for a fresh OAuth flow. After login succeeds the request goes to ZaloHelper or a
 * view controller, and each success, failure or cancel is passed to the caller's listener before
 * GTSDK.shared.close dismisses the hub.
 */
package vng.com.gtsdk.gtzalokit.social;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zing.zalo.zalosdk.oauth.LoginVia;
import com.zing.zalo.zalosdk.oauth.OauthResponse;
import com.zing.zalo.zalosdk.oauth.ValidateCallback;
import com.zing.zalo.zalosdk.oauth.ZaloOpenAPICallback;
import com.zing.zalo.zalosdk.oauth.ZaloSDK;
import com.zing.zalo.zalosdk.oauth.ZaloSDKApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.GTSocialManager;
import vng.com.gtsdk.ViewController.ZaloInviteFriendViewController;
import vng.com.gtsdk.ViewController.ZaloSendMessageViewController;
import vng.com.gtsdk.core.MainActivity;
import vng.com.gtsdk.core.helper.AccessToken;
import vng.com.gtsdk.core.helper.AppStorage;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.helper.nH;
import vng.com.gtsdk.core.model.SocialUserInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;
import vng.com.gtsdk.gtzalokit.R;
import vng.com.gtsdk.helper.ConnectionUtils;
import vng.com.gtsdk.helper.ZaloHelper;
import vng.com.gtsdk.listener.OAuthCompleteListenerListener;
import vng.com.gtsdk.listener.ZaloLoginListener;

/**
 * The OAuth listener is held per instance, but the token is static, so every instance and every
 * static entry point share one cached token.
 */
public class GTZaloSocial extends SocialModule {

    /**
     * Reassigned each time zlLogin starts an SDK login; it is the listener passed to
     * authenticateZaloWithAuthenType for that attempt.
     */
    private OAuthCompleteListenerListener zaloLoginListener;

    /**
     * Null when nothing is stored, when the stored record lacks expire or token, or after logout.
     * login reloads it from storage whenever it is null.
     */
    private static AccessToken token;

    /**
     * Stores the secret key in socialAppID and requires zaloAppID from the JSON to be non-empty
     * and equal to the appID metadata of the activity. A mismatch or a missing JSON key is passed
     * to Utils.throwException. The saved token is loaded afterwards.
     */
    public GTZaloSocial(Activity activity, JSONObject json) {
        try {
            socialAppID = json.getString("zaloSecrectKey");
            String zaloAppId = json.getString("zaloAppID");
            String appId = Utils.getMetadata(activity, "appID");
            // Example: zaloAppID 123 with metadata appID 123 passes, while 124 throws. The isEmpty
            // test runs first, so an empty configured ID is rejected even if it matches the
            // metadata.
            if (zaloAppId.isEmpty() || !zaloAppId.equals(appId)) {
                Utils.throwException(new Exception("ZaloAppId incorrect"));
            }
        } catch (JSONException e) {
            Utils.throwException(e);
        }

        //Load access token from store
        token = (AccessToken) Utils.loadModel("ZALO_ACCESS_TOKEN", AccessToken.class);
        // A partial record, with either expire or token missing, is treated as absent, so login
        // starts a fresh OAuth flow instead of using it. A missing refreshToken is not checked
        // here.
        if (token != null && (token.expire == null || token.token == null)) {
            token = null;
        }
        // Runs whatever the token load gave, so the SDK is set up even when no token exists.
        ZaloSDKApplication.wrap(activity.getApplication());
    }

    @Override
    public void login(final SocialListener<HashMap<String, Object>> listener) {
        // A null static field does not prove that storage is empty, so storage is read again
        // before a new login starts. Unlike the constructor, this path does not reject a record
        // that lacks expire or token.
        if (token == null) {
            token = (AccessToken) Utils.loadModel("ZALO_ACCESS_TOKEN", AccessToken.class);
        }
        if (token == null) {
            zlLogin(listener);
        } else if (token.isExpired()) {
            // The refresh token is checked with the SDK before any refresh. If it is rejected, the
            // stored record, all of AppStorage (where zlLogin reads its saved OAuth code) and the
            // SDK session are cleared before zlLogin runs.
            ZaloSDK.Instance.isAuthenticate(token.refreshToken, new ValidateCallback() {
                @Override
                public void onValidateComplete(boolean validated, int errorCode, OauthResponse oauthResponse) {
                    if (validated) {
                        getAccessTokenByRefreshToken(listener);
                    } else {
                        Utils.removeModel("ZALO_ACCESS_TOKEN");
                        AppStorage.getInstance().clear();
                        ZaloSDK.Instance.unauthenticate();
                        zlLogin(listener);
                    }
                }
            });
        } else {
            // The token is still valid, so the listener is answered on the calling thread without
            // any network request.
            HashMap<String, Object> dataRes = new HashMap<String, Object>();
            dataRes.put("access_token", token.token);
            listener.onSuccess(dataRes);
        }
    }

    @Override
    public void logout() {
        token = null;
        Utils.removeModel("ZALO_ACCESS_TOKEN");
        ZaloSDK.Instance.unauthenticate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZaloSDK.Instance.onActivityResult(Utils.getActivity(), requestCode, resultCode, data);
    }

    /**
     * Trades the cached refresh token for a new one. When error is 0, the response fields build a
     * new AccessToken that replaces the static, is saved, and is reported. Any other error sends
     * the caller into a full login.
     */
    private void getAccessTokenByRefreshToken(final SocialListener<HashMap<String, Object>> listener) {
        ZaloSDK.Instance.getAccessTokenByRefreshToken(Utils.getActivity(), token.refreshToken, new ZaloOpenAPICallback() {
            @Override
            public void onResult(final JSONObject data) {
                // optInt returns 0 when the error key is missing, so a response without it counts
                // as success. Example: access_token a, refresh_token r and expires_in 3600 give
                // AccessToken a, r, 3600.
                if (data.optInt("error") == 0) {
                    String zlAccessToken = data.optString("access_token");
                    String zlRefreshToken = data.optString("refresh_token");
                    int zlExpire = data.optInt("expires_in");
                    token = new AccessToken(zlAccessToken, zlRefreshToken, zlExpire);

                    // The token is saved before the listener is told, so any follow-up call finds
                    // the new token both in storage and in the static field.
                    Utils.saveModel(token, "ZALO_ACCESS_TOKEN");
                    HashMap<String, Object> dataRes = new HashMap<String, Object>();
                    dataRes.put("access_token", token.token);
                    listener.onSuccess(dataRes);
                } else {
                    // When the refresh is refused, the stored record and the SDK session are
                    // cleared before a full login through zlLogin.
                    Utils.removeModel("ZALO_ACCESS_TOKEN");
                    ZaloSDK.Instance.unauthenticate();
                    zlLogin(listener);
                }
            }
        });
    }

    /**
     * get social profile
     *
     * @param listener Zalo {@link vng.com.gtsdk.core.social.SocialListener}
     */
    public static void getProfile(final Activity act, final SocialListener<SocialUserInfo> listener) {
        // Sets the activity before the module check, unlike the friend-list methods, so
        // Utils.getActivity changes even when no Zalo module is registered.
        final SocialModule social = GTSocialManager.getModule(GTZaloSocial.class);
        Utils.setActivity(act);
        if (social != null) {
            MainActivity.show(act, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    ((GTZaloSocial) social).getProfile(listener);
                }
            });
        } else {
            // With no registered module, the listener receives no callback from this method.
            SocialModule.doNotSupportModule(GTZaloSocial.class);
        }
    }

    /**
     * Logs in, then requests the profile with the access token from the login map. The hub is
     * shown only after login succeeds, but close runs on every outcome, including a login failure
     * or cancel.
     */
    private void getProfile(final SocialListener<SocialUserInfo> listener) {
        this.login(new SocialListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> data) {
                GTSDK.shared.showHub();
                // This is the only operation that passes the login token on explicitly; the
                // friend, share, message and invite requests call ZaloHelper without it.
                String accessToken = (String) data.get("access_token");
                ZaloHelper.getInstance().requestProfile(accessToken, new SocialListener<SocialUserInfo>() {
                    @Override
                    public void onSuccess(SocialUserInfo data) {
                        listener.onSuccess(data);
                        GTSDK.shared.close();
                    }

                    @Override
                    public void onFail(String error) {
                        listener.onFail(error);
                        GTSDK.shared.close();
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                        GTSDK.shared.close();
                    }
                });
            }

            @Override
            public void onFail(String error) {
                listener.onFail(error);
                GTSDK.shared.close();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
                GTSDK.shared.close();
            }
        });
    }

    /**
     * get list friends who use  app
     *
     * @param offset   start index list.
     * @param count    count item from list.
     * @param listener {SocialListener} Returns array of {@link vng.com.gtsdk.core.model.SocialUserInfo}
     */
    public static void getFriendsUsedApp(final Activity act, final int offset, final int count, final SocialListener<SocialUserInfo[]> listener) {
        // The module is checked before setActivity here, so when no module is registered the Utils
        // activity stays unchanged.
        final SocialModule social = GTSocialManager.getModule(GTZaloSocial.class);
        if (social != null) {
            Utils.setActivity(act);
            // getFriends runs only after MainActivity reports ready. Offset and count pass through
            // unchanged; for example, offset 0 and count 20 ask for the first twenty app users.
            MainActivity.show(act, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    ((GTZaloSocial) social).getFriends(SocialFriendType.APP_USERS, offset, count, listener);
                }
            });
        } else {
            SocialModule.doNotSupportModule(GTZaloSocial.class);
        }
    }

    /**
     * get list friends who is not using  app
     *
     * @param offset   start index list.
     * @param count    count item from list.
     * @param listener {SocialListener} Returns array of {@link vng.com.gtsdk.core.model.SocialUserInfo}
     */
    public static void getFriendsNonUsedApp(final Activity act, final int offset, final int count, final SocialListener<SocialUserInfo[]> listener) {
        // Same flow as getFriendsUsedApp, with APP_NON_USERS as the friend type.
        final SocialModule social = GTSocialManager.getModule(GTZaloSocial.class);
        if (social != null) {
            Utils.setActivity(act);
            MainActivity.show(act, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    ((GTZaloSocial) social).getFriends(SocialFriendType.APP_NON_USERS, offset, count, listener);
                }
            });
        } else {
            SocialModule.doNotSupportModule(GTZaloSocial.class);
        }
    }

    /**
     * Shared by both friend lists, with type choosing which list to fetch. Login runs first, but
     * its token is not passed to the static ZaloHelper.requestFriends.
     */
    private void getFriends(final SocialFriendType type, final int offset, final int count, final SocialListener<SocialUserInfo[]> listener) {
        this.login(new SocialListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> data) {
                GTSDK.shared.showHub();
                ZaloHelper.requestFriends(type, offset, count, new SocialListener<SocialUserInfo[]>() {
                    @Override
                    public void onSuccess(SocialUserInfo[] data) {
                        listener.onSuccess(data);
                        GTSDK.shared.close();
                    }

                    @Override
                    public void onFail(String error) {
                        listener.onFail(error);
                        GTSDK.shared.close();
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                        GTSDK.shared.close();
                    }
                });
            }

            @Override
            public void onFail(String error) {
                listener.onFail(error);
                GTSDK.shared.close();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
                GTSDK.shared.close();
            }
        });
    }

    /**
     * share user feed
     *
     * @param redirectLink Link to redirect
     * @param imageURL     Image to display in feed
     * @param title        feed title
     * @param message      feed message
     * @param description  feed description
     * @param listener     Returns shared successfully
     */

    public static void customShareFeed(Activity act, final String redirectLink, final String imageURL, final String title, final String message, final String description, final SocialListener<String> listener) {
        // Builds a signed share URL on the GTSDK server and shares it through sharedFeed.
        // setActivity is not called here, so login uses whatever activity Utils already holds.
        final SocialModule social = GTSocialManager.getModule(GTZaloSocial.class);
        if (social != null) {
            MainActivity.show(act, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    GTZaloSocial zl = (GTZaloSocial) social;
                    // With no current user, uid and sessionKey stay at their initial empty values
                    // and the share still goes ahead.
                    UserInfo user = UserInfo.currentUser();
                    String uid = "";
                    String sessionKey = "";
                    if (user == null) {
                        uid = "";
                    } else {
                        uid = user.userId;
                        sessionKey = user.sessionId;
                    }
                    String shareTitle;
                    // A null or empty title falls back to redirectLink. The same shareTitle goes
                    // both into the nH.a input and into the "title" parameter, so the two always
                    // agree.
                    if (TextUtils.isEmpty(title)) {
                        shareTitle = redirectLink;
                    } else {
                        shareTitle = title;
                    }
                    // The argument order is redirectLink, shareTitle, description, imageURL, uid,
                    // sessionKey. The message argument is not part of this input.
                    String sig = nH.a(new String[]{redirectLink, shareTitle, description, imageURL, uid, sessionKey});

                    // device_os and app_id go into the parameters but are not part of the nH.a
                    // input. Every other parameter value, except the signature itself, is part of
                    // that input.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("device_os", "ANDROID");
                    params.put("url", redirectLink);
                    params.put("title", shareTitle);
                    params.put("img", imageURL);
                    params.put("desc", description);
                    // Appending an empty string turns the app ID into text, whatever its type.
                    params.put("app_id", ZaloSDK.Instance.getAppID() + "");
                    params.put("uid", uid);
                    params.put("session", sessionKey);
                    params.put("sig", sig);
                    // generateShareParam turns the map into the path segment added after
                    // share_zalo.php/, and its encoding is set there.
                    String param = Utils.generateShareParam(params);
                    String shareLink = Utils.getRootURL() + "/api-v2/share_zalo.php/" + param;

                    Utils.printLog("share link: " + shareLink);
                    // message becomes the feed message in sharedFeed, which logs in before
                    // sending.
                    zl.sharedFeed(shareLink, message, listener);
                }
            });
        } else {
            SocialModule.doNotSupportModule(GTZaloSocial.class);
        }
    }

    /**
     * share user feed to zalo.
     *
     * @param link        Link to redirect
     * @param description feed description
     * @param listener    Returns shared successfully
     */
    public static void shareFeed(Activity act, final String link, final String description, final SocialListener<String> listener) {
        // The hub is shown here and again by sharedFeed after login. description is passed as the
        // message argument of sharedFeed.
        final SocialModule social = GTSocialManager.getModule(GTZaloSocial.class);
        if (social != null) {
            MainActivity.show(act, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    GTSDK.shared.showHub();
                    ((GTZaloSocial) social).sharedFeed(link, description, listener);
                }
            });
        } else {
            SocialModule.doNotSupportModule(GTZaloSocial.class);
        }
    }

    /**
     * Common path for shareFeed and customShareFeed: log in, call requestShareFeed with the link
     * and message, pass on each outcome, and close the hub.
     */
    private void sharedFeed(final String link, final String message, final SocialListener<String> listener) {
        this.login(new SocialListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> data) {
                GTSDK.shared.showHub();
                ZaloHelper.requestShareFeed(link, message, new SocialListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        listener.onSuccess(data);
                        GTSDK.shared.close();
                    }

                    @Override
                    public void onFail(String error) {
                        listener.onFail(error);
                        GTSDK.shared.close();
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                        GTSDK.shared.close();
                    }
                });
            }

            @Override
            public void onFail(String error) {
                listener.onFail(error);
                GTSDK.shared.close();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
                GTSDK.shared.close();
            }
        });
    }

    /**
     * Send message to zalo friends, this is not interface
     *
     * @param friends  list friend id send message
     * @param link     link to send
     * @param message  message send to friend
     * @param listener Returns array of friend id SENT
     */
    public static void sendMessage(final Activity act, final String[] friends, final String link, final String message, final SocialListener<String[]> listener) {
        // There is no user interface here; after login the friend IDs go directly to
        // ZaloHelper.requestSendMessage.
        final SocialModule social = GTSocialManager.getModule(GTZaloSocial.class);
        if (social != null) {
            MainActivity.show(act, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    GTSDK.shared.showHub();
                    ((GTZaloSocial) social).sendMessage(friends,link,message,listener);
                }
            });
        } else {
            SocialModule.doNotSupportModule(GTZaloSocial.class);
        }
    }

    /**
     * This is the only operation that checks its listener for null before every call; the others
     * call their listener unconditionally.
     */
    private void sendMessage(final String[] friends, final String link, final String message, final SocialListener<String[]> listener) {
        this.login(new SocialListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> data) {
                GTSDK.shared.showHub();
                ZaloHelper.requestSendMessage(friends, link, message, new SocialListener<String[]>() {
                    @Override
                    public void onSuccess(String[] data) {
                        // listener may be null for this call, and every callback checks it before
                        // use. The hub is closed either way.
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                        GTSDK.shared.close();

                    }

                    @Override
                    public void onFail(String error) {
                        if (listener != null) {
                            listener.onFail(error);
                        }
                        GTSDK.shared.close();
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        GTSDK.shared.close();
                    }
                });
            }

            // A login failure or cancel is passed on under the same null check and also closes the
            // hub.
            @Override
            public void onFail(String error) {
                if (listener != null) {
                    listener.onFail(error);
                }
                GTSDK.shared.close();
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
                GTSDK.shared.close();
            }
        });
    }

    /**
     * Send message to zalo friends.
     * via Zalo SDK.
     *
     * @param shareURL URL want to shared
     * @param listener Returns array of friend id SENT
     */
    public static void sendMessageUI(final Activity act, final String shareURL, final SocialListener<String[]> listener) {
        // After login this presents ZaloSendMessageViewController for shareURL. close is not
        // called when the controller opens, only when the controller or login reports back, so the
        // hub shown first stays open until then.
        final SocialModule social = GTSocialManager.getModule(GTZaloSocial.class);
        if (social != null) {
            MainActivity.show(act, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    GTSDK.shared.showHub();
                    ((GTZaloSocial) social).login(new SocialListener<HashMap<String, Object>>() {
                        @Override
                        public void onSuccess(HashMap<String, Object> data) {
                            ZaloSendMessageViewController viewController = new ZaloSendMessageViewController(shareURL, new SocialListener<String[]>() {
                                @Override
                                public void onSuccess(String[] data) {
                                    listener.onSuccess(data);
                                    GTSDK.shared.close();
                                }

                                @Override
                                public void onFail(String error) {
                                    listener.onFail(error);
                                    GTSDK.shared.close();
                                }

                                @Override
                                public void onCancel() {
                                    listener.onCancel();
                                    GTSDK.shared.close();
                                }
                            });
                            // Presented only after login succeeds, and the login token in data is
                            // not passed to the controller.
                            GTSDK.shared.presentController(viewController);
                        }

                        @Override
                        public void onFail(String error) {
                            listener.onFail(error);
                            GTSDK.shared.close();
                        }

                        @Override
                        public void onCancel() {
                            listener.onCancel();
                            GTSDK.shared.close();
                        }
                    });
                }
            });

        } else {
            SocialModule.doNotSupportModule(GTZaloSocial.class);
        }
    }

    /**
     * Open select friend to invite UI ,this method is not available now.
     */
    public static void selectFriends(Activity act, final SocialListener<SocialUserInfo[]> listener) {

    }

    /**
     * Invite friends via Zalo SDK.
     *
     * @param friends  list friends want to invite.
     * @param message  invite message
     * @param listener Returns array of friend id INVITED
     */

    public static void inviteFriends(final Activity act, final String[] friends, final String message, final SocialListener<String[]> listener) {
        // The hub is shown only here, because the private inviteFriends does not call showHub
        // after login as the other private operations do.
        final SocialModule social = GTSocialManager.getModule(GTZaloSocial.class);
        if (social != null) {
            MainActivity.show(act, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    GTSDK.shared.showHub();
                    ((GTZaloSocial) social).inviteFriends(friends,message,listener);
                }
            });
        } else {
            SocialModule.doNotSupportModule(GTZaloSocial.class);
        }
    }

    /**
     * Invite friends through native ui method via Zalo SDK.
     * open native UI
     *
     * @param listener Returns array of friend id INVITED
     */
    public static void inviteFriendsUI(final Activity act, final SocialListener<String[]> listener) {
        // Same shape as sendMessageUI, but it presents ZaloInviteFriendViewController, which takes
        // no URL; the friend IDs it reports go to listener.
        final SocialModule social = GTSocialManager.getModule(GTZaloSocial.class);
        if (social != null) {
            MainActivity.show(act, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    GTSDK.shared.showHub();
                    ((GTZaloSocial) social).login(new SocialListener<HashMap<String, Object>>() {
                        @Override
                        public void onSuccess(HashMap<String, Object> data) {
                            ZaloInviteFriendViewController viewController = new ZaloInviteFriendViewController(new SocialListener<String[]>() {
                                @Override
                                public void onSuccess(String[] data) {
                                    listener.onSuccess(data);
                                    GTSDK.shared.close();
                                }

                                @Override
                                public void onFail(String error) {
                                    listener.onFail(error);
                                    GTSDK.shared.close();
                                }

                                @Override
                                public void onCancel() {
                                    listener.onCancel();
                                    GTSDK.shared.close();
                                }
                            });
                            GTSDK.shared.presentController(viewController);
                        }

                        @Override
                        public void onFail(String error) {
                            listener.onFail(error);
                            GTSDK.shared.close();
                        }

                        @Override
                        public void onCancel() {
                            listener.onCancel();
                            GTSDK.shared.close();
                        }
                    });
                }
            });


        } else {
            SocialModule.doNotSupportModule(GTZaloSocial.class);
        }
    }

    /**
     * Logs in, then sends friends and message to requestInviteFriend. The login token is not used
     * directly.
     */
    private void inviteFriends(final String[] friends, final String message, final SocialListener<String[]> listener) {
        this.login(new SocialListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> data) {
                ZaloHelper.requestInviteFriend(friends, message, new SocialListener<String[]>() {
                    @Override
                    public void onSuccess(String[] data) {
                        listener.onSuccess(data);
                        GTSDK.shared.close();
                    }

                    @Override
                    public void onFail(String error) {
                        listener.onFail(error);
                        GTSDK.shared.close();
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                        GTSDK.shared.close();
                    }
                });
            }

            @Override
            public void onFail(String error) {
                listener.onFail(error);
                GTSDK.shared.close();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
                GTSDK.shared.close();
            }
        });
    }

    private void shareFeedUI(final Activity act, final String redirectLink, final String imageURL, final String title, final String description, final SocialListener<String> listener) {

    }

    /**
     * Gets a token either by exchanging a saved OAuth code or by opening the SDK login. Without a
     * network connection it fails at once with the localized networkErrorMessage and makes no SDK
     * call.
     */
    private void zlLogin(final SocialListener<HashMap<String, Object>> listener) {
        if (ConnectionUtils.isNetworkAvailable(Utils.getActivity())) {
            String oAuthCode = AppStorage.getInstance().getOAuthCode();
            // The saved code is reused only when it is non-null, non-empty, and the latest SDK
            // login channel is exactly ZALO. Otherwise, for example when a code was saved after a
            // different channel, the SDK login opens with LoginVia.APP_OR_WEB and a code from
            // genNewCode.
            if (oAuthCode == null || oAuthCode.length() == 0 || !ZaloSDK.Instance.getOauthStorage().getLatestLoginChannel().equals("ZALO")) {
                zaloLoginListener = new OAuthCompleteListenerListener(new ZaloLoginListener() {
                    @Override
                    public void onComplete(OauthResponse oauthResponse) {
                        // The new code is saved before the token request, so a later zlLogin can
                        // skip the SDK login and exchange it directly.
                        AppStorage.getInstance().setOAuthCode(oauthResponse.getOauthCode());
                        ZaloSocialHandle.getInstance().requestAccessToken(oauthResponse.getOauthCode(), listener);
                    }

                    @Override
                    public void onFailed(String error) {
                        listener.onFail(error);
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }
                });
                String code = ZaloSocialHandle.getInstance().genNewCode();
                ZaloSDK.Instance.authenticateZaloWithAuthenType(Utils.getActivity(), LoginVia.APP_OR_WEB, code, zaloLoginListener);
            } else {
                // No SDK screen opens here; the saved code goes straight to requestAccessToken
                // with the caller's listener.
                ZaloSocialHandle.getInstance().requestAccessToken(oAuthCode, listener);
            }
        } else {
            listener.onFail(Utils.getString(R.string.networkErrorMessage));
        }
    }
}
