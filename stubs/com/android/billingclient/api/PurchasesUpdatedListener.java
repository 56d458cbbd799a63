// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener (Play Billing: a store service, not used from the served jar).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
