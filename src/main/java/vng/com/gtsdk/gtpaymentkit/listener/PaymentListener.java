/*
 * Game-side outcome of one payment: processing, success, cancel or failure.
 */
package vng.com.gtsdk.gtpaymentkit.listener;

public interface PaymentListener {
    void onProcessing();

    void onSuccess();

    void onCancel();

    void onFail(String message);
}
