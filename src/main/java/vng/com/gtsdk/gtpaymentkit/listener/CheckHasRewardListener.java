/*
 * Answers whether a reward item is waiting, or gives an error.
 */
package vng.com.gtsdk.gtpaymentkit.listener;

public interface CheckHasRewardListener {
    void onSuccess(boolean hasReward);

    void onError(String message);
}
