// Stand-in for the store billing client library: a product the store sells and its price.
package com.android.billingclient.api;

public class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails offer;

    /** A one-time (in-app) product; the price is in micros, 1,000,000 per currency unit. */
    public ProductDetails(String productId, long priceAmountMicros, String priceCurrencyCode, String formattedPrice) {
        this.productId = productId;
        // The type is always INAPP here; the library parses ProductDetails from the store's
        // answer, and they can be subscriptions with subscription offers instead of a one-time
        // offer.
        this.productType = BillingClient.ProductType.INAPP;
        this.offer = new OneTimePurchaseOfferDetails(priceAmountMicros, priceCurrencyCode, formattedPrice);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', productType='" + productType + "', price='" + offer.getFormattedPrice() + "'}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode, String formattedPrice) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.formattedPrice = formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
