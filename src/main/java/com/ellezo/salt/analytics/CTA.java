package com.ellezo.salt.analytics;

import com.ellezo.salt.AppLoader;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds the user's traits for analytics; each one is sent to Firebase Analytics as a user property.
 */
public class CTA {

    private static CTA instance;

    public static synchronized CTA getInstance() {
        if (instance == null) {
            instance = new CTA();
        }
        return instance;
    }

    public void setBusinessCategory(String businessCategory) {
        FirebaseAnalytics.getInstance(AppLoader.appContext).setUserProperty("business_category", businessCategory);
    }
}
