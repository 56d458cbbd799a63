/*
 * Keeps the app's credit ledger in integer preferences: current balance, reserved credits, credits
 * spent, export count and the number of credit grants. Each update reads the stored value and
 * writes back the new one. Spending an export's cost also bumps the export count and flags the
 * user for the SubsExpManager subscription experiment once the balance reaches zero or below.
 */
package com.ellezo.salt.utils;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.logging.Log;

public abstract class CreditManager {
    private static final String TAG = "CreditManager";

    public static void addPendingCredits(int addedCredits) {
        int currentTotal = getPendingCredits();

        // Reserved credits are kept apart from the balance; they are only cleared, never moved
        // into it here.
        Preferences.putIntRes(R.string.pref_reserved_credits, currentTotal + addedCredits);

        Log.info(TAG, "addPendingCredits: current credits: " + getCurrentCredits());
        Log.info(TAG, "addPendingCredits: added: " + addedCredits + " reserved: " + currentTotal + " new total: " + getPendingCredits());
    }

    public static void addCredits(int addedCredits) {
        int currentTotal = getCurrentCredits();

        // A negative amount lowers the balance, which has no floor and can go below zero.
        Preferences.putIntRes(R.string.pref_current_credits, currentTotal + addedCredits);
        // Only positive grants count as a bundle; zero or a deduction leaves the count alone.
        if (addedCredits > 0) {
            Preferences.putIntRes(R.string.pref_credit_bundle_count, getCreditBundleCount() + 1);
        }

        Log.info(TAG, "addCredits: added: " + addedCredits + " current: " + currentTotal + " new total: " + getCurrentCredits());
    }

    public static int getExportCost() {
        // Credits charged per export, 1 when the preference is unset.
        return Preferences.getIntRes(R.string.pref_credit_export_ratio_value, 1);
    }

    public static int getCurrentCredits() {
        return Preferences.getIntRes(R.string.pref_current_credits, 0);
    }

    public static int getPendingCredits() {
        return Preferences.getIntRes(R.string.pref_reserved_credits, 0);
    }

    public static void useCredit() {
        // Example: balance 3 and cost 1 give balance 2, used credits up by 1 and export count up
        // by 1.
        addCredits(-getExportCost());
        Preferences.putIntRes(R.string.pref_used_credits, getUsedCredits() + getExportCost());
        incrementExportCount();

        Log.info(TAG, "useCredit: current credits: " + getCurrentCredits());

        // Also true when the balance is already negative, so the flag is set again on each later
        // export.
        if (getCurrentCredits() <= 0)
            SubsExpManager.getInstance().setEligibleForSubsExperiment(true);
    }

    public static void clearPendingCredits() {
        Preferences.putIntRes(R.string.pref_reserved_credits, 0);
    }


    private static void incrementExportCount() {
        Preferences.putIntRes(R.string.pref_export_count, Preferences.getIntRes(R.string.pref_export_count, 0) + 1);
    }

    /**
     * Credits spent on exports so far.
     */
    public static int getUsedCredits() {
        return Preferences.getIntRes(R.string.pref_used_credits, 0);
    }

    /**
     * How many times credits were granted (a bought pack, a reward).
     */
    public static int getCreditBundleCount() {
        return Preferences.getIntRes(R.string.pref_credit_bundle_count, 0);
    }
}
