// Stand-in for the store billing client library: one purchase, kept as the JSON receipt the store signs.
package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    Purchase(String orderId, String packageName, String productId, long time, String token, String accountId, String payload) {
        JSONObject o = new JSONObject();
        try {
            o.put("orderId", orderId).put("packageName", packageName).put("productIds", new JSONArray().put(productId))
                    .put("purchaseTime", time).put("purchaseState", PurchaseState.PURCHASED).put("purchaseToken", token)
                    .put("obfuscatedAccountId", accountId).put("developerPayload", payload).put("acknowledged", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        this.json = o;
        this.originalJson = o.toString();
        this.signature = digest(originalJson);
    }

    /** This store holds no signing key: the signature is the receipt's SHA-256, in Base64. */
    static String digest(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(d, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", json.optString("token"));
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    /**
     * Returns the stored state as it is; the library maps a raw value of 4 to PENDING and any
     * other value to PURCHASED.
     */
    public int getPurchaseState() {
        return json.optInt("purchaseState", PurchaseState.PURCHASED);
    }

    public List<String> getProducts() {
        List<String> list = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                list.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            list.add(json.optString("productId"));
        }
        return list;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
