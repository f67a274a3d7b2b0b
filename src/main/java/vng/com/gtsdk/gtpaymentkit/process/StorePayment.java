/*
 * Wraps Google Play Billing for one-time (in-app) products in a lazily created singleton that owns
 * one BillingClient. Every public operation first calls setup, which reports success at once if
 * the client is ready or otherwise starts a connection, and then runs its query, consume or
 * purchase inside that init callback. Most results are reposted to the main thread through a
 * Handler on the main Looper. A purchase spans two calls: pay stores the product details and pay
 * listener in fields, and onPurchasesUpdated reads them later to report the outcome. destroy ends
 * the connection and clears the singleton, so the next getInstance builds a fresh client.
 */
package vng.com.gtsdk.gtpaymentkit.process;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.gtiapkit.R;
import vng.com.gtsdk.gtpaymentkit.listener.QueryRewardItemListener;
import vng.com.gtsdk.gtpaymentkit.model.OrderEntity;

/**
 * Registers itself as the purchases-updated listener of its own BillingClient in the constructor,
 * so results of every billing flow it launches arrive in onPurchasesUpdated.
 */
public class StorePayment implements PurchasesUpdatedListener {

    /**
     * Receives the result of checkItem, always on the main thread, because both the connection
     * error and the query result are posted there before they reach it.
     */
    public interface StorePaymentCheckListener {
        void checkItemSuccess(ProductDetails productDetails);

        void checkItemFail(String error);
    }

    /**
     * paySuccess gets a map holding the Purchase under "purchase" and the ProductDetails under
     * "productDetails"; payFail gets a localized message string.
     */
    public interface StorePaymentPayListener {
        void paySuccess(HashMap<String, Object> storeData);

        void payFail(String error);
    }

    /**
     * onComplete carries no result and fires whether the history query succeeded, failed or could
     * not connect.
     */
    public interface GetPurchaseHistoryListener {
        void onComplete();
    }

    public interface GoogleServiceInitListener {
        void onSuccess();

        void onError(String error);
    }

    /**
     * Package-private and set to null by destroy; the callbacks check it for null so they can stop
     * once the helper has been destroyed.
     */
    BillingClient billingClient;

    /**
     * Holds the listener passed to the most recent pay call; onPurchasesUpdated reports to it, so
     * a second pay before the first finishes replaces it.
     */
    private StorePaymentPayListener mStorePaymentPayListener;
    /**
     * Product from the latest pay call; onPurchasesUpdated compares each purchase's product ids
     * against its id.
     */
    private ProductDetails productDetails;
    /**
     * Cleared by destroy, which makes getInstance build a new instance, with a new BillingClient,
     * on its next call.
     */
    private static StorePayment instance = null;

    public static StorePayment getInstance() {
        if (instance == null) {
            instance = new StorePayment();
        }
        return instance;
    }

    /**
     * Common entry for every operation: the caller's work runs only in
     * serviceInitListener.onSuccess, and both outcomes are posted to the main thread.
     */
    private void setup(GoogleServiceInitListener serviceInitListener) {
        if (billingClient.isReady()) {
            createBillingClientSuccess(serviceInitListener);
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Utils.printLog("GoogleIAPService: Setup finished.");

                    // Any response other than OK counts as a failed connection and is reported
                    // with the localized "not signed in to Google Play" message.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        String message = Utils.getString(R.string.notSignInGooglePlay);
                        Utils.printLog("GoogleIAPService: Problem setting up in-app billing: " + message);
                        createBillingClientError(message, serviceInitListener);
                        return;
                    }
                    // Checked after the connection finishes because destroy may have cleared the
                    // field while the connection was starting.
                    if (billingClient == null) {
                        Utils.printLog("GoogleIAPService: billingClient == null");
                        createBillingClientError("billingClient == null", serviceInitListener);
                        return;
                    }

                    createBillingClientSuccess(serviceInitListener);
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A lost connection is reported to the same listener as an error, so an
                    // operation waiting on setup gets onError rather than no answer.
                    createBillingClientError("onBillingServiceDisconnected", serviceInitListener);
                }
            });
        }
    }

    private void createBillingClientSuccess(GoogleServiceInitListener serviceInitListener) {
        if (serviceInitListener == null) {
            return;
        }
        // A null listener is skipped; otherwise the callback is queued to the main thread, not run
        // inline.
        new Handler(Looper.getMainLooper()).post(serviceInitListener::onSuccess);
    }

    private void createBillingClientError(String error, GoogleServiceInitListener serviceInitListener) {
        if (serviceInitListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> serviceInitListener.onError(error));
    }

    /**
     * Built with the current activity from Utils as its context; enablePendingPurchases lets
     * pending purchases reach onPurchasesUpdated, which reports them as productIsPending.
     */
    private StorePayment() {
        billingClient = BillingClient.newBuilder(Utils.getActivity())
                .enablePendingPurchases()
                .setListener(this).build();
    }

    /**
     * Finds the first past in-app purchase whose products include itemID and consumes its token;
     * the completion listener is called without waiting for that consume to finish.
     */
    public void getHistoryPurchased(String itemID, GetPurchaseHistoryListener getPurchaseHistoryListener) {
        setup(new GoogleServiceInitListener() {
            @Override
            public void onSuccess() {
                QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();
                // E.g. records [A with products [x], B with products [itemID]] select B, and B's
                // purchase token is sent to consumeItem; with no match nothing is consumed.
                billingClient.queryPurchaseHistoryAsync(params, (billingResult, purchaseHistoryRecords) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        PurchaseHistoryRecord purchase = getPurchase(purchaseHistoryRecords, itemID);
                        if (purchase != null) {
                            // The consume result is only logged; its response code is not read.
                            StorePayment.getInstance().consumeItem(purchase.getPurchaseToken(), new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                    Utils.printLog("GoogleIAPService:  " + StorePayment.getInstance().getClass().getSimpleName() + ": consume");
                                }
                            });
                        }
                    }
                    // Reached on OK and non-OK responses alike, so the caller is always told the
                    // lookup is over.
                    queryPurchaseHistoryResult(getPurchaseHistoryListener);
                });
            }

            @Override
            public void onError(String error) {
                queryPurchaseHistoryResult(getPurchaseHistoryListener);
            }
        });
    }

    /**
     * Posts onComplete to the main thread; a null listener means nothing is reported.
     */
    final void queryPurchaseHistoryResult(GetPurchaseHistoryListener getPurchaseHistoryListener) {
        if (getPurchaseHistoryListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(getPurchaseHistoryListener::onComplete);
    }

    /**
     * Queries owned in-app purchases and hands back the first one whose order id and developer
     * payload are both empty, or null when none matches.
     */
    public void queryRewardItem(QueryRewardItemListener queryRewardItemListener) {
        setup(new GoogleServiceInitListener() {
            @Override
            public void onSuccess() {
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();

                billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseArray) {
                        Purchase currentPurchase = null;
                        // The list is scanned whatever the response code is; only the order id and
                        // payload decide which purchase is chosen.
                        for (Purchase purchase : purchaseArray) {
                            if (purchase.getOrderId().isEmpty() && purchase.getDeveloperPayload().isEmpty()) {
                                currentPurchase = purchase;
                                break;
                            }
                        }
                        // Called after every query that connects, with a null purchase when none
                        // matched, so callers must handle null as "no reward".
                        queryRewardSuccess(currentPurchase, queryRewardItemListener);
                    }
                });
            }

            @Override
            public void onError(String error) {
                queryRewardError(error, queryRewardItemListener);
            }
        });
    }

    /**
     * Wraps the message in a java.lang.Error before posting onQueryFail to the main thread.
     */
    private void queryRewardError(String error, QueryRewardItemListener queryRewardItemListener) {
        if (queryRewardItemListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> queryRewardItemListener.onQueryFail(new Error(error)));
    }

    private void queryRewardSuccess(Purchase currentPurchase, QueryRewardItemListener queryRewardItemListener) {
        if (queryRewardItemListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> queryRewardItemListener.onQuerySuccess(currentPurchase));
    }

    /**
     * Returns the first record whose product list contains itemID; a null list, an empty list or
     * no match all give null.
     */
    final PurchaseHistoryRecord getPurchase(List<PurchaseHistoryRecord> purchaseHistoryRecordList, String itemID) {
        if (purchaseHistoryRecordList != null && purchaseHistoryRecordList.size() > 0) {
            for (PurchaseHistoryRecord purchases : purchaseHistoryRecordList) {
                if (purchases.getProducts().contains(itemID)) {
                    return purchases;
                }
            }
        }
        return null;
    }

    /**
     * Fetches the ProductDetails for the single item id in paymentInfo; pay later needs that
     * object to launch the purchase.
     */
    public void checkItem(PaymentInfo paymentInfo, StorePaymentCheckListener storePaymentListener) {
        setup(new GoogleServiceInitListener() {
            @Override
            public void onSuccess() {
                Utils.printLog("GoogleIAPService: Starting setup.");
                Utils.printLog("GoogleIAPService: Setup successful. Querying inventory.");

                // A one-element list, since queryIAPandSUS takes a list of ids but only this item
                // is wanted.
                List<String> moreItemSkus = new ArrayList<>();
                moreItemSkus.add(paymentInfo.getItemID());

                queryIAPandSUS(moreItemSkus, paymentInfo.getItemID(), BillingClient.ProductType.INAPP, new QueryListener() {
                    @Override
                    public void onSuccess(ProductDetails skuDetails) {
                        // Already on the main thread, because queryIAPAndSUSSuccess posted this
                        // callback there.
                        storePaymentListener.checkItemSuccess(skuDetails);
                    }

                    @Override
                    public void onFailed(String error) {
                        storePaymentListener.checkItemFail(error);
                    }
                });
            }

            @Override
            public void onError(String error) {
                storePaymentListener.checkItemFail(error);
            }
        });

    }

    /**
     * The fields are set before setup so that onPurchasesUpdated, which runs after the flow ends,
     * can match the purchase and find the listener.
     */
    public void pay(ProductDetails productDetails, OrderEntity orderEntity, StorePaymentPayListener storePaymentPayListener) {
        this.productDetails = productDetails;
        mStorePaymentPayListener = storePaymentPayListener;
        setup(new GoogleServiceInitListener() {
            @Override
            public void onSuccess() {
                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                productDetailsParamsList.add(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build());

                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(String.valueOf(orderEntity.orderNumber))
                        .build();

                // No result is passed back here; success or failure of the purchase arrives later
                // through onPurchasesUpdated.
                billingClient.launchBillingFlow(Utils.getActivity(), params);
            }

            @Override
            public void onError(String error) {
                storePaymentPayListener.payFail(error);
            }
        });
    }

    /**
     * Consumes the purchase with the given token so the item can be bought again, and reports
     * through the caller's listener on the main thread.
     */
    public void consumeItem(String purchaseToken, ConsumeResponseListener mConsumeFinishedListener) {
        setup(new GoogleServiceInitListener() {
            @Override
            public void onSuccess() {
                Utils.printLog("GoogleIAPService:  Consume");

                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String responseToken) {
                        consumeResult(billingResult, responseToken, mConsumeFinishedListener);
                    }
                });
            }

            @Override
            public void onError(String error) {
                // On a connection error the listener gets a default BillingResult from
                // consumeResult and the error message in the token argument.
                consumeResult(null, error, mConsumeFinishedListener);
            }
        });
    }

    private void consumeResult(BillingResult billingResult, String responseToken, ConsumeResponseListener mConsumeFinishedListener) {
        if (mConsumeFinishedListener == null) {
            return;
        }
        // A null result becomes a newly built BillingResult, so the listener never receives null
        // for its first argument.
        new Handler(Looper.getMainLooper()).post(() -> mConsumeFinishedListener.onConsumeResponse(billingResult == null ? new BillingResult() : billingResult, responseToken));
    }

    /**
     * Ends the connection and clears both the client and the singleton; later billing callbacks
     * see the null client and return early.
     */
    public void destroy() {
        Utils.printLog("GoogleIAPService:  Destroying helper.");
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Internal callback for a product details lookup; both methods are always called on the main
     * thread.
     */
    private interface QueryListener {
        void onSuccess(ProductDetails skuDetails);

        void onFailed(String error);
    }

    /**
     * Builds one product entry per id, each typed as an in-app product, and sends them to Play in
     * a single details query.
     */
    private void queryIAPandSUS(List<String> moreItemSkus, String itemID, String skuType, QueryListener queryListener) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (int i = 0; i < moreItemSkus.size(); i++) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(moreItemSkus.get(i))
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            productList.add(product);
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailList) {
                handleGenerally(billingResult, itemID, skuDetailList, queryListener);
            }
        });
    }

    /**
     * Checks run in order: destroyed client, null result, null list, empty list, then an exact id
     * match; the first failing check sends its message.
     */
    private void handleGenerally(BillingResult billingResult, String itemID, List<ProductDetails> skuDetailList, QueryListener queryListener) {
        Utils.printLog("GoogleIAPService: Query inventory finished.");

        // The client may have been cleared by destroy while the query was in flight.
        if (billingClient == null) {
            queryIAPAndSUSError(queryListener, "Query inventory fail");
            return;
        }

        if (billingResult == null) {
            queryIAPAndSUSError(queryListener, Utils.getString(R.string.networkErrorMessage));
            Utils.printLog("GoogleIAPService: Failed to query inventory: " + billingClient);
            return;
        }

        // Only nulls and list contents are checked; a non-empty list that holds the requested id
        // counts as success.
        if (skuDetailList != null) {
            Utils.printLog("GoogleIAPService: Query inventory was successful: " + TextUtils.join(", ", skuDetailList));
            if (skuDetailList.size() > 0) {
                ProductDetails skuDetails = getSkuDetails(itemID, skuDetailList);
                if (skuDetails != null) {
                    queryIAPAndSUSSuccess(queryListener, skuDetails);
                } else {
                    queryIAPAndSUSError(queryListener, Utils.getString(R.string.productNotFoundMessage));
                }
            } else {
                queryIAPAndSUSError(queryListener, Utils.getString(R.string.productNotFoundMessage));
            }
        } else {
            Utils.printLog("GoogleIAPService: skuDetailList is null");
            queryIAPAndSUSError(queryListener, "skuDetailList is null");
        }
    }

    /**
     * Posts the found ProductDetails to the main thread; a null listener is skipped.
     */
    private void queryIAPAndSUSSuccess(QueryListener queryListener, ProductDetails skuDetails) {
        if (queryListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> queryListener.onSuccess(skuDetails));
    }

    /**
     * Posts the failure message to the main thread; a null listener is skipped.
     */
    private void queryIAPAndSUSError(QueryListener queryListener, String error) {
        if (queryListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> queryListener.onFailed(error));
    }

    /**
     * Linear search with an exact, case-sensitive match on product id; returns null when no entry
     * matches.
     */
    private ProductDetails getSkuDetails(String itemID, List<ProductDetails> skuDetailList) {
        for (ProductDetails skuDetail : skuDetailList) {
            if (skuDetail.getProductId().equals(itemID)) {
                return skuDetail;
            }
        }
        return null;
    }

    /**
     * Sorts the billing flow result into a failure message or a success map; it uses the listener
     * and product stored by pay.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResults, List<Purchase> purchases) {
        // Null-safe logging: a missing result or list is printed as an empty string.
        Utils.printLog("GoogleIAPService: Purchase finished: " + (billingResults != null ? billingResults.toString() : "") + ", purchase: " + (purchases != null ? TextUtils.join(", ", purchases) : ""));

        // After destroy the result is dropped and no listener is called.
        if (billingClient == null) {
            return;
        }

        // Cancel, already owned and generic error are matched first, so only other codes with a
        // non-null list reach the per-purchase loop.
        if (billingResults.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            mStorePaymentPayListener.payFail(Utils.getString(R.string.purcharseCancelMessage));
        } else if (billingResults.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Utils.printLog("GoogleIAPService: Item already owner");
            mStorePaymentPayListener.payFail(Utils.getString(R.string.itemHasSubcription));
        } else if (billingResults.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
            Utils.printLog("GoogleIAPService: Billing error");
            mStorePaymentPayListener.payFail(Utils.getString(R.string.purchase_failed));
        } else if (purchases == null) {
            mStorePaymentPayListener.payFail(Utils.getString(R.string.productNotFoundMessage));
        } else {
            Utils.printLog("GoogleIAPService: Purchase successful.");

            // The listener is called once per purchase in the list, e.g. two purchases yield two
            // callbacks, which can mix paySuccess and payFail.
            for (Purchase purchase : purchases) {
                // A state other than PURCHASED, such as pending, is reported as payFail with the
                // pending message.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Utils.printLog("GoogleIAPService: BillingClient.SkuType.INAPP");
                    // A completed purchase counts as success only if it includes the product id
                    // saved by pay; any other product gives purchase_failed.
                    if (purchase.getProducts().contains(productDetails.getProductId())) {
                        Utils.printLog("GoogleIAPService: Billing Successfully: " + productDetails.getProductId());
                        HashMap<String, Object> storeData = new HashMap<>();
                        storeData.put("purchase", purchase);
                        storeData.put("productDetails", productDetails);
                        mStorePaymentPayListener.paySuccess(storeData);
                    } else {
                        mStorePaymentPayListener.payFail(Utils.getString(R.string.purchase_failed));
                    }
                } else {
                    mStorePaymentPayListener.payFail(Utils.getString(R.string.productIsPending));
                }
            }
        }
    }
}
