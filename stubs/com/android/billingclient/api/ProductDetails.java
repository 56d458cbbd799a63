// Stand-in for com.android.billingclient.api.ProductDetails (Play Billing: a store service, not used from the served jar): a product of the stand-in store's catalogue with its
// price. A subscription has one offer with one pricing phase, its full price.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {

    public static final class OneTimePurchaseOfferDetails extends Price {
        OneTimePurchaseOfferDetails(Price price) {
            super(price.formatted, price.micros, price.currency);
        }
    }

    public static final class PricingPhase extends Price {
        PricingPhase(Price price) {
            super(price.formatted, price.micros, price.currency);
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    /** A price as the store reports it; the offer types above read it through these getters. */
    static class Price {
        final String formatted;
        final long micros;
        final String currency;

        Price(String formatted, long micros, String currency) {
            this.formatted = formatted;
            this.micros = micros;
            this.currency = currency;
        }

        public String getFormattedPrice() {
            return formatted;
        }

        public long getPriceAmountMicros() {
            return micros;
        }

        public String getPriceCurrencyCode() {
            return currency;
        }
    }

    private final String productId;
    private final String productType;
    private final Price price;

    ProductDetails(String productId, String productType, Price price) {
        this.productId = productId;
        this.productType = productType;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * The price of a one-time product; null for a subscription.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails(price) : null;
    }

    /**
     * The offers of a subscription; null for a one-time product.
     */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        if (!BillingClient.ProductType.SUBS.equals(productType)) {
            return null;
        }
        PricingPhases phases = new PricingPhases(Collections.singletonList(new PricingPhase(price)));
        return Collections.singletonList(new SubscriptionOfferDetails(productId + ":base", phases));
    }
}
