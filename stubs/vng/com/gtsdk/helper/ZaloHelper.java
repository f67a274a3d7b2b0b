// Stand-in for the sign-in and billing service SDK's Zalo requests (profile, friends, feed, messages,
// invitations). There is no Zalo service here: every request reports that Zalo is not available.
package vng.com.gtsdk.helper;

import vng.com.gtsdk.core.model.SocialUserInfo;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;

public class ZaloHelper {
    private static final String NOT_AVAILABLE = "Zalo is not available";
    private static final ZaloHelper instance = new ZaloHelper();

    public static ZaloHelper getInstance() {
        return instance;
    }

    public void requestProfile(String accessToken, SocialListener<SocialUserInfo> listener) {
        listener.onFail(NOT_AVAILABLE);
    }

    public static void requestFriends(SocialModule.SocialFriendType type, int offset, int count, SocialListener<SocialUserInfo[]> listener) {
        listener.onFail(NOT_AVAILABLE);
    }

    public static void requestShareFeed(String link, String message, SocialListener<String> listener) {
        listener.onFail(NOT_AVAILABLE);
    }

    public static void requestSendMessage(String[] friends, String link, String message, SocialListener<String[]> listener) {
        listener.onFail(NOT_AVAILABLE);
    }

    public static void requestInviteFriend(String[] friends, String message, SocialListener<String[]> listener) {
        listener.onFail(NOT_AVAILABLE);
    }
}
