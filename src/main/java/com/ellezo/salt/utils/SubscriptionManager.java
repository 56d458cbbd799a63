/*
 * Takes a snapshot of the sticker market free-trial and subscription state from preferences when
 * constructed and answers questions about it. The static setters write preferences but don't
 * change existing instances, so a new instance is needed to see their effect. The trial state is
 * stored as a FreeTrialState ordinal. isValid requires the valid-subscription flag and, during an
 * active trial, limits downloads to one per calendar day using the last download date that
 * StickerPacksUtils stores.
 */
package com.ellezo.salt.utils;

import android.text.TextUtils;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;

import org.joda.time.LocalDate;

public class SubscriptionManager {

    private LocalDate lastDownloadDate;
    private boolean purchasedPlan;
    private boolean active;
    private boolean finished;
    private boolean validSubscription;

    public SubscriptionManager() {
        // An absent preference reads as None. PurchasedPlan counts as finished as well as
        // purchased.
        int freeTrialStatus = Preferences.getIntRes(R.string.pref_sticker_market_free_subs_activated, FreeTrialState.getStateOrdinal(FreeTrialState.None));
        this.active = freeTrialStatus == FreeTrialState.Active.ordinal();
        this.finished = freeTrialStatus == FreeTrialState.Finished.ordinal() || freeTrialStatus == FreeTrialState.PurchasedPlan.ordinal();
        this.purchasedPlan = freeTrialStatus == FreeTrialState.PurchasedPlan.ordinal();
        this.validSubscription = Preferences.getBooleanRes(R.string.pref_sticker_market_valid_subscription, false);

        String last = Preferences.getStringResOrDefault(R.string.pref_sticker_market_free_subs_last_download_date, null);
        // The date is read back from the string written by LocalDate.toString. An empty or absent
        // value leaves the field null.
        this.lastDownloadDate = TextUtils.isEmpty(last) ? null : new LocalDate(last);
    }

    public static void setPurchasedPlan() {
        Preferences.putIntRes(R.string.pref_sticker_market_free_subs_activated, FreeTrialState.getStateOrdinal(FreeTrialState.PurchasedPlan));
        Preferences.putBooleanRes(R.string.pref_sticker_market_valid_subscription, true);
    }

    public static void setActive() {
        Preferences.putIntRes(R.string.pref_sticker_market_free_subs_activated, FreeTrialState.getStateOrdinal(FreeTrialState.Active));
        Preferences.putBooleanRes(R.string.pref_sticker_market_valid_subscription, true);
    }

    /**
     * Examples: an active trial with the last download yesterday gives true, and with the last
     * download today gives false. A valid subscription that is not in an active trial always gives
     * true.
     */
    public boolean isValid() {
        if (!this.validSubscription) {
            return false;
        }
        if (this.active) {
            // If the user has never downloaded anything, they may do so
            if (this.lastDownloadDate == null) {
                return true;
            }

            // Compare the last download date with the current date
            return lastDownloadDate.isBefore(LocalDate.now());
        }

        return true;
    }

    public boolean wasSubscribed() {
        return purchasedPlan;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isActive() {
        return active;
    }

    public boolean hasUsedFreeTrial() {
        return active || finished;
    }

    /**
     * The ordinals are persisted in preferences, so reordering or inserting constants would change
     * the meaning of stored values.
     */
    public enum FreeTrialState {
        None,
        Active,
        Finished,
        PurchasedPlan;

        public static FreeTrialState getStateFromOrdinal(Integer index) {
            // null maps to None. An index outside 0..3 throws ArrayIndexOutOfBoundsException.
            return index == null ? None : values()[index];
        }

        public static int getStateOrdinal(FreeTrialState state) {
            return state.ordinal();
        }
    }
}
