/*
 * Decides when to offer promotions and keeps the state they depend on in preferences. The half-off
 * promotion is a timed window. startIntroToHalfOff sets an active flag and an end time one
 * Definitions.dayMillis ahead, then schedules a worker 24 hours out. isHalfOffPromoEndingSoon is
 * true while that end time is still at most dayMillis away, and isHalfOffPromoReady becomes true
 * once the end time has passed. onSubsPromoScreenExit and onSubsPropertyChange start the window
 * and resetHalfOffPromo clears it, while the other checks gate page-flow, cross-app and rate-us
 * prompts on export counts, installed packages and stored show history.
 */
package com.ellezo.salt.utils;

import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.classes.PromoHalfOffBuyBack;
import com.ellezo.salt.workers.IntroToHalfOffNotifyWorker;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public abstract class PromotionUtils {
    /**
     * Returns 0 when nothing was stored or after resetHalfOffPromo.
     */
    public static long getSubsValidityEndTime() { return Preferences.getLongRes(R.string.pref_promo_current_subs_validity_end_time, 0L); }

    public static long getIntroductoryEndTime() {
        return Preferences.getLongRes(R.string.pref_promo_24_introductory_end_time, 0L);
    }

    public static boolean isHalfOffPromoReady() {
        // If Half off promo is activated and introductory time has passed we can offer half off promo...
        if (Preferences.getBooleanRes(R.string.pref_promo_24_introductory_to_half_off_active, false)) {
            // A missing end time reads as 0, which is in the past, so an active flag with no end
            // time counts as ready; an end time exactly equal to now gives 0 and also true.
            long introductoryEndTime = getIntroductoryEndTime();
            long currentTime = System.currentTimeMillis();
            long timeDiff = introductoryEndTime - currentTime;
            return timeDiff <= 0;
        }
        return false;
    }

    public static boolean isHalfOffPromoEndingSoon() {
        if (Preferences.getBooleanRes(R.string.pref_promo_24_introductory_to_half_off_active, false)) {
            // The default Integer.MAX_VALUE, read as epoch milliseconds, is long past, so a
            // missing end time gives a negative timeLeft and false.
            long introductoryEndTime = Preferences.getLongRes(R.string.pref_promo_24_introductory_end_time, Integer.MAX_VALUE);
            long currentTime = System.currentTimeMillis();
            long timeLeft = introductoryEndTime - currentTime;
            // Right after startIntroToHalfOff, timeLeft is just under dayMillis, so this is true
            // and isHalfOffPromoReady is false; once the end time passes, the two results swap.
            return timeLeft >= 0 && timeLeft <= Definitions.dayMillis;
        }
        return false;
    }

    /**
     * Check if Link app is installed.
     */
    public static boolean isLinkAppInstalled(Context context) {
        return Utils.isPackageInstalled(context, context.getString(R.string.package_name_link));
    }

    public static boolean isLogoMakerInstalled(Context context) {
        return Utils.isPackageInstalled(context, context.getString(R.string.package_name_logo_maker));
    }

    public static boolean isPosterMakerInstalled(Context context) {
        return Utils.isPackageInstalled(context, context.getString(R.string.package_name_poster_maker));
    }

    public static void onSubsPromoScreenExit() {
        // The counter is saved before the check, so every exit is counted even when no promo
        // starts.
        int timesScreenExited = Preferences.getIntRes(R.string.pref_exited_subs_promo_screen, 0) + 1;
        Preferences.putIntRes(R.string.pref_exited_subs_promo_screen, timesScreenExited);
        // Uses == 3, so only the third exit can start the promo and no later exit does, even if
        // the other conditions become true.
        if (timesScreenExited == 3
                && SubsExpManager.getInstance().isInSubsExperiment()
                && !SubsExpManager.getInstance().isActiveSubscription()
                && !PromotionUtils.isHalfOffPromoReady()
                && !PromotionUtils.isHalfOffPromoEndingSoon())
            PromotionUtils.startIntroToHalfOff(AppLoader.appContext, true);
    }

    public static void onSubsPropertyChange(Analytics.PropertyValues previousProperty, Analytics.PropertyValues currentProperty, long subscriptionEndTime) {
        // Both properties must be non-null because the log line calls toString on them.
        PromoHalfOffBuyBack promoInfo = new PromoHalfOffBuyBack(previousProperty, currentProperty, subscriptionEndTime);
        Timber.d("onSubsPropertyChange previousProperty %s currentProperty %s", previousProperty.toString(), currentProperty.toString());
        // Any change other than a fresh unsubscription leaves all promo state untouched.
        if (!promoInfo.isJustUnsubscribed()) return;

        Timber.d("onSubsPropertyChange state changed to unsubscribed");
        Preferences.putLongRes(R.string.pref_promo_current_subs_validity_end_time, promoInfo.getSubsEndTime());
        PromotionUtils.startIntroToHalfOff(AppLoader.appContext, true);
    }

    public static void resetHalfOffPromo(){
        // Clearing the flag makes isHalfOffPromoReady and isHalfOffPromoEndingSoon both return
        // false whatever times are stored.
        Preferences.putBooleanRes(R.string.pref_promo_24_introductory_to_half_off_active, false);
        Preferences.putLongRes(R.string.pref_promo_24_introductory_end_time, 0L);
        Preferences.putLongRes(R.string.pref_promo_current_subs_validity_end_time, 0L);

    }

    static public boolean shouldShowPageFlowPromo(Intent intent, Context context){

        //Should show promotion after 2 exports and didnt show the promotion before
        //no more than one time
        int exportCount = Preferences.getIntRes(R.string.pref_export_count, 0);
        // With two exports, the promotion not yet shown and no Link package installed, the result
        // is true; this method never sets the shown flag, so it keeps returning true while those
        // inputs stay the same.
        boolean showExportCount = exportCount >= 2;
        boolean didShownPromotionOnce = Preferences.getBooleanRes(R.string.pref_page_flow_shown_promotion, false);
        return showExportCount && !didShownPromotionOnce && !isLinkAppInstalled(context);
    }

    /**
     * The drawer offers an app of ours that this device lacks.
     */
    public static boolean shouldShowLogoMaker(Context context) {
        return !isLogoMakerInstalled(context);
    }

    public static boolean shouldShowPosterMaker(Context context) {
        return !isPosterMakerInstalled(context);
    }

    public static boolean shouldShowRateUs() {
        //exit condition
        if (Preferences.getBooleanRes(R.string.pref_rate_us_in_store, false)) {
            return false;
        }

        // Fewer than Definitions.valueSix exports never shows the prompt, whatever the history.
        int exportedTimes = SubsExpManager.getExportCount();
        if(exportedTimes < Definitions.valueSix){
            return false;
        }

        int rateUsNewDialogShowTimes = Preferences.getIntRes(R.string.pref_rate_us_new_dialog_show_times, 0);
        // The wait grows with each earlier showing: weekAliasMillis after 1, twoWeekMillis after
        // 2, thirtyDayAliasMillis after 3 and sixtyDayMillis after 4, and from 5 onward the method
        // returns false. A missing show date reads as 0, so the elapsed time is huge and the wait
        // is met.
        if(rateUsNewDialogShowTimes == 0){
            return true;
        }
        else{
            long lastShow  = Preferences.getLongRes(R.string.pref_rate_us_new_dialog_show_date, 0);
            if(rateUsNewDialogShowTimes == 1){
                if(System.currentTimeMillis() - lastShow > Definitions.weekAliasMillis) {
                    return true;
                }
            }
            else if(rateUsNewDialogShowTimes == 2){
                if(System.currentTimeMillis() - lastShow > Definitions.twoWeekMillis) {
                    return true;
                }
            }
            else if(rateUsNewDialogShowTimes == 3){
                if(System.currentTimeMillis() - lastShow > Definitions.thirtyDayAliasMillis) {
                    return true;
                }
            }
            else if(rateUsNewDialogShowTimes == 4){
                if(System.currentTimeMillis() - lastShow > Definitions.sixtyDayMillis) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void startIntroToHalfOff(Context context, boolean shouldShowIntroductoryNotification) {
        Timber.d("start24HourIntroToHalfOff starting promo");
        Preferences.putBooleanRes(R.string.pref_promo_24_introductory_to_half_off_active, true);
        // Each call restarts the window from now and overwrites any earlier end time.
        long offerEndTime = System.currentTimeMillis() + Definitions.dayMillis;
        Preferences.putLongRes(R.string.pref_promo_24_introductory_end_time, offerEndTime);
        if (shouldShowIntroductoryNotification) NotificationUtils.showIntroductoryPromoNotification(context);
        // Every call enqueues another request with no uniqueness key, so two starts schedule two
        // workers, both tagged promoHalfOff.
        WorkRequest workRequest =
                new OneTimeWorkRequest.Builder(IntroToHalfOffNotifyWorker.class)
                        .addTag("promoHalfOff").setInitialDelay(24L, TimeUnit.HOURS)
                        .build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }
}
