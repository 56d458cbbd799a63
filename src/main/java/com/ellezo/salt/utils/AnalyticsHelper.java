/*
 * Turns Play Billing Purchase data into analytics. It saves trial details to Preferences and logs
 * the trial-start event, sends one-time events once a subscription passes 3, 6, 9 and 12 months,
 * and works out the Subscribed user property. The period events depend on one boolean flag per
 * period in Preferences, so each is sent at most once while its flag stays set. The subscription
 * period is read from substrings of the purchase's first SKU. recordTrialEntry and
 * reportSubscriptionProperty still save or compute when context is null, while reportSubsPeriods
 * stops at the first period that is due and leaves its flag unset.
 */
package com.ellezo.salt.utils;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;

import org.joda.time.LocalDate;

import timber.log.Timber;

public abstract class AnalyticsHelper {
    /**
     * Product, price, currency and today's date (Joda LocalDate text, yyyy-MM-dd) are stored
     * before the context check, so they are saved even when no event can be sent; a later call
     * overwrites all four.
     */
    public static void recordTrialEntry(Context context, String product, long value, String currency, Analytics.EventValues eventValues) {
        Preferences.putStringRes(R.string.pref_user_entered_subs_trial_product, product);
        Preferences.putLongRes(R.string.pref_user_entered_subs_trial_value, value);
        Preferences.putStringRes(R.string.pref_user_entered_subs_trial_currency, currency);
        LocalDate trialStartDate = LocalDate.now();
        Preferences.putStringRes(R.string.pref_user_entered_subs_trial_date, trialStartDate.toString());
        Timber.d("onUserEnteredTrial trial start date: %s", trialStartDate.toString());
        if (context == null) return;
        Analytics.logSubsStartTrial(context, product, value, currency, eventValues);
    }

    /**
     * Only the first SKU of the purchase is read, so a purchase with an empty SKU list makes
     * get(0) throw.
     */
    private static boolean isWeekly(Purchase activeSubscription) {
        return activeSubscription.getSkus().get(0).contains("weekly");
    }

    private static boolean isMonthly(Purchase activeSubscription) {
        return activeSubscription.getSkus().get(0).contains("monthly");
    }

    private static boolean isYearly(Purchase activeSubscription) {
        return activeSubscription.getSkus().get(0).contains("yearly");
    }

    /**
     * Sends subs periods events to analytics once. It checks the order purchase date, : 3 6 9 12 months.
     *
     * @param context      activity context.
     * @param activeActive the latest order.
     */
    public static void reportSubsPeriods(Context context, Purchase activeActive) {
        if (activeActive == null) return;

        // All four checks use this one purchase time. Each check passes when today plus three
        // days, moved back by the period, falls after the purchase date, so the events fire up to
        // about two days early. Example: for a purchase on day 10 of a month, the 3-month event
        // fires from day 8 of the month three months later.
        long purchaseOrderMS = activeActive.getPurchaseTime();
        // The flag is tested first, so a period already reported skips the subscription lookup;
        // isActiveSubscription is asked again for each period.
        if (!Preferences.getBooleanRes(R.string.pref_user_reported_subs_3_months_period, false)
                && SubsExpManager.getInstance().isActiveSubscription()
        ) {
            LocalDate purchaseTime = new LocalDate(purchaseOrderMS);
            if (LocalDate.now()
                    .plusDays(3)
                    .minusMonths(3)
                    .isAfter(purchaseTime)) {
                // Returning here leaves this flag and every later flag unset, so the same periods
                // are checked again on the next call.
                if (context == null) return;
                Timber.d("reportActiveSubsPayment Three months has ended %s", Preferences.getStringRes(R.string.pref_user_entered_subs_trial_product));
                Analytics.builder(context)
                        .setEvent(Analytics.Event.Subs3Months)
                        .send();
                // The flag is set only after send, so a failure before this line lets the event be
                // tried again later.
                Preferences.putBooleanRes(R.string.pref_user_reported_subs_3_months_period, true);
            }
        }
        // The periods are checked independently: a first call 13 months after purchase sends the
        // 3, 6, 9 and 12 month events in that order in a single pass.
        if (!Preferences.getBooleanRes(R.string.pref_user_reported_subs_6_months_period, false)
                && SubsExpManager.getInstance().isActiveSubscription()
        ) {
            LocalDate purchaseTime = new LocalDate(purchaseOrderMS);
            if (LocalDate.now()
                    .plusDays(3)
                    .minusMonths(6)
                    .isAfter(purchaseTime)) {
                if (context == null) return;
                Timber.d("reportActiveSubsPayment Six months has ended %s", Preferences.getStringRes(R.string.pref_user_entered_subs_trial_product));
                Analytics.builder(context)
                        .setEvent(Analytics.Event.Subs6Months)
                        .send();
                Preferences.putBooleanRes(R.string.pref_user_reported_subs_6_months_period, true);
            }
        }
        if (!Preferences.getBooleanRes(R.string.pref_user_reported_subs_9_months_period, false)
                && SubsExpManager.getInstance().isActiveSubscription()
        ) {
            LocalDate purchaseTime = new LocalDate(purchaseOrderMS);
            if (LocalDate.now()
                    .plusDays(3)
                    .minusMonths(9)
                    .isAfter(purchaseTime)) {
                if (context == null) return;
                Timber.d("reportActiveSubsPayment Nine months has ended %s", Preferences.getStringRes(R.string.pref_user_entered_subs_trial_product));
                Analytics.builder(context)
                        .setEvent(Analytics.Event.Subs9Months)
                        .send();
                Preferences.putBooleanRes(R.string.pref_user_reported_subs_9_months_period, true);
            }
        }
        if (!Preferences.getBooleanRes(R.string.pref_user_reported_subs_12_months_period, false)
                && SubsExpManager.getInstance().isActiveSubscription()
        ) {
            LocalDate purchaseTime = new LocalDate(purchaseOrderMS);
            if (LocalDate.now()
                    .plusDays(3)
                    .minusYears(1)
                    .isAfter(purchaseTime)) {
                if (context == null) return;
                Timber.d("reportActiveSubsPayment One year has ended %s", Preferences.getStringRes(R.string.pref_user_entered_subs_trial_product));
                Analytics.builder(context)
                        .setEvent(Analytics.Event.Subs12Months)
                        .send();
                Preferences.putBooleanRes(R.string.pref_user_reported_subs_12_months_period, true);
            }
        }
    }

    /**
     * sends the subscription status to analytics
     *
     * @param context      app context
     * @param activeActive the latest order.
     */
    public static Analytics.PropertyValues reportSubscriptionProperty(Context context, Purchase activeActive) {
        // UnSubscribed stays when the purchase is null or its first SKU contains none of "weekly",
        // "monthly" or "yearly".
        Analytics.PropertyValues propertyValue = Analytics.PropertyValues.UnSubscribed;
        if (activeActive != null) {
            // An auto-renewing purchase selects a Subscribed value; otherwise an UnSubscribed
            // value with the same period is chosen.
            boolean active = activeActive.isAutoRenewing();
            long purchaseOrderMs = activeActive.getPurchaseTime();
            LocalDate purchaseTime = new LocalDate(purchaseOrderMs);
            // isAfter is strict, so firstMonth is true whenever the purchase date is at most two
            // days after today; only a purchase date three or more days ahead reaches the Trial
            // values below.
            boolean firstMonth = LocalDate.now().plusDays(3).isAfter(purchaseTime);
            if (firstMonth) {
                if (active) {
                    // The three checks run in order and each overwrites the last, so a SKU
                    // containing both "monthly" and "yearly" ends as the Yearly value.
                    if (isWeekly(activeActive))
                        propertyValue = Analytics.PropertyValues.SubscribedWeekly;
                    if (isMonthly(activeActive))
                        propertyValue = Analytics.PropertyValues.SubscribedMonthly;
                    if (isYearly(activeActive))
                        propertyValue = Analytics.PropertyValues.SubscribedYearly;
                } else {
                    if (isWeekly(activeActive))
                        propertyValue = Analytics.PropertyValues.UnSubscribedWeekly;
                    if (isMonthly(activeActive))
                        propertyValue = Analytics.PropertyValues.UnSubscribedMonthly;
                    if (isYearly(activeActive))
                        propertyValue = Analytics.PropertyValues.UnSubscribedYearly;
                }
            } else {
                if (active) {
                    if (isWeekly(activeActive))
                        propertyValue = Analytics.PropertyValues.SubscribedWeeklyTrial;
                    if (isMonthly(activeActive))
                        propertyValue = Analytics.PropertyValues.SubscribedMonthlyTrial;
                    if (isYearly(activeActive))
                        propertyValue = Analytics.PropertyValues.SubscribedYearlyTrial;
                } else {
                    if (isWeekly(activeActive))
                        propertyValue = Analytics.PropertyValues.UnSubscribedWeeklyTrial;
                    if (isMonthly(activeActive))
                        propertyValue = Analytics.PropertyValues.UnSubscribedMonthlyTrial;
                    if (isYearly(activeActive))
                        propertyValue = Analytics.PropertyValues.UnSubscribedYearlyTrial;
                }
            }
        }
        Timber.d("reportSubscriptionProperty subscribed state is %s", propertyValue.getValue());
        // Without a context the computed value is still returned, but no property is set.
        if (context == null) return propertyValue;
        Analytics.setUserProperty(context, Analytics.Property.Subscribed, propertyValue);
        Timber.d("Updating property Subscribed to %s", propertyValue.toString());
        return propertyValue;
    }
}
