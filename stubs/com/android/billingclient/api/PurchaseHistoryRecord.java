// Stand-in for com.android.billingclient.api.PurchaseHistoryRecord (Play Billing: a store service, not used from the served jar): a product bought earlier.
package com.android.billingclient.api;

import java.util.List;

public class PurchaseHistoryRecord {
    private final List<String> products;

    PurchaseHistoryRecord(List<String> products) {
        this.products = products;
    }

    public List<String> getProducts() {
        return products;
    }
}
