package vng.com.gtsdk.gtpaymentkit.adapter;

import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.core.model.RewardInfo;
import vng.com.gtsdk.gtpaymentkit.listener.CheckHasRewardListener;
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener;
import vng.com.gtsdk.gtpaymentkit.listener.VerifyRewardListener;
import vng.com.gtsdk.gtpaymentkit.process.PassPayment;

/**
 * One payment at a time: start keeps the item and the game's listener, and the adapter reports the
 * outcome through onSuccess or onFail.
 */
public abstract class BasePaymentAdapter {

    protected PaymentInfo paymentInfo;
    private PaymentListener paymentListener;

    /** The billing server's receipt verification address; order creation sits beside it. */
    protected void setWalletUrl(String url) {
        PassPayment.getInstance().setWalletUrl(url);
    }

    public void start(PaymentInfo info, PaymentListener listener) {
        paymentInfo = info;
        paymentListener = listener;
        if (listener != null) {
            listener.onProcessing();
        }
    }

    protected void onSuccess() {
        if (paymentListener != null) {
            paymentListener.onSuccess();
        }
    }

    protected void onFail(String message) {
        if (paymentListener != null) {
            paymentListener.onFail(message);
        }
    }

    public abstract void checkItemReward(CheckHasRewardListener checkHasRewardListener);

    public abstract void verifyRewared(RewardInfo rewardInfo, VerifyRewardListener verifyRewardListener);
}
