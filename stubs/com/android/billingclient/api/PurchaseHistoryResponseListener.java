// Stand-in for com.android.billingclient.api.PurchaseHistoryResponseListener (Play Billing: a store service, not used from the served jar).
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords);
}
