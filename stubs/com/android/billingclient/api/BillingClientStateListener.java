// Stand-in for com.android.billingclient.api.BillingClientStateListener (Play Billing: a store service, not used from the served jar).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
