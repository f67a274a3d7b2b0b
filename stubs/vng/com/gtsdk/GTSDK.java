// Stand-in for the sign-in and billing service SDK core (package vng.com.gtsdk): holds the game's
// settings, read from the application's meta-data, and joins the own payment and Zalo kits.
package vng.com.gtsdk;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.GameInfo;
import vng.com.gtsdk.core.view.BaseViewController;
import vng.com.gtsdk.gtzalokit.social.GTZaloSocial;

public class GTSDK {
    private static final String VERSION = "1.0.0";

    public interface GTSDKListener {
        void onComplete();

        void onFail(int code, String message);
    }

    public static final GTSDK shared = new GTSDK();

    /** The game's settings; empty until INIT reads them. */
    public GameInfo gameInfo = new GameInfo();

    private BaseViewController presented;

    public static String getVersion() {
        return VERSION;
    }

    /**
     * Reads the settings from the meta-data of the application (gameID, clientKey, secretKey,
     * billingServer, rootURL, zaloAppID, zaloSecrectKey), registers the Zalo module when it is
     * configured and starts the payment kit. modules names extra kits the game asks for; this
     * stand-in has none beyond those.
     */
    public static void INIT(Activity activity, List<String> modules, GTSDKListener listener) {
        Utils.setActivity(activity);
        GameInfo info = new GameInfo();
        info.gameID = Utils.getMetadata(activity, "gameID");
        info.clientKey = Utils.getMetadata(activity, "clientKey");
        info.secretKey = Utils.getMetadata(activity, "secretKey");
        info.billingServer = Utils.getMetadata(activity, "billingServer");
        info.rootURL = Utils.getMetadata(activity, "rootURL");
        shared.gameInfo = info;
        if (info.gameID.isEmpty()) {
            listener.onFail(1, "gameID is not configured");
            return;
        }
        String zaloAppID = Utils.getMetadata(activity, "zaloAppID");
        if (!zaloAppID.isEmpty()) {
            try {
                JSONObject json = new JSONObject().put("zaloAppID", zaloAppID)
                        .put("zaloSecrectKey", Utils.getMetadata(activity, "zaloSecrectKey"));
                GTSocialManager.register(new GTZaloSocial(activity, json));
            } catch (JSONException e) {
                Utils.throwException(e);
            }
        }
        GTPaymentManager.getAdapter();
        listener.onComplete();
    }

    /** Shows the busy indicator. */
    public void showHub() {
        Utils.printLog("hub shown");
    }

    /** Hides the busy indicator and closes the presented screen. */
    public void close() {
        presented = null;
        Utils.printLog("hub closed");
    }

    public void presentController(BaseViewController controller) {
        presented = controller;
        controller.present(Utils.getActivity());
    }
}
