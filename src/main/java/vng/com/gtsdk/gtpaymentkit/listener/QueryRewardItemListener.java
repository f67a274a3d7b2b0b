package vng.com.gtsdk.gtpaymentkit.listener;

import com.android.billingclient.api.Purchase;

public interface QueryRewardItemListener {
    /** purchase is null when there is no reward item. */
    void onQuerySuccess(Purchase purchase);

    void onQueryFail(Error error);
}
