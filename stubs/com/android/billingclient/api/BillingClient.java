// Stand-in for the store billing client library (com.android.billingclient): a device-local store with
// no payment service behind it. It answers unpaid: it offers no product and every purchase flow ends
// USER_CANCELED, unless test code fills `products` and sets `paid`.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BillingClient {

    /**
     * Holds fewer codes than the library, which also defines FEATURE_NOT_SUPPORTED,
     * SERVICE_TIMEOUT and NETWORK_ERROR.
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** Products this store sells, by id. Empty: no product is known. Only test code adds to it. */
    public static final Map<String, ProductDetails> products = new ConcurrentHashMap<>();
    /** Only test code sets this; while false every purchase flow ends USER_CANCELED, unpaid. */
    public static volatile boolean paid = false;

    /** Bought and not yet consumed, and the newest purchase of each product (newest first), for the whole device. */
    private static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<>());
    private static final List<PurchaseHistoryRecord> history = Collections.synchronizedList(new ArrayList<>());

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Does nothing here; the library's build() throws unless pending purchases were enabled
         * through this call.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Answers at once, on the calling thread, with OK; the library binds to the store service
        // and answers later, and can call onBillingServiceDisconnected, which this stub never
        // does.
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    private BillingResult notReady() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing client is not connected");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        if (!ready) {
            l.onProductDetailsResponse(notReady(), new ArrayList<>());
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.getProductList()) {
            ProductDetails d = products.get(p.getProductId());
            if (d != null && d.getProductType().equals(p.getProductType())) {
                found.add(d);
            }
        }
        l.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return notReady();
        }
        // Only the first product is bought and the activity is unused; the library opens its
        // purchase screen on that activity.
        ProductDetails d = params.getProductDetailsParamsList().get(0).getProductDetails();
        BillingResult result;
        List<Purchase> bought = null;
        if (!products.containsKey(d.getProductId())) {
            result = new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase");
        } else if (!paid) {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "No payment was made");
        } else if (ownedProduct(d.getProductId()) != null) {
            result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned");
        } else {
            String token = UUID.randomUUID().toString();
            Purchase purchase = new Purchase("GPA." + token.substring(0, 18).toUpperCase(), context == null ? "" : context.getPackageName(),
                    d.getProductId(), System.currentTimeMillis(), token, params.getObfuscatedAccountId(), "");
            owned.add(purchase);
            synchronized (history) {
                history.removeIf(r -> r.getProducts().contains(d.getProductId()));
                history.add(0, new PurchaseHistoryRecord(purchase));
            }
            result = new BillingResult(BillingResponseCode.OK, "");
            bought = Collections.singletonList(purchase);
        }
        final BillingResult flowResult = result;
        final List<Purchase> flowPurchases = bought;
        // The purchase screen answers later, on the main thread, as the store's own screen would.
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(flowResult, flowPurchases));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static Purchase ownedProduct(String productId) {
        synchronized (owned) {
            for (Purchase p : owned) {
                if (p.getProducts().contains(productId)) {
                    return p;
                }
            }
        }
        return null;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        if (!ready) {
            l.onQueryPurchasesResponse(notReady(), new ArrayList<>());
            return;
        }
        // Lists every owned purchase whatever product type params ask for, and the history query
        // below ignores the type too; the library answers only with purchases of the requested
        // type.
        List<Purchase> list;
        synchronized (owned) {
            list = new ArrayList<>(owned);
        }
        l.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener l) {
        if (!ready) {
            l.onPurchaseHistoryResponse(notReady(), null);
            return;
        }
        List<PurchaseHistoryRecord> list;
        synchronized (history) {
            list = new ArrayList<>(history);
        }
        l.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        if (!ready) {
            l.onConsumeResponse(notReady(), params.getPurchaseToken());
            return;
        }
        boolean removed = false;
        synchronized (owned) {
            for (int i = 0; i < owned.size(); i++) {
                if (owned.get(i).getPurchaseToken().equals(params.getPurchaseToken())) {
                    owned.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        l.onConsumeResponse(new BillingResult(removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, ""), params.getPurchaseToken());
    }
}
