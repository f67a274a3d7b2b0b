// Stand-in for the sign-in and billing service SDK core: the install-attribution tracker. There is no
// attribution service here: events go to the log.
package vng.com.gtsdk.core.helper;

import android.app.Activity;

public class Tracker {
    public static void SendAFLogTracking(Activity activity, String formattedPrice, String price, String gatewayID, String itemID, String currency) {
        Log.d("GTTracker", "purchase " + itemID + " " + price + " " + currency + " (" + formattedPrice + ") gateway " + gatewayID);
    }
}
