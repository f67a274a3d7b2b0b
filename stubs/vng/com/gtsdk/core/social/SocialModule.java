// Stand-in for the sign-in and billing service SDK core: the base of a social network module.
package vng.com.gtsdk.core.social;

import android.content.Intent;

import java.util.HashMap;

import vng.com.gtsdk.core.helper.Utils;

public abstract class SocialModule {
    public enum SocialFriendType {
        APP_USERS,
        APP_NON_USERS
    }

    /** The module's app key from the settings. */
    protected String socialAppID;

    public abstract void login(SocialListener<HashMap<String, Object>> listener);

    public abstract void logout();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void doNotSupportModule(Class<? extends SocialModule> moduleClass) {
        Utils.throwException(new Exception(moduleClass.getSimpleName() + " is not registered"));
    }
}
