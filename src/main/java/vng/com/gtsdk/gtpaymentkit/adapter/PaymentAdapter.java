/*
 * Runs a Google Play in-app purchase and its server-side receipt check. start checks the retry
 * queue and loads purchase history, then handleInit checks the product, logs checkout analytics
 * and creates a server order whose OrderEntity is kept in mOrderEntity. It then launches the
 * purchase through StorePayment with this adapter as listener. paySuccess builds signed receipt
 * parameters from that order and passes them to verifyReceipt, which consumes the purchase on
 * success; failures end in handleOnFail's alert. RetryReceipt feeds stored pending receipts back
 * through onFinish, and pre-registration rewards are queried and verified through the same
 * StorePayment and PassPayment singletons.
 */
package vng.com.gtsdk.gtpaymentkit.adapter;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.analytic.GTAnalytics;
import vng.com.gtsdk.core.helper.Log;
import vng.com.gtsdk.core.helper.Tracker;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.core.model.RewardInfo;
import vng.com.gtsdk.core.view.GTDialog;
import vng.com.gtsdk.gtiapkit.R;
import vng.com.gtsdk.gtpaymentkit.config.TimeVerify;
import vng.com.gtsdk.gtpaymentkit.helper.PaymentUtils;
import vng.com.gtsdk.gtpaymentkit.listener.CheckHasRewardListener;
import vng.com.gtsdk.gtpaymentkit.listener.CreateOrderCallback;
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener;
import vng.com.gtsdk.gtpaymentkit.listener.QueryRewardItemListener;
import vng.com.gtsdk.gtpaymentkit.listener.VerifyCallback;
import vng.com.gtsdk.gtpaymentkit.listener.VerifyRewardListener;
import vng.com.gtsdk.gtpaymentkit.model.OrderEntity;
import vng.com.gtsdk.gtpaymentkit.model.ReceiptInfo;
import vng.com.gtsdk.gtpaymentkit.process.PassPayment;
import vng.com.gtsdk.gtpaymentkit.process.RetryReceipt;
import vng.com.gtsdk.gtpaymentkit.process.StorePayment;

public class PaymentAdapter extends BasePaymentAdapter implements StorePayment.StorePaymentPayListener, RetryReceipt.RetryReceiptCallback {

    private static final String TAG = "GTPaymentAdapter";

    private OrderEntity mOrderEntity;

    /**
     * Built once when the class loads, from the lower-cased gameID, so GTSDK.shared.gameInfo must
     * already be set at that point.
     */
    public static final String URL_REWARD_REGISTRATION = "https://api.promo.example/v1.0/" + GTSDK.shared.gameInfo.gameID.toLowerCase() + "/pre-registration-reward/deliveryPackage/";

    public PaymentAdapter() {
        // An empty clientKey ends construction here, so the wallet URL is never set and the retry
        // queue is never started for this instance.
        if (GTSDK.shared.gameInfo.clientKey.isEmpty()) {
            Utils.throwException(new Exception("Havent config clientKey payment"));
            return;
        }
        setWalletUrl("https://billing.payments.example/fe/api/billingiap/verifyPurchase");
        // The callback is registered before start so that receipts RetryReceipt processes reach
        // onFinish on this adapter.
        RetryReceipt.getInstance().setCallback(this);
        RetryReceipt.getInstance().start();
    }

    @Override
    public void start(final PaymentInfo info, PaymentListener paymentListener) {
        Utils.printLog("GoogleIAPService:  Item Info: " + info.toJsonString());
        super.start(info, paymentListener);
        // A purchase is refused while RetryReceipt still holds an unverified receipt for the same
        // item. Otherwise purchase history is loaded first, and the product check begins only when
        // that completes.
        if (!RetryReceipt.getInstance().isItemHashNotVerified(info.getItemID())) {
            StorePayment.getInstance().getHistoryPurchased(info.getItemID(), new StorePayment.GetPurchaseHistoryListener() {
                @Override
                public void onComplete() {
                    Utils.printLog("GoogleIAPService: :isItemHashNotVerified: has history purchase");
                    handleInit(info);
                }
            });
        } else {
            handleOnFail(Utils.getString(R.string.mess_process_verify_dont_success));
        }

    }

    public void queryRewardItem(final QueryRewardItemListener queryRewardItemListener) {
        // destroy is called on the shared StorePayment before every reward query; handleOnSuccess
        // and handleOnFail call it at the end of each purchase as well.
        StorePayment.getInstance().destroy();
        StorePayment.getInstance().queryRewardItem(new QueryRewardItemListener() {
            @Override
            public void onQuerySuccess(Purchase purchase) {
                queryRewardSuccess(purchase, queryRewardItemListener);
            }

            @Override
            public void onQueryFail(Error error) {
                queryRewardFail(error, queryRewardItemListener);
            }
        });
    }

    private void queryRewardSuccess(Purchase purchase, QueryRewardItemListener queryRewardItemListener) {
        // A null listener means nobody is waiting, so the result is dropped.
        if (queryRewardItemListener == null) {
            return;
        }

        // Posting to the main looper runs the listener on the UI thread, whatever thread delivered
        // the billing result.
        new Handler(Looper.getMainLooper()).post(() -> queryRewardItemListener.onQuerySuccess(purchase));
    }

    private void queryRewardFail(Error error, QueryRewardItemListener queryRewardItemListener) {
        if (queryRewardItemListener == null) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(() -> queryRewardItemListener.onQueryFail(error));
    }

    @Override
    public void checkItemReward(final CheckHasRewardListener checkHasRewardListener) {
        queryRewardItem(new QueryRewardItemListener() {
            @Override
            public void onQuerySuccess(Purchase purchase) {
                // A successful query with no purchase means no reward is held, so it reports false
                // rather than an error.
                checkItemRewardSuccess(checkHasRewardListener, purchase != null);
            }

            @Override
            public void onQueryFail(Error error) {
                checkItemRewardFail(error, checkHasRewardListener);
            }
        });
    }

    private void checkItemRewardFail(Error error, CheckHasRewardListener checkHasRewardListener) {
        if (checkHasRewardListener == null) {
            return;
        }

        // Only the error's message is passed on, and it is posted to the main thread like the
        // success path.
        new Handler(Looper.getMainLooper()).post(() -> checkHasRewardListener.onError(error.getMessage()));
    }

    private void checkItemRewardSuccess(CheckHasRewardListener checkHasRewardListener, boolean isSuccess) {
        if (checkHasRewardListener == null) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(() -> checkHasRewardListener.onSuccess(isSuccess));
    }

    @Override
    public void verifyRewared(final RewardInfo rewardInfo, final VerifyRewardListener verifyRewardListener) {
        queryRewardItem(new QueryRewardItemListener() {
            @Override
            public void onQuerySuccess(Purchase purchase) {
                // A missing reward purchase is final and cannot be retried, while a failed query
                // can. The reward path calls the listener directly, without the main-thread
                // posting used by checkItemReward.
                if (purchase == null) {
                    verifyRewardListener.onFinishFailNonRetry(Utils.getString(R.string.rewardPackageNotFound));
                } else {
                    handleRewardedRegistrationSuccess(rewardInfo, purchase, verifyRewardListener);
                }
            }

            @Override
            public void onQueryFail(Error error) {
                verifyRewardListener.onFinishFailToRetry(error.getMessage());
            }
        });
    }

    private void handleRewardedRegistrationSuccess(RewardInfo rewardInfo, Purchase purchase, VerifyRewardListener verifyRewardListener) {
        // Each of PassPayment's three outcomes is forwarded unchanged to the caller's listener.
        PassPayment.getInstance().verifyReward(rewardInfo, purchase, new PassPayment.VerifyRewardListener() {
            @Override
            public void onFinishSuccess(String message) {
                verifyRewardListener.onFinishSuccess(message);
            }

            @Override
            public void onFinishFailToRetry(String message) {
                verifyRewardListener.onFinishFailToRetry(message);
            }

            @Override
            public void onFinishFailNonRetry(String message) {
                verifyRewardListener.onFinishFailNonRetry(message);
            }
        });
    }

    @Override
    public void paySuccess(HashMap<String, Object> result) {
        // StorePayment delivers the purchase and product under these two keys. If either is
        // missing, the purchase is reported as a network error and nothing is verified.
        Purchase purchase = (Purchase) (result.get("purchase"));
        ProductDetails productDetails = ((ProductDetails) (result.get("productDetails")));
        if (productDetails == null || purchase == null) {
            handleOnFail(Utils.getString(R.string.networkErrorMessage));
            return;
        }
        // getOneTimePurchaseOfferDetails is null for products without a one-time offer, such as
        // subscriptions, and those take the network-error branch.
        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
        if(oneTimePurchaseOfferDetails != null) {
            HashMap<String, String> params = new HashMap<>();
            String timeString = System.currentTimeMillis() + "";
            // Play Billing gives prices in micros (millionths), so 23000000000 stands for 23000.
            // The converted string is also parsed as a double for the Facebook purchase event.
            String skuDetailsPrice = PaymentUtils.convertMicroAmountToAmount(oneTimePurchaseOfferDetails.getPriceAmountMicros());

            params.put("clientKey", GTSDK.shared.gameInfo.clientKey);
            // mOrderEntity is filled in createSuccess, which runs before StorePayment.pay, so it
            // refers to the order created for this purchase.
            params.put("orderNumber", mOrderEntity.orderNumber + "");
            params.put("receiptSign", purchase.getSignature());
            params.put("receipt", purchase.getOriginalJson());
            params.put("version", "1.0.1");
            params.put("clientVersion", GTSDK.getVersion());
            params.put("paymentGatewayID", "5");
            params.put("productID", paymentInfo.getItemID());
            params.put("lang", Utils.getCsLanguage());
            params.put("ts", timeString);
            // The signature is computed over the map as it stands, without "sig" itself. Any entry
            // added after this line would not be covered by it.
            params.put("sig", PaymentUtils.buildSig(params));
            Tracker.SendAFLogTracking(Utils.getActivity(),
                    oneTimePurchaseOfferDetails.getFormattedPrice(),
                    skuDetailsPrice,
                    "33",
                    paymentInfo.getItemID(),
                    oneTimePurchaseOfferDetails.getPriceCurrencyCode());

            GTAnalytics.getInstance().facebookEventPurchased(paymentInfo.getItemID(),
                    Double.parseDouble(skuDetailsPrice),
                    oneTimePurchaseOfferDetails.getPriceCurrencyCode());
            // true marks a live purchase: the object passed along is the Purchase, and the outcome
            // goes back to the game.
            verifyReceipt(new ReceiptInfo(params), purchase, true);
        } else {
            handleOnFail(Utils.getString(R.string.networkErrorMessage));
        }
    }

    @Override
    public void onFinish(ReceiptInfo receiptInfo, ArrayList<ReceiptInfo> mList) {
        // Receipts replayed by RetryReceipt take the background path: the object is the pending
        // list and the game gets no callback.
        PaymentAdapter.this.verifyReceipt(receiptInfo, mList, false);
    }

    // object is the Purchase when isCallbackToGame is true, otherwise the list of pending receipts
    public void verifyReceipt(ReceiptInfo receiptInfo, Object object, boolean isCallbackToGame) {
        PassPayment.getInstance().verifyReceipt(receiptInfo, new VerifyCallback() {
            @Override
            public void verifySuccess() {
                if (isCallbackToGame) {
                    Purchase purchase1 = (Purchase) object;
                    // Consuming the purchase token lets the same product be bought again. The
                    // success alert follows once the consume response arrives.
                    StorePayment.getInstance().consumeItem(purchase1.getPurchaseToken(), new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            handleOnSuccess();
                        }
                    });
                } else {
                    ArrayList<ReceiptInfo> receiptInfoArrayList1 = (ArrayList<ReceiptInfo>) object;
                    // The verified receipt is dropped from the pending list, and the shortened
                    // list is saved back under the "gtVerifyReceipt" cache key.
                    receiptInfoArrayList1.remove(receiptInfo);
                    PaymentUtils.saveListToCache(receiptInfoArrayList1, "gtVerifyReceipt");
                    String skuID = receiptInfo.getSkuID();
                    // Purchase history for the receipt's product is fetched again after a
                    // background verification succeeds; completion only logs.
                    StorePayment.getInstance().getHistoryPurchased(skuID, new StorePayment.GetPurchaseHistoryListener() {
                        @Override
                        public void onComplete() {
                            Utils.printLog("GoogleIAPService: :" + this.getClass().getSimpleName() + " complete");
                        }
                    });
                }

            }

            @Override
            public void verifyFail(String message) {
                Utils.printLog("GoogleIAPService:  " + this.getClass().getSimpleName() + " verifyFail " + message);
                // A live purchase shows the failure to the player. A background receipt is simply
                // removed from the pending list and the cache.
                if (isCallbackToGame) {
                    handleOnFail(message);
                } else {
                    ArrayList<ReceiptInfo> receiptInfoArrayList1 = (ArrayList<ReceiptInfo>) object;
                    receiptInfoArrayList1.remove(receiptInfo);
                    PaymentUtils.saveListToCache(receiptInfoArrayList1, "gtVerifyReceipt");
                }

            }

            @Override
            public void retryReceipt(ReceiptInfo receiptVerifyInfo, String message) {
                Utils.printLog("GoogleIAPService:  " + this.getClass().getSimpleName() + " retryReceipt");
                // The attempt count is read from the receipt that was sent, while the one handed
                // back to RetryReceipt is the callback's receipt. With a TimeVerify length of 3, a
                // receipt already counted 3 times is not queued again.
                if (receiptInfo.getCountVerified() < TimeVerify.length()) {
                    RetryReceipt.getInstance().updateReceipt(receiptVerifyInfo);
                }
                if (isCallbackToGame) {
                    handleOnFail(message);
                } else {
                    // The receipt leaves the saved list even when it was requeued, since
                    // updateReceipt, not this list, holds it for the next attempt.
                    ArrayList<ReceiptInfo> receiptInfoArrayList1 = (ArrayList<ReceiptInfo>) object;
                    receiptInfoArrayList1.remove(receiptInfo);
                    PaymentUtils.saveListToCache(receiptInfoArrayList1, "gtVerifyReceipt");
                }

            }
        });
    }

    @Override
    public void payFail(String message) {
        handleOnFail(message);
    }

    private void handleInit(final PaymentInfo paymentInfo) {
        // The product is checked before an order exists. The checkout event is sent only after the
        // check succeeds, and the server order is created only if the product has a one-time
        // offer.
        StorePayment.getInstance().checkItem(paymentInfo, new StorePayment.StorePaymentCheckListener() {
            @Override
            public void checkItemSuccess(ProductDetails productDetails) {
                ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
                if(oneTimePurchaseOfferDetails != null) {
                    String skuDetailsPrice = PaymentUtils.convertMicroAmountToAmount(oneTimePurchaseOfferDetails.getPriceAmountMicros());
                    GTAnalytics.getInstance().facebookEventInitiatedCheckout(
                            productDetails.getProductId(),
                            Double.parseDouble(skuDetailsPrice),
                            oneTimePurchaseOfferDetails.getPriceCurrencyCode());

                    PassPayment.getInstance().createOrder(paymentInfo, productDetails, new CreateOrderCallback() {
                        @Override
                        public void createSuccess(OrderEntity orderEntity) {
                            // The order must be stored before pay because paySuccess reads its
                            // orderNumber into the receipt parameters.
                            mOrderEntity = orderEntity;
                            StorePayment.getInstance().pay(productDetails, mOrderEntity, PaymentAdapter.this);
                        }

                        @Override
                        public void createFail(String message) {
                            Log.d("GoogleIAPService: ", "Create order message:" + message);
                            handleOnFail(message);
                        }
                    });
                } else {
                    handleOnFail(Utils.getString(R.string.networkErrorMessage));
                }

            }

            @Override
            public void checkItemFail(String message) {
                handleOnFail(message);
            }
        });
    }

    private void handleOnSuccess() {
        // onSuccess reaches the game only when the player taps OK on the alert, not when the
        // consume response arrives.
        StorePayment.getInstance().destroy();
        Utils.showAlert(Utils.getString(R.string.notice), Utils.getString(R.string.purchaseSuccessfullyMessage), Utils.getString(R.string.ok), new GTDialog.GTDialogAction() {
            @Override
            public void handle() {
                onSuccess();
            }
        });

    }

    private void handleOnFail(final String message) {
        Utils.printLog("GoogleIAPService: :handle" + message);
        // The failure message is shown to the player and then passed unchanged to onFail once the
        // alert is dismissed.
        StorePayment.getInstance().destroy();
        Utils.showAlert(Utils.getString(R.string.notice), message, Utils.getString(R.string.ok), new GTDialog.GTDialogAction() {
            @Override
            public void handle() {
                onFail(message);
            }
        });
    }
}
