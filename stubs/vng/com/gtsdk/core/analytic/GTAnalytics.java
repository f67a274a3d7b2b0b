// Stand-in for the sign-in and billing service SDK core: analytics events. There is no analytics
// service here: events go to the log.
package vng.com.gtsdk.core.analytic;

import vng.com.gtsdk.core.helper.Log;

public class GTAnalytics {
    private static final GTAnalytics instance = new GTAnalytics();

    public static GTAnalytics getInstance() {
        return instance;
    }

    public void facebookEventInitiatedCheckout(String itemID, double price, String currency) {
        Log.d("GTAnalytics", "initiated checkout " + itemID + " " + price + " " + currency);
    }

    public void facebookEventPurchased(String itemID, double price, String currency) {
        Log.d("GTAnalytics", "purchased " + itemID + " " + price + " " + currency);
    }
}
