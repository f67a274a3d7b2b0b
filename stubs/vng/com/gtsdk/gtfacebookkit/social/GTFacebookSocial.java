// Stand-in for the sign-in and billing service SDK's Facebook kit. There is no Facebook sign-in here:
// every request reports that Facebook is not available.
package vng.com.gtsdk.gtfacebookkit.social;

import android.app.Activity;

import java.util.HashMap;

import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;

public class GTFacebookSocial extends SocialModule {
    private static final String NOT_AVAILABLE = "Facebook is not available";

    @Override
    public void login(SocialListener<HashMap<String, Object>> listener) {
        listener.onFail(NOT_AVAILABLE);
    }

    @Override
    public void logout() {
    }

    public static void shareLink(Activity activity, String link, String imagePath, String title, String message, SocialListener<Object> listener) {
        listener.onFail(NOT_AVAILABLE);
    }

    public static void inviteFriends(Activity activity, String message, SocialFriendType type, SocialListener<String[]> listener) {
        listener.onFail(NOT_AVAILABLE);
    }
}
