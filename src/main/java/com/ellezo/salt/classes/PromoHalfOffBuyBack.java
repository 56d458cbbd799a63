/*
 * Tracks one subscription change, from a previous to a current subscription state plus a purchase
 * timestamp, and derives from it when a promotion notice should next be shown. getSubsEndTime
 * projects the end of the current period from the purchase time, a 3-day trial, and the monthly or
 * yearly cancelled state. That end time is the input getDaysToNextNotification expects, which maps
 * the distance between now and the end to a day count. isJustUnsubscribed checks whether the
 * change went from a subscribed state to an unsubscribed one. All three read the fields set in the
 * constructor and use the device clock through Joda-Time DateTime.
 */
package com.ellezo.salt.classes;

import com.ellezo.salt.utils.Analytics;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

import timber.log.Timber;

public class PromoHalfOffBuyBack {
    /**
     * Purchase instant in epoch milliseconds; 0 counts as unset and makes getSubsEndTime throw.
     */
    private long purchaseTime;
    private Analytics.PropertyValues currentProperty;
    private Analytics.PropertyValues previousProperty;

    public PromoHalfOffBuyBack(Analytics.PropertyValues previousProperty, Analytics.PropertyValues currentProperty, long purchaseTime) {
        this.previousProperty = previousProperty;
        this.currentProperty = currentProperty;
        this.purchaseTime = purchaseTime;
    }

    /**
     * Picks a delay in days from where now falls relative to subsEndTime: 30 once the end has
     * passed, the day gap to 3 days before the end when between 10 and 3 days before, 1 in the
     * last 3 days, 7 within the last month, the day gap to one month before the end when one to
     * two months away, and 30 otherwise.
     */
    public int getDaysToNextNotification(long subsEndTime) {
        // A 0 from getSubsEndTime, which means no end time, is rejected here.
        if (subsEndTime <= 0) {
            throw new IllegalArgumentException("Illegal property or time");
        }

        int result = 0;
        DateTime now = new DateTime();

        Timber.d("getDaysToNextNotification now %s", now.toString());

        final DateTime subsEndDateTime = new DateTime(subsEndTime);

        Timber.d("getDaysToNextNotification subsEndDateTime %s", subsEndDateTime.toString());

        if (now.isAfter(subsEndDateTime)) { //now is after subs end date
            result = 30;
        } else {
            final AbstractDateTime days3BeforeEnd = subsEndDateTime.minusDays(3);

            Timber.d("getDaysToNextNotification days3BeforeEnd %s", days3BeforeEnd.toString());

            final AbstractDateTime days10BeforeEnd = subsEndDateTime.minusDays(10);

            Timber.d("getDaysToNextNotification days10BeforeEnd %s", days10BeforeEnd.toString());

            if (now.isAfter(days10BeforeEnd) && now.isBefore(days3BeforeEnd)) {
                // days from now to 3 days before subs end date
                Timber.d("getDaysToNextNotification days3BeforeEnd %d, now %d, days3BeforeEnd-now %d, ", days3BeforeEnd.getDayOfYear(), now.getDayOfYear(), days3BeforeEnd.getDayOfYear() - now.getDayOfYear());
                // Example: end on July 20 and now July 12 gives days3BeforeEnd July 17, day 198
                // minus day 193, so 5.
                result = days3BeforeEnd.getDayOfYear() - now.getDayOfYear();
            } else {
                if (now.isAfter(days3BeforeEnd)) { //less than 3 days before subs end
                    result = 1;
                } else {
                    //get a 30 days range check

                    final AbstractDateTime month1BeforeEnd = subsEndDateTime.minusMonths(1);

                    Timber.d("getDaysToNextNotification month1BeforeEnd %s", month1BeforeEnd.toString());

                    if (now.isAfter(month1BeforeEnd)) { //now is after month 1 before end
                        result = 7;
                    } else {
                        final AbstractDateTime month2BeforeEnd = subsEndDateTime.minusMonths(2);

                        Timber.d("getDaysToNextNotification month2BeforeEnd %s", month2BeforeEnd.toString());

                        if (now.isAfter(month2BeforeEnd) && now.isBefore(month1BeforeEnd)) {
                            // days from now to month 1 before subs end date
                            Timber.d("getDaysToNextNotification month1BeforeEnd %d, now %d, month1BeforeEnd-now %d, ", month1BeforeEnd.getDayOfYear(), now.getDayOfYear(), month1BeforeEnd.getDayOfYear() - now.getDayOfYear());
                            // Example: end on July 20 and now June 1 skips the earlier branches
                            // and falls between May 20 and June 20, giving 19 days.
                            result = month1BeforeEnd.getDayOfYear() - now.getDayOfYear();
                        } else {
                            result = 30;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * While the 3-day trial runs, returns its end. Afterwards, for a cancelled monthly or yearly
     * state, returns the first monthly or yearly step after the trial end that lies in the future.
     * Every other state gives 0, and so does finding no step within 199 months or 19 years.
     * Example: trial ending January 4, now March 10, monthly: February 4 and March 4 are past, so
     * April 4 is returned.
     */
    public long getSubsEndTime() {
        if (purchaseTime == 0) {
            throw new IllegalStateException("Did you set a purchase time?");
        }
        final DateTime now = new DateTime();

        Timber.d("getSubsEndTime now %s", now.toString());

        final DateTime trialEndTime = new DateTime(purchaseTime).plusDays(3);

        Timber.d("getSubsEndTime trialEndTime %s", trialEndTime.toString());

        long result = 0;

        if (now.isBefore(trialEndTime)) { //trial ends in the future
            result = trialEndTime.getMillis();
        } else if (currentProperty == Analytics.PropertyValues.UnSubscribed) {
            result = 0; //already unsubscribed - no end time
        } else if (currentProperty == Analytics.PropertyValues.UnSubscribedYearly || currentProperty == Analytics.PropertyValues.UnSubscribedYearlyTrial) {
            for (int i = 1; i < 20; i++) {
                Timber.d("getSubsEndTime trialEndTime.plusYears(%d) %s", i, trialEndTime.plusYears(i).toString());

                if (trialEndTime.plusYears(i).isAfter(now)) {
                    result = trialEndTime.plusYears(i).getMillis();
                    break;
                }
            }
        } else if (currentProperty == Analytics.PropertyValues.UnSubscribedMonthly || currentProperty == Analytics.PropertyValues.UnSubscribedMonthlyTrial) {
            for (int i = 1; i < 200; i++) {
                Timber.d("getSubsEndTime trialEndTime.plusMonths(%d) %s", i, trialEndTime.plusMonths(i).toString());

                if (trialEndTime.plusMonths(i).isAfter(now)) {
                    result = trialEndTime.plusMonths(i).getMillis();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * True only when the previous state is one of the six subscribed states and the current one is
     * one of the seven unsubscribed states; either being null throws.
     */
    public boolean isJustUnsubscribed() {
        if (previousProperty == null || currentProperty == null) {
            throw new IllegalStateException("Did you set previous and current subs properties?");
        }
        return (previousProperty == Analytics.PropertyValues.SubscribedWeekly ||
                previousProperty == Analytics.PropertyValues.SubscribedWeeklyTrial ||
                previousProperty == Analytics.PropertyValues.SubscribedMonthly ||
                previousProperty == Analytics.PropertyValues.SubscribedMonthlyTrial ||
                previousProperty == Analytics.PropertyValues.SubscribedYearly ||
                previousProperty == Analytics.PropertyValues.SubscribedYearlyTrial) &&
                (currentProperty == Analytics.PropertyValues.UnSubscribed ||
                        currentProperty == Analytics.PropertyValues.UnSubscribedWeekly ||
                        currentProperty == Analytics.PropertyValues.UnSubscribedWeeklyTrial ||
                        currentProperty == Analytics.PropertyValues.UnSubscribedMonthly ||
                        currentProperty == Analytics.PropertyValues.UnSubscribedMonthlyTrial ||
                        currentProperty == Analytics.PropertyValues.UnSubscribedYearly ||
                        currentProperty == Analytics.PropertyValues.UnSubscribedYearlyTrial);
    }
}
