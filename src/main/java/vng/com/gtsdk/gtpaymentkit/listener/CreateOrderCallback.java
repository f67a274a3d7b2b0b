/*
 * Result of order creation: the created order, or a failure message.
 */
package vng.com.gtsdk.gtpaymentkit.listener;

import vng.com.gtsdk.gtpaymentkit.model.OrderEntity;

public interface CreateOrderCallback {
    void createSuccess(OrderEntity orderEntity);

    void createFail(String message);
}
