/*
 * Runs the proof-key form of the Zalo OAuth code exchange from one shared instance. genNewCode
 * draws 32 random bytes, keeps their unpadded URL-safe Base64 text as the verifier and returns the
 * Base64 of that text's SHA-256 digest as the challenge. requestAccessToken sends the OAuth code
 * with whichever verifier the latest genNewCode call left in the field, so genNewCode has to run
 * before the sign-in whose code is traded, and calling it again in between replaces that verifier.
 * The exchange answers through the listener: onSuccess with a map holding only the access token,
 * onFail with a message.
 */
package vng.com.gtsdk.gtzalokit.social;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;

import com.zing.zalo.zalosdk.oauth.ZaloSDK;

import vng.com.gtsdk.core.helper.AccessToken;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.gtzalokit.R;

/**
 * The Zalo OAuth exchange with a proof key: genNewCode makes a new code verifier and gives its
 * challenge for the sign-in; requestAccessToken trades the sign-in's OAuth code, with that verifier,
 * for an access token, which it stores under "ZALO_ACCESS_TOKEN" where GTZaloSocial loads it.
 */
public class ZaloSocialHandle {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
    private static final ZaloSocialHandle instance = new ZaloSocialHandle();

    private final SecureRandom random = new SecureRandom();
    private String codeVerifier = "";

    public static ZaloSocialHandle getInstance() {
        return instance;
    }

    public String genNewCode() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        // 32 bytes encode to 43 characters once padding is dropped, and the challenge digest below
        // is taken over exactly this text.
        codeVerifier = Base64.encodeToString(bytes, FLAGS);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.encodeToString(digest, FLAGS);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void requestAccessToken(String oauthCode, final SocialListener<HashMap<String, Object>> listener) {
        ZaloSDK.Instance.getAccessTokenByOAuthCode(Utils.getActivity(), oauthCode, codeVerifier, data -> {
            String accessToken = data.optString("access_token");
            // optInt reads a missing error field as 0, so success then rests on a non-empty
            // access_token alone.
            if (data.optInt("error") == 0 && !accessToken.isEmpty()) {
                AccessToken token = new AccessToken(accessToken, data.optString("refresh_token"), data.optInt("expires_in"));
                Utils.saveModel(token, "ZALO_ACCESS_TOKEN");
                HashMap<String, Object> dataRes = new HashMap<>();
                dataRes.put("access_token", token.token);
                listener.onSuccess(dataRes);
            } else {
                String message = data.optString("message");
                // The server's message is passed on when present; otherwise the listener gets the
                // app's network error text.
                listener.onFail(message.isEmpty() ? Utils.getString(R.string.networkErrorMessage) : message);
            }
        });
    }
}
