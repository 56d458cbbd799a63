// Stand-in for com.android.billingclient.api.PurchasesResponseListener (Play Billing: a store service, not used from the served jar).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
