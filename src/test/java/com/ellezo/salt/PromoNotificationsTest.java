/*
 * Tests the promotion shown to a subscriber who stops paying: starting the intro offer, the worker
 * that later posts the half-off notice, the billing sync that starts the offer itself, and push
 * data relayed to observers. Posted notifications are read from Robolectric's notification manager
 * shadow. The worker is run directly through doWork rather than through WorkManager. Each test
 * therefore makes "a day later" happen by rewriting the stored intro end time before the run.
 */
package com.ellezo.salt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;
import com.ellezo.salt.billing.BillingManager;
import com.ellezo.salt.classes.ObserversCenter;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.messaging.WatermarkFirebaseMessagingService;
import com.ellezo.salt.utils.Definitions;
import com.ellezo.salt.utils.PromotionUtils;
import com.ellezo.salt.utils.SubsExpManager;
import com.ellezo.salt.workers.IntroToHalfOffNotifyWorker;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PromoNotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Lists every notification this test's application has posted so far; the first test reads
     * index 0 as the intro notice, since nothing else has been posted by then.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Builds parameters with a random id, empty input, no tags and attempt count 0, with
     * Runnable::run as the executor so anything handed to it runs on the calling thread; doWork is
     * then called directly and returns the worker's result.
     */
    private ListenableWorker.Result runWorker() {
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        return new IntroToHalfOffNotifyWorker(app, parameters).doWork();
    }

    @Test
    public void introToHalfOffPostsTheOfferAndQueuesTheHalfOffNotice() throws Exception {
        PromotionUtils.startIntroToHalfOff(app, true);

        assertTrue(PromotionUtils.isHalfOffPromoEndingSoon());
        assertFalse(PromotionUtils.isHalfOffPromoReady());
        Notification intro = notifications().get(0);
        assertEquals("com.ellezo.saltNOTICE", intro.getChannelId());
        assertEquals("Your special offer is waiting", intro.extras.getString(Notification.EXTRA_TITLE));
        // The tap opens MainActivity, whose handlePushMessage opens the promo these extras name
        Intent tap = shadowOf(intro.contentIntent).getSavedIntent();
        assertEquals("com.ellezo.salt.ui.MainActivity", tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("push_local", false));
        assertEquals("subs_screen", tap.getStringExtra("action_show"));
        boolean queued = false;
        // getWorkInfosByTag returns a future and get() waits for the list; any entry still
        // ENQUEUED is enough for the check below.
        for (WorkInfo work : WorkManager.getInstance(app).getWorkInfosByTag("promoHalfOff").get()) {
            queued |= work.getState() == WorkInfo.State.ENQUEUED;
        }
        assertTrue(queued);

        // A day later the worker runs
        assertEquals(ListenableWorker.Result.success(), runWorker());
        // The first run, with the intro window still open, succeeds without posting anything, so
        // only the intro notice is there.
        assertEquals(1, notifications().size());
        // Moving the intro end time one second into the past makes the window look expired without
        // waiting; the second run then posts the half-off notice.
        Preferences.putLongRes(R.string.pref_promo_24_introductory_end_time, System.currentTimeMillis() - 1000);
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertTrue(notifications().stream().anyMatch(
                n -> "50% off for 24 hours".equals(n.extras.getString(Notification.EXTRA_TITLE))));
    }

    @Test
    public void subscriberWhoTurnsRenewalOffGetsTheHalfOffNoticeWhenTheOfferEnds() {
        // The stored property says subscribed, and the store reports a monthly trial bought ten
        // days ago; the sync below must still see it as an active subscription.
        Preferences.putStringRes(R.string.pref_subscription_property, "subscribed_monthly");
        TestStore.setPaid(TestStore.purchase("salt.sub.monthly.03.trial.3", BillingClient.ProductType.SUBS,
                System.currentTimeMillis() - 10 * Definitions.dayMillis, false));
        // The finally block empties the store's paid list even if the sync throws, so later tests
        // start with nothing paid.
        try {
            new BillingManager(Robolectric.buildActivity(Activity.class).setup().get(), null, true, true);
            // Idling runs the work the constructor queued on the main looper before the
            // subscription is checked.
            ShadowLooper.idleMainLooper();
        } finally {
            TestStore.setPaid();
        }
        assertTrue(SubsExpManager.getInstance().isActiveSubscription());

        // 24 hours later
        Preferences.putLongRes(R.string.pref_promo_24_introductory_end_time, System.currentTimeMillis() - 1000);
        // The worker's result is ignored here; only its notification and the promo state are
        // checked.
        runWorker();

        assertTrue(notifications().stream().anyMatch(
                n -> "50% off for 24 hours".equals(n.extras.getString(Notification.EXTRA_TITLE))));
        assertTrue(PromotionUtils.isHalfOffPromoReady());
    }

    @Test
    public void halfOffNoticeEndsOnceTheUserSubscribesAgain() {
        PromotionUtils.startIntroToHalfOff(app, false);
        Preferences.putLongRes(R.string.pref_promo_24_introductory_end_time, System.currentTimeMillis() - 1000);
        // A validity end 40 days ahead, together with a subscribed property, is the case where the
        // worker posts nothing and resets the validity end time to 0.
        Preferences.putLongRes(R.string.pref_promo_current_subs_validity_end_time, System.currentTimeMillis() + 40 * Definitions.dayMillis);
        Preferences.putStringRes(R.string.pref_subscription_property, "subscribed_monthly");

        runWorker();

        assertTrue(notifications().isEmpty());
        assertFalse(PromotionUtils.isHalfOffPromoReady());
        assertEquals(0L, PromotionUtils.getSubsValidityEndTime());
    }

    @Test
    public void pushDataMessageReachesTheMainScreensHandlerAsABundle() {
        // A one-element array carries the Bundle out of the observer callback.
        final Bundle[] received = new Bundle[1];
        ObserversCenter.ObserversCenterDelegate observer = new ObserversCenter.ObserversCenterDelegate() {
            @Override
            public void onNotify(int notifyCode, Object... params) {
                received[0] = (Bundle) params[0];
            }
        };
        // The data message is expected to arrive under EVENT_CLOSE, with the Bundle as its first
        // parameter.
        ObserversCenter.getInstance().addObserver(observer, ObserversCenter.EVENT_CLOSE);

        // The service is created with new and called directly; the message holds only the two data
        // pairs checked below.
        new WatermarkFirebaseMessagingService().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("push_fcm", "true").addData("action_show", "subs_screen").build());
        // Delivery to the observer happens only after the main looper runs its queued work.
        ShadowLooper.idleMainLooper();
        // Removed before the assertions, so a failing check below still leaves the shared center
        // as it was.
        ObserversCenter.getInstance().removeObserver(observer, ObserversCenter.EVENT_CLOSE);

        // If no notify arrived, received[0] is null and this line fails with a
        // NullPointerException rather than an assertion message.
        assertEquals("true", received[0].getString("push_fcm"));
        assertEquals("subs_screen", received[0].getString("action_show"));
    }
}
