package com.ellezo.salt.utils;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.logging.Log;

public abstract class CreditManager {
    private static final String TAG = "CreditManager";

    /**
     * Reserved credits are kept apart from current credits; a negative amount subtracts and no
     * floor is applied.
     */
    public static void addReservedCredits(int addedCredits) {
        int currentTotal = getReservedCredits();

        Preferences.putIntRes(R.string.pref_reserved_credits, currentTotal + addedCredits);

        Log.info(TAG, "addReservedCredits: current credits: " + getCurrentCredits());
        Log.info(TAG, "addReservedCredits: added: " + addedCredits + " reserved: " + currentTotal + " new total: " + getReservedCredits());
    }

    /**
     * Negative amounts deduct; the balance is not clamped and can go below zero.
     */
    public static void addUserCredits(int addedCredits) {
        int currentTotal = getCurrentCredits();

        Preferences.putIntRes(R.string.pref_current_credits, currentTotal + addedCredits);

        Log.info(TAG, "addUserCredits: added: " + addedCredits + " current: " + currentTotal + " new total: " + getCurrentCredits());
    }

    public static int getExportRatio() {
        // Defaults to one credit per export when unset.
        return Preferences.getIntRes(R.string.pref_credit_export_ratio_value, 1);
    }

    public static int getCurrentCredits() {
        return Preferences.getIntRes(R.string.pref_current_credits, 0);
    }

    public static int getReservedCredits() {
        return Preferences.getIntRes(R.string.pref_reserved_credits, 0);
    }

    public static void onExportImage() {
        addUserCredits(-getExportRatio());
        incrementExportCount();

        Log.info(TAG, "onExportImage: current credits: " + getCurrentCredits());

        // Checked after the deduction: with a ratio of 3 and 2 credits the balance becomes -1 and
        // the flag is set.
        if (getCurrentCredits() <= 0)
            SubsExpManager.getInstance().setEligibleForSubsExperiment(true);
    }

    public static void clearReservedCredits() {
        Preferences.putIntRes(R.string.pref_reserved_credits, 0);
    }


    private static void incrementExportCount() {
        Preferences.putIntRes(R.string.pref_export_count, Preferences.getIntRes(R.string.pref_export_count, 0) + 1);
    }
}
