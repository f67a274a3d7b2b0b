// Stand-in for the store billing client library: one entry of the purchase history.
package com.android.billingclient.api;

import org.json.JSONException;

import java.util.List;

/**
 * Offers no getPurchaseTime, getQuantity or getDeveloperPayload, which the library's record has.
 */
public class PurchaseHistoryRecord {
    private final Purchase purchase;

    public PurchaseHistoryRecord(String originalJson, String signature) throws JSONException {
        purchase = new Purchase(originalJson, signature);
    }

    PurchaseHistoryRecord(Purchase purchase) {
        this.purchase = purchase;
    }

    public List<String> getProducts() {
        return purchase.getProducts();
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    public String getOriginalJson() {
        return purchase.getOriginalJson();
    }

    public String getSignature() {
        return purchase.getSignature();
    }

    @Override
    public String toString() {
        return "PurchaseHistoryRecord. Json: " + purchase.getOriginalJson();
    }
}
