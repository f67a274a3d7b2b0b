/*
 * Result of reward delivery: success, failure worth retrying, or final failure.
 */
package vng.com.gtsdk.gtpaymentkit.listener;

public interface VerifyRewardListener {
    void onFinishSuccess(String message);

    void onFinishFailToRetry(String message);

    void onFinishFailNonRetry(String message);
}
