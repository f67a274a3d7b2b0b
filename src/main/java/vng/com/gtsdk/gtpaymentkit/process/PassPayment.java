/*
 * Order creation posts to the path segment "createOrder" next to the wallet address. A receipt
 * check posts to the wallet address itself, and a reward claim posts to
 * PaymentAdapter.URL_REWARD_REGISTRATION. All three addresses are first moved onto the billing
 * server. walletUrl is the one piece of shared state: until setWalletUrl is called, orders fail
 * and receipts go back for a retry without any request. post turns any answer into a JSONObject,
 * or null, before handing it on.
 */
package vng.com.gtsdk.gtpaymentkit.process;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.core.model.RewardInfo;
import vng.com.gtsdk.gtiapkit.R;
import vng.com.gtsdk.gtpaymentkit.adapter.PaymentAdapter;
import vng.com.gtsdk.gtpaymentkit.helper.PaymentUtils;
import vng.com.gtsdk.gtpaymentkit.listener.CreateOrderCallback;
import vng.com.gtsdk.gtpaymentkit.listener.VerifyCallback;
import vng.com.gtsdk.gtpaymentkit.model.OrderEntity;
import vng.com.gtsdk.gtpaymentkit.model.ReceiptInfo;

/**
 * Talks to the billing server: creates the order before a store purchase, verifies receipts and
 * delivers pre-registration rewards. Requests are signed form posts; the server answers JSON with
 * "returnCode" (1 is success), "message" and, for an order, "data"."orderNumber". Every answer
 * reaches its callback on the main thread.
 */
public class PassPayment {

    /**
     * This is the listener type that verifyReward takes; it has the same shape as the listener
     * interface of that name in the listener package.
     */
    public interface VerifyRewardListener {
        void onFinishSuccess(String message);

        void onFinishFailToRetry(String message);

        void onFinishFailNonRetry(String message);
    }

    private interface Answer {
        /** json is null when the server could not be reached or did not answer JSON. */
        void onAnswer(JSONObject json);
    }

    /**
     * One eager instance, so the HTTP client and the wallet address are shared by all callers.
     */
    private static final PassPayment instance = new PassPayment();

    /**
     * One client for all requests, so OkHttp can reuse its connections. A server that is silent
     * for 30 s after connecting counts as no answer.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * OkHttp answers on its own threads; every answer is posted here so callbacks run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String walletUrl;

    public static PassPayment getInstance() {
        return instance;
    }

    public void setWalletUrl(String url) {
        walletUrl = url;
    }

    public void createOrder(PaymentInfo paymentInfo, ProductDetails productDetails, CreateOrderCallback callback) {
        // A missing or unparseable wallet address fails the order at once, with the network error
        // text, before any request.
        HttpUrl wallet = walletUrl == null ? null : HttpUrl.parse(PaymentUtils.onBillingServer(walletUrl));
        if (wallet == null) {
            callback.createFail(Utils.getString(R.string.networkErrorMessage));
            return;
        }
        // Null when the product has no one-time offer; price and currency are then sent empty.
        ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
        HashMap<String, String> params = new HashMap<>();
        params.put("clientKey", GTSDK.shared.gameInfo.clientKey);
        params.put("userID", paymentInfo.getUserID());
        params.put("serverID", paymentInfo.getServerID());
        params.put("roleID", paymentInfo.getRoleID());
        params.put("addInfo", paymentInfo.getAddInfo());
        params.put("appTransID", paymentInfo.getAppTransID());
        params.put("itemName", paymentInfo.getItemDisplayName());
        params.put("amount", String.valueOf(paymentInfo.getAmount()));
        params.put("productID", productDetails.getProductId());
        // For example, 1990000 micros are sent as "1.99".
        params.put("price", offer == null ? "" : PaymentUtils.convertMicroAmountToAmount(offer.getPriceAmountMicros()));
        params.put("currency", offer == null ? "" : offer.getPriceCurrencyCode());
        params.put("paymentGatewayID", "5");
        params.put("clientVersion", GTSDK.getVersion());
        params.put("lang", Utils.getCsLanguage());
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        // Signed last, over every field above; buildSig would skip "sig" even if it were already
        // present.
        params.put("sig", PaymentUtils.buildSig(params));
        // resolve replaces the last path segment, so a wallet path ending in "verify" becomes one
        // ending in "createOrder". A path ending in "/" gets the segment appended.
        post(wallet.resolve("createOrder").toString(), params, json -> {
            if (json == null) {
                callback.createFail(Utils.getString(R.string.networkErrorMessage));
                return;
            }
            JSONObject data = json.optJSONObject("data");
            String orderNumber = data == null ? "" : data.optString("orderNumber");
            // returnCode 1 alone is not enough: without a non-empty orderNumber the order fails,
            // with the server's message or purchase_failed.
            if (json.optInt("returnCode") == 1 && !orderNumber.isEmpty()) {
                callback.createSuccess(new OrderEntity(orderNumber));
            } else {
                callback.createFail(message(json, R.string.purchase_failed));
            }
        });
    }

    public void verifyReceipt(ReceiptInfo receiptInfo, VerifyCallback callback) {
        if (walletUrl == null) {
            // With no wallet address the receipt is handled like an unreachable server, and its
            // next try goes back to the caller.
            callback.retryReceipt(receiptInfo.nextTry(), Utils.getString(R.string.networkErrorMessage));
            return;
        }
        // The receipt's stored params are posted as they are, with no new "ts" or signature.
        post(PaymentUtils.onBillingServer(walletUrl), receiptInfo.getParams(), json -> {
            // Only "no answer" leads to a retry: network failure, a non-2xx status or a body that
            // is not JSON. A JSON answer with any other returnCode is final.
            if (json == null) {
                callback.retryReceipt(receiptInfo.nextTry(), Utils.getString(R.string.networkErrorMessage));
            } else if (json.optInt("returnCode") == 1) {
                callback.verifySuccess();
            } else {
                callback.verifyFail(message(json, R.string.purchase_failed));
            }
        });
    }

    public void verifyReward(RewardInfo rewardInfo, Purchase purchase, VerifyRewardListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("clientKey", GTSDK.shared.gameInfo.clientKey);
        params.put("userID", rewardInfo.getUserID());
        params.put("serverID", rewardInfo.getServerID());
        params.put("roleID", rewardInfo.getRoleID());
        // Only the first product of the purchase is claimed; a purchase with no products sends an
        // empty productID.
        params.put("productID", purchase.getProducts().isEmpty() ? "" : purchase.getProducts().get(0));
        params.put("purchaseToken", purchase.getPurchaseToken());
        params.put("receipt", purchase.getOriginalJson());
        params.put("receiptSign", purchase.getSignature());
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        params.put("sig", PaymentUtils.buildSig(params));
        post(PaymentUtils.onBillingServer(PaymentAdapter.URL_REWARD_REGISTRATION), params, json -> {
            if (json == null) {
                // No answer can be retried. A server refusal is final, with rewardPackageNotFound
                // as the default text.
                listener.onFinishFailToRetry(Utils.getString(R.string.networkErrorMessage));
            } else if (json.optInt("returnCode") == 1) {
                listener.onFinishSuccess(json.optString("message"));
            } else {
                listener.onFinishFailNonRetry(message(json, R.string.rewardPackageNotFound));
            }
        });
    }

    /**
     * optString gives "" for a missing message, so both missing and empty messages fall back to
     * the local string.
     */
    private static String message(JSONObject json, int fallback) {
        String message = json.optString("message");
        return message.isEmpty() ? Utils.getString(fallback) : message;
    }

    private void post(String url, HashMap<String, String> params, Answer answer) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is sent as an empty field, so the form builder always gets a string and
            // every param is still sent.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            mainHandler.post(() -> answer.onAnswer(null));
            return;
        }
        Utils.printLog("GoogleIAPService: post " + url);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Utils.printLog("GoogleIAPService: " + url + " failed: " + e.getMessage());
                mainHandler.post(() -> answer.onAnswer(null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = null;
                try {
                    // The body is read whatever the status, but only a 2xx body is parsed; any
                    // other status leaves json null, which means no answer.
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        json = new JSONObject(body);
                    }
                } catch (IOException | JSONException e) {
                    Utils.printLog("GoogleIAPService: " + url + " unreadable answer: " + e.getMessage());
                } finally {
                    // Closing releases the connection for reuse, also when reading or parsing
                    // failed.
                    response.close();
                }
                // json is assigned more than once, so the lambda needs this final copy.
                JSONObject result = json;
                mainHandler.post(() -> answer.onAnswer(result));
            }
        });
    }
}
