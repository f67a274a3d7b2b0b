// Stand-in for the sign-in and billing service SDK core: sign-in. With no sign-in service here, the
// login form's guest channel signs the player in with an account kept on this device.
package vng.com.gtsdk;

import android.app.Activity;

import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialModule;
import vng.com.gtsdk.gtloginkit.ViewController.LoginViewController;

public class GTLoginManager {

    /** The signed-in user if there is one, otherwise the login form. */
    public static void autoLogin(Activity activity, LoginListener listener) {
        if (activity != null) {
            Utils.setActivity(activity);
        }
        UserInfo user = UserInfo.currentUser();
        if (user != null) {
            listener.onSuccess(user);
            return;
        }
        LoginViewController controller = new LoginViewController();
        controller.setLoginListener(listener);
        GTSDK.shared.presentController(controller);
    }

    /** Forgets the signed-in user and signs out of every social module. */
    public static void logout(Activity activity) {
        if (activity != null) {
            Utils.setActivity(activity);
        }
        UserInfo.setCurrentUser(null);
        for (SocialModule module : GTSocialManager.getModules()) {
            module.logout();
        }
    }
}
