package com.android.billingclient.api;

/**
 * Test code only: what the billing stand-in's store holds as paid (nothing unless a test says so).
 */
public final class TestStore {

    public static Purchase purchase(String productId, String productType, long purchaseTime, boolean autoRenewing) {
        return new Purchase(productId, productType, purchaseTime, autoRenewing);
    }

    /**
     * No argument makes the store unpaid again.
     */
    public static void setPaid(Purchase... purchases) {
        BillingClient.setPaidForTest(purchases);
    }
}
