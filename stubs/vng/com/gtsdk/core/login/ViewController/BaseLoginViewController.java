// Stand-in for the sign-in and billing service SDK core: the login form. There is no sign-in service
// here, so of the form's channels only the guest one works, and the form takes it at once: the player
// signs in with a guest account kept on this device and a new session.
package vng.com.gtsdk.core.login.ViewController;

import android.app.Activity;

import java.util.Locale;
import java.util.UUID;

import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.LoginInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.view.BaseViewController;

public abstract class BaseLoginViewController extends BaseViewController {
    private static final String GUEST_CODE = "GU";
    private static final String GUEST_ID_KEY = "GT_GUEST_ID";

    /** The form's sign-in channels, shared by every form. */
    protected static LoginInfo[] s_loginChannels;

    protected String country = "";
    private LoginListener loginListener;

    protected BaseLoginViewController(int layoutId) {
        super(layoutId);
    }

    /** Lets a subclass rebuild channel entries whose labels follow the current resources. */
    protected void setUpdateLoginChannel() {
    }

    protected void getCountry() {
        country = Locale.getDefault().getCountry();
    }

    public void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    @Override
    public void present(Activity activity) {
        setUpdateLoginChannel();
        LoginInfo guest = null;
        if (s_loginChannels != null) {
            for (LoginInfo channel : s_loginChannels) {
                if (GUEST_CODE.equals(channel.code)) {
                    guest = channel;
                    break;
                }
            }
        }
        if (loginListener == null) {
            return;
        }
        if (guest == null) {
            loginListener.onFail(new Error("No sign-in channel is available"));
            return;
        }
        String guestId = (String) Utils.loadModel(GUEST_ID_KEY, String.class);
        if (guestId == null) {
            guestId = UUID.randomUUID().toString().replace("-", "");
            Utils.saveModel(guestId, GUEST_ID_KEY);
        }
        UserInfo user = new UserInfo(guestId, UUID.randomUUID().toString().replace("-", ""), guest.code);
        UserInfo.setCurrentUser(user);
        Utils.printLog("signed in with " + guest.name + " as " + guestId);
        loginListener.onSuccess(user);
    }
}
