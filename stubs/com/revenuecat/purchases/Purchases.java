// Stand-in for com.revenuecat.purchases.Purchases (RevenueCat: a store service, not used from the served
// jar): asks no server and knows no purchases; it gives the device a stable anonymous app user id, made
// once and kept in SharedPreferences.
package com.revenuecat.purchases;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class Purchases {
    private static final String PREFS_NAME = "purchases";
    private static final String KEY_APP_USER_ID = "app_user_id";

    private static Purchases sharedInstance;

    private final String appUserID;

    private Purchases(String appUserID) {
        this.appUserID = appUserID;
    }

    public static synchronized Purchases configure(PurchasesConfiguration configuration) {
        SharedPreferences prefs = configuration.context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_APP_USER_ID, null);
        if (id == null) {
            id = "anonymous:" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_APP_USER_ID, id).apply();
        }
        sharedInstance = new Purchases(id);
        return sharedInstance;
    }

    public static synchronized Purchases getSharedInstance() {
        if (sharedInstance == null) {
            throw new IllegalStateException("Purchases.configure has not been called");
        }
        return sharedInstance;
    }

    public String getAppUserID() {
        return appUserID;
    }
}
