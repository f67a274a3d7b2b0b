package vng.com.gtsdk.gtpaymentkit.model;

/** An order the billing server created for one purchase. */
public class OrderEntity {
    public String orderNumber;

    public OrderEntity(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
