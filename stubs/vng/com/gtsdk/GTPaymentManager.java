// Stand-in for the sign-in and billing service SDK core: payments, handed to the own store payment kit.
package vng.com.gtsdk;

import android.app.Activity;

import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.gtpaymentkit.adapter.PaymentAdapter;
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener;

public class GTPaymentManager {
    private static PaymentAdapter adapter;

    static synchronized PaymentAdapter getAdapter() {
        if (adapter == null) {
            adapter = new PaymentAdapter();
        }
        return adapter;
    }

    public static void pay(Activity activity, PaymentInfo info, PaymentListener listener) {
        if (activity != null) {
            Utils.setActivity(activity);
        }
        getAdapter().start(info, listener);
    }
}
