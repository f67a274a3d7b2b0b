package vng.com.gtsdk.gtpaymentkit.process;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import vng.com.gtsdk.gtpaymentkit.helper.PaymentUtils;
import vng.com.gtsdk.gtpaymentkit.model.ReceiptInfo;

/**
 * Receipts the billing server could not verify, cached under "gtVerifyReceipt". Once started, each
 * one is handed to the callback when its wait (TimeVerify) is over. The callback gets the cached
 * list itself, and removes the receipt from it and saves it when the try is over.
 */
public class RetryReceipt {

    public interface RetryReceiptCallback {
        void onFinish(ReceiptInfo receiptInfo, ArrayList<ReceiptInfo> mList);
    }

    private static final String CACHE_KEY = "gtVerifyReceipt";
    private static final RetryReceipt instance = new RetryReceipt();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable replay = this::replayDue;
    /** Receipts handed to the callback whose try is not over yet. */
    private final Set<ReceiptInfo> inFlight = Collections.newSetFromMap(new IdentityHashMap<>());
    private ArrayList<ReceiptInfo> receipts;
    private RetryReceiptCallback callback;
    private boolean started;

    public static RetryReceipt getInstance() {
        return instance;
    }

    public void setCallback(RetryReceiptCallback callback) {
        this.callback = callback;
    }

    public synchronized void start() {
        started = true;
        schedule();
    }

    /** True while a receipt of this item waits to be verified. */
    public synchronized boolean isItemHashNotVerified(String itemID) {
        for (ReceiptInfo info : list()) {
            if (itemID != null && itemID.equals(info.getSkuID())) {
                return true;
            }
        }
        return false;
    }

    /** Caches the receipt's next try. */
    public synchronized void updateReceipt(ReceiptInfo receiptInfo) {
        list().add(receiptInfo);
        PaymentUtils.saveListToCache(list(), CACHE_KEY);
        schedule();
    }

    private ArrayList<ReceiptInfo> list() {
        if (receipts == null) {
            receipts = PaymentUtils.loadListFromCache(CACHE_KEY);
        }
        return receipts;
    }

    private void schedule() {
        handler.removeCallbacks(replay);
        if (!started) {
            return;
        }
        inFlight.retainAll(list());
        long next = Long.MAX_VALUE;
        for (ReceiptInfo info : list()) {
            if (!inFlight.contains(info)) {
                next = Math.min(next, info.getNextTime());
            }
        }
        if (next != Long.MAX_VALUE) {
            handler.postDelayed(replay, Math.max(0, next - System.currentTimeMillis()));
        }
    }

    private void replayDue() {
        ArrayList<ReceiptInfo> due = new ArrayList<>();
        synchronized (this) {
            long now = System.currentTimeMillis();
            for (ReceiptInfo info : callback == null ? new ArrayList<ReceiptInfo>() : list()) {
                if (!inFlight.contains(info) && info.getNextTime() <= now) {
                    inFlight.add(info);
                    due.add(info);
                }
            }
        }
        for (ReceiptInfo info : due) {
            callback.onFinish(info, list());
        }
        synchronized (this) {
            schedule();
        }
    }
}
