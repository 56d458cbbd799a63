/*
 * Runs one-off migration steps when the app version changes, picking them from the old and new
 * version numbers. The only step with an effect posts the logo-maker promo event once, guarded by
 * a stored preference.
 */
package com.ellezo.salt.utils;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.ObserversCenter;
import com.ellezo.salt.classes.Preferences;

import timber.log.Timber;

public class UpgradeAppOps {

    private void upgradeToVersion26() {
    }

    private void showLogoMakerPromo() {
        Timber.d("upgradeToVersion49");
        if (!Preferences.getBooleanRes(R.string.pref_user_saw_get_logo_maker_dialog, false)) {
            Utils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ObserversCenter.getInstance().notifyObservers(ObserversCenter.EVENT_DELETE);
                }
            });

            // The flag is stored at once, before the posted event runs, so a later upgrade pass
            // skips the promo.
            Preferences.putBooleanRes(R.string.pref_user_saw_get_logo_maker_dialog, true);
        }
    }

    public void upgradeApp(int from, int to) {
        Timber.d("old version: %s", from);
        Timber.d("new version: %s", to);
        // upgrading from these versions needs no work
        if (from == 140 || from == 141) {
            return;
        }
        // Cases fall through with no break: going from 26 to 60 passes the 27 and 55 checks and
        // shows the promo; going from 30 to 50 returns at the 55 check; a version with no case,
        // such as 49, does nothing.
        switch (from) {
            case 26:
                if (to <= 26) return;
                upgradeToVersion26();
            case 27:
                if (to <= 27) return;
            case 28:
            case 29:
            case 30:
            case 31:
            case 46:
            case 47:
            case 48:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                if (to <= 55) {
                    return;
                }
                showLogoMakerPromo();
        }
    }
}
