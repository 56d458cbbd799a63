// Stand-in for com.android.billingclient.api.Purchase (Play Billing: a store service, not used from the served jar): a paid product. The stand-in store makes none by itself; only
// tests make them, through the package-visible constructor (see BillingClient.setPaidForTest).
package com.android.billingclient.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String productId;
    private final String productType;
    private final long purchaseTime;
    private final boolean autoRenewing;
    /**
     * Each object gets a fresh random token here rather than one issued by the store.
     */
    private final String purchaseToken = UUID.randomUUID().toString();

    Purchase(String productId, String productType, long purchaseTime, boolean autoRenewing) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseTime = purchaseTime;
        this.autoRenewing = autoRenewing;
    }

    String getProductType() {
        return productType;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(getProducts());
    }

    /**
     * This is always PURCHASED in this stub; the real class can also report a pending purchase.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    /**
     * The JSON is built from these four fields only, not taken from the store's own purchase data.
     */
    public String getOriginalJson() {
        JsonObject json = new JsonObject();
        JsonArray products = new JsonArray();
        products.add(productId);
        json.add("productIds", products);
        json.addProperty("purchaseTime", purchaseTime);
        json.addProperty("purchaseToken", purchaseToken);
        json.addProperty("autoRenewing", autoRenewing);
        return json.toString();
    }

    /**
     * The stand-in store signs nothing.
     */
    public String getSignature() {
        return "";
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + getOriginalJson();
    }
}
