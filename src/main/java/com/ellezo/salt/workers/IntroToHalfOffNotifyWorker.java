package com.ellezo.salt.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ellezo.salt.classes.PromoHalfOffBuyBack;
import com.ellezo.salt.utils.Analytics;
import com.ellezo.salt.utils.NotificationUtils;
import com.ellezo.salt.utils.PromotionUtils;
import com.ellezo.salt.utils.SubsExpManager;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Runs when the 24 hour introductory offer is over: announces the half-off offer. After a lapsed
 * subscription it comes back, spaced by how near the subscription's end is, until the user
 * subscribes again.
 */
public class IntroToHalfOffNotifyWorker extends Worker {

    public IntroToHalfOffNotifyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // A renewed subscription is stored as Subscribed*; a cancelled one stays paid up to its end
        // but is stored as UnSubscribed*.
        String property = SubsExpManager.getInstance().getSubscriptionProperty();
        if (Analytics.PropertyValues.getPropertyValuesFromValue(property).name().startsWith("Subscribed")) {
            PromotionUtils.resetHalfOffPromo();
            return Result.success();
        }
        // A window restarted since this work was queued is announced by its own work.
        if (!PromotionUtils.isHalfOffPromoReady()) {
            return Result.success();
        }
        NotificationUtils.showHalfOffPromoNotification(getApplicationContext());

        long subsEndTime = PromotionUtils.getSubsValidityEndTime();
        if (subsEndTime > 0) {
            int days = Math.max(1, new PromoHalfOffBuyBack(null, null, 0).getDaysToNextNotification(subsEndTime));
            Timber.d("IntroToHalfOffNotifyWorker next notification in %d days", days);
            WorkManager.getInstance(getApplicationContext()).enqueue(
                    new OneTimeWorkRequest.Builder(IntroToHalfOffNotifyWorker.class)
                            .addTag("promoHalfOff").setInitialDelay(days, TimeUnit.DAYS)
                            .build());
        }
        return Result.success();
    }
}
