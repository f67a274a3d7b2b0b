package vng.com.gtsdk.gtpaymentkit.listener;

import vng.com.gtsdk.gtpaymentkit.model.ReceiptInfo;

public interface VerifyCallback {
    void verifySuccess();

    /** The server rejected the receipt. */
    void verifyFail(String message);

    /** The server could not be reached or gave no answer; receiptVerifyInfo is the next try. */
    void retryReceipt(ReceiptInfo receiptVerifyInfo, String message);
}
