// Stand-in for the store billing client library: which purchase history to query.
package com.android.billingclient.api;

public class QueryPurchaseHistoryParams {
    private final String productType;

    private QueryPurchaseHistoryParams(String productType) {
        this.productType = productType;
    }

    public String getProductType() {
        return productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchaseHistoryParams build() {
            // Builds even when no product type was set; the library's build() throws for a missing
            // type.
            return new QueryPurchaseHistoryParams(productType);
        }
    }
}
