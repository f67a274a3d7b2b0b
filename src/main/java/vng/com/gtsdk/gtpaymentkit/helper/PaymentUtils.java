/*
 * Helpers for the payment kit: store prices to plain amounts, the value list that is signed,
 * moving an address onto the configured billing server, and receipt lists kept as JSON in the
 * private preferences file "gtpaymentkit". That file is opened through the current activity, so
 * without one the cache is neither written nor read.
 */
package vng.com.gtsdk.gtpaymentkit.helper;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.helper.nH;
import vng.com.gtsdk.gtpaymentkit.model.ReceiptInfo;

public class PaymentUtils {

    private static final String PREFS = "gtpaymentkit";

    /** Store prices come in micros, 1,000,000 per currency unit; the result is a plain number. */
    public static String convertMicroAmountToAmount(long micros) {
        // BigDecimal.valueOf(micros, 6) moves the point six places: 1990000 gives 1.990000, then
        // "1.99"; 25000000000 strips to 2.5E+4, which toPlainString writes as "25000".
        return BigDecimal.valueOf(micros, 6).stripTrailingZeros().toPlainString();
    }

    /** Signs the values of every param but "sig", taken in the order of their names. */
    public static String buildSig(HashMap<String, String> params) {
        ArrayList<String> values = new ArrayList<>();
        // The TreeMap orders the keys, so the same params always give the same value order
        // whatever the HashMap's order. Skipping "sig" means a map that already holds its
        // signature gives the same input again.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sig".equals(e.getKey())) {
                values.add(e.getValue());
            }
        }
        // The values, in key order, are handed as one array to nH.a, and its result is returned as
        // is.
        return nH.a(values.toArray(new String[0]));
    }

    /**
     * The address with its scheme, host and port replaced by the billing server the settings name;
     * the address as given when they name none.
     */
    public static String onBillingServer(String url) {
        // A null or empty billingServer leaves every address unchanged.
        String server = GTSDK.shared.gameInfo.billingServer;
        HttpUrl target = HttpUrl.parse(url);
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        // If either address cannot be parsed, the address goes out exactly as given.
        if (target == null || base == null) {
            return url;
        }
        // Path and query stay. base.port() is the scheme's default port when the server names
        // none, so the port of the given address is always replaced.
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    /**
     * Null when there is no current activity, and both cache methods then do nothing.
     */
    private static SharedPreferences prefs() {
        Context context = Utils.getActivity();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveListToCache(ArrayList<ReceiptInfo> list, String key) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (ReceiptInfo info : list) {
                array.put(info.toJson());
            }
        } catch (JSONException e) {
            // One receipt that cannot be written drops the whole save, so the list cached before
            // stays.
            Utils.printLog("GoogleIAPService: cache not saved " + e.getMessage());
            return;
        }
        // apply writes to disk in the background; the new value can be read at once.
        prefs.edit().putString(key, array.toString()).apply();
    }

    public static ArrayList<ReceiptInfo> loadListFromCache(String key) {
        ArrayList<ReceiptInfo> list = new ArrayList<>();
        SharedPreferences prefs = prefs();
        // Both a missing activity and a key never saved give an empty list.
        String text = prefs == null ? null : prefs.getString(key, null);
        if (text == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                list.add(ReceiptInfo.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // A bad entry stops the reading: receipts read before it are kept, and it and the ones
            // after it are lost.
            Utils.printLog("GoogleIAPService: cache unreadable " + e.getMessage());
        }
        return list;
    }
}
