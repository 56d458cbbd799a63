package com.ellezo.salt.utils;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.logging.Log;

/*
    This class handles the business logic for the
    new subscriptions experiment. All the decisions
    regarding wheather user should be shown subscription
    or other offers should be determined here
 */
public class SubsExpManager {

    /**
     * volatile pairs with the double-checked locking in getInstance, so other threads never see a
     * partly built instance.
     */
    private static volatile SubsExpManager instance;

    private SubsExpManager() {
    }

    public static SubsExpManager getInstance() {
        if (instance == null) {
            synchronized (SubsExpManager.class) {
                if (instance == null) {
                    instance = new SubsExpManager();
                }
            }
        }
        return instance;
    }

    /**
     * indicates that the app is in subscriptions experiment.
     *
     * @return true if app is in subscriptions experiment
     */
    public boolean isInSubsExperiment() {
        // Eligibility alone is not enough. At least one of the four remote config experiment flags
        // must also be on.
        return isEligibleForSubsExperiment()
                && (FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_free_trial_low_price")
                || FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_free_trial_high_price")
                || FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_initial_credits_low_price")
                || FirebaseRemoteConfig.getInstance().getBoolean("subs_experiment_initial_credits_high_price"));
    }

    /**
     * get value of pref_eligible_for_subs_experiment
     * key from shared preferences. Determines if new user
     * is eligible for subs experiment or not.
     *
     * @return true if eligible for subscription experiment
     */
    public boolean isEligibleForSubsExperiment() {
        // Defaults to false until TaskController stores a value on startup.
        return Preferences.getBooleanRes(R.string.pref_eligible_for_subs_experiment, false);
    }

    /**
     * checks pref_subscription_property key in shared preferences
     * and returns property value associated with the key
     *
     * @return value of pref_subscription_property
     */
    public String getSubscriptionProperty() {
        // null when no property has been stored yet.
        return Preferences.getStringResOrDefault(R.string.pref_subscription_property, null);
    }

    /**
     * returns pref_export_count value from shared preferences.
     * Keeps track of total number of exports made by the user
     *
     * @return export count as int
     */
    public static int getExportCount() {
        return Preferences.getIntRes(R.string.pref_export_count, 0);
    }

    /**
     * increments value of pref_export_count by 1
     */
    public void registerExport() {
        int exportCount = getExportCount() + 1;
        Preferences.putIntRes(R.string.pref_export_count, exportCount);
    }

    /**
     * returns value of pref_experiment_export_count key from
     * shared preferences. keeps track of the number
     * of exports left to the user in subscription experiment.
     *
     * @return experiment export count
     */
    public int getExperimentExportLimit() {
        // Defaults to 20 when unset, so a new user starts with 20 experiment exports.
        return Preferences.getIntRes(R.string.pref_experiment_export_count, 20);
    }

    /**
     * decrements value of pref_experiment_export_count by 1
     */
    public void useInitialCredit() {
        // No lower bound is applied: at 0 this stores -1. Callers check the limit before
        // decrementing.
        int importLimit = getExperimentExportLimit() - 1;
        Preferences.putIntRes(R.string.pref_experiment_export_count, importLimit);
    }

    /**
     * gets a new purchase object and updates sub property value
     * accordingly.
     *
     * @param context  application context
     * @param purchase contains current subscription status
     */
    public void updateSubscriptionProperty(Context context, Purchase purchase) {
        //get existing values
        Analytics.PropertyValues prevSubsProperty = Analytics.PropertyValues.getPropertyValuesFromValue(getSubscriptionProperty());

        //report the new subscription property to the analytics
        Analytics.PropertyValues newSubsProperty =
                AnalyticsHelper.reportSubscriptionProperty(context, purchase);

        //update shared preferences
        Preferences.putStringRes(R.string.pref_subscription_property, newSubsProperty.getValue());

        // The previous property was read before the preference was overwritten, so PromotionUtils
        // sees the transition. The preference is updated even when context or purchase is null;
        // only the promotion step is skipped.
        if (context != null && purchase != null) {
            PromotionUtils.onSubsPropertyChange(prevSubsProperty, newSubsProperty, purchase.getPurchaseTime());
        }
    }

    public String getActiveSubscriptionSku() {
        return Preferences.getStringResOrDefault(R.string.pref_active_subscription_sku, null);
    }

    public String getActiveSubscriptionToken() {
        return Preferences.getStringResOrDefault(R.string.pref_active_subscription_token, null);
    }

    public boolean isActiveSubscription() {
        return Preferences.getBooleanRes(R.string.pref_active_subscription, false);
    }

    /**
     * All three values are written together. The sku and token are stored even when active is
     * false.
     */
    public void setActiveSubscription(boolean active, String sku, String purchaseToken) {
        Preferences.putBooleanRes(R.string.pref_active_subscription, active);
        Preferences.putStringRes(R.string.pref_active_subscription_sku, sku);
        Preferences.putStringRes(R.string.pref_active_subscription_token, purchaseToken);
    }

    /**
     * Called on every launch from upgradeAppOperations, so eligibility is recomputed each time.
     */
    public void setEligibleForSubsExperiment(boolean eligible) {
        Preferences.putBooleanRes(R.string.pref_eligible_for_subs_experiment, eligible);
        Log.i(SubsExpManager.class.getSimpleName(), "app is in subs experiment " + eligible);
    }

    /**
     * Subscriptions are offered to users in the experiment; a subscriber can always manage theirs.
     */
    public boolean isSubscriptionEnabled() {
        return isActiveSubscription() || isInSubsExperiment();
    }
}
