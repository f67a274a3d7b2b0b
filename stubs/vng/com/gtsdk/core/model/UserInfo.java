// Stand-in for the sign-in and billing service SDK core: the signed-in user, kept on the device.
package vng.com.gtsdk.core.model;

import vng.com.gtsdk.core.helper.Utils;

public class UserInfo {
    private static final String KEY = "GT_CURRENT_USER";

    public String userId;
    public String sessionId;
    /** The code of the channel used to sign in, e.g. "GU". */
    public String loginType;

    public UserInfo() {
    }

    public UserInfo(String userId, String sessionId, String loginType) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.loginType = loginType;
    }

    public static UserInfo currentUser() {
        return (UserInfo) Utils.loadModel(KEY, UserInfo.class);
    }

    public static void setCurrentUser(UserInfo user) {
        if (user == null) {
            Utils.removeModel(KEY);
        } else {
            Utils.saveModel(user, KEY);
        }
    }
}
