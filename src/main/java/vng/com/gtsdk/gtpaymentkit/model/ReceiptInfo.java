/*
 * A receipt's try count and due time change only by making a new instance: nextTry builds the
 * following try from this one, and fromJson rebuilds one from the cache. toJson and fromJson are a
 * pair that PaymentUtils uses to keep pending receipts across restarts.
 */
package vng.com.gtsdk.gtpaymentkit.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import vng.com.gtsdk.gtpaymentkit.config.TimeVerify;

/**
 * The signed verification request of one store receipt, with how often it was retried and when the
 * next try is due.
 */
public class ReceiptInfo {

    private final HashMap<String, String> params;
    /**
     * Retries done so far; 0 for the first attempt.
     */
    private int countVerified;
    /**
     * Time in epoch milliseconds when the next try is due; 0 makes it due at once.
     */
    private long nextTime;

    public ReceiptInfo(HashMap<String, String> params) {
        this.params = params;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getSkuID() {
        return params.get("productID");
    }

    public int getCountVerified() {
        return countVerified;
    }

    public long getNextTime() {
        return nextTime;
    }

    /** The same request as the next retry, due after that retry's wait. */
    public ReceiptInfo nextTry() {
        // The params are copied, so the old and new tries never share a map. Count 0 becomes 1 and
        // waits 30 s; count 4 becomes 5 and waits an hour; any count above 5 also waits an hour.
        ReceiptInfo next = new ReceiptInfo(new HashMap<>(params));
        next.countVerified = countVerified + 1;
        next.nextTime = System.currentTimeMillis() + TimeVerify.delayMillis(next.countVerified);
        return next;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("params", new JSONObject(params))
                .put("countVerified", countVerified).put("nextTime", nextTime);
    }

    public static ReceiptInfo fromJson(JSONObject json) {
        HashMap<String, String> params = new HashMap<>();
        // With no "params" the map is empty and getSkuID gives null. optString writes values that
        // are not strings as text, and missing counts or times read as 0.
        JSONObject p = json.optJSONObject("params");
        if (p != null) {
            for (Iterator<String> keys = p.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, p.optString(key));
            }
        }
        ReceiptInfo info = new ReceiptInfo(params);
        info.countVerified = json.optInt("countVerified");
        info.nextTime = json.optLong("nextTime");
        return info;
    }
}
