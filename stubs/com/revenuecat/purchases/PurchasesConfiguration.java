// Stand-in for com.revenuecat.purchases.PurchasesConfiguration (RevenueCat: a store service, not used
// from the served jar): what Purchases.configure is given.
package com.revenuecat.purchases;

import android.content.Context;

public class PurchasesConfiguration {
    final Context context;

    private PurchasesConfiguration(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final Context context;

        /**
         * The API key names the store account; the stand-in asks no store, so it is not kept.
         */
        public Builder(Context context, String apiKey) {
            this.context = context;
        }

        public PurchasesConfiguration build() {
            return new PurchasesConfiguration(context);
        }
    }
}
