/*
 * Tests how BillingManager's purchase sync updates the subscription state. Each test sets what
 * TestStore reports as paid, builds a manager on a plain activity, and idles the main looper. Then
 * it checks SubsExpManager and Preferences. After each test the paid list is emptied and remote
 * config goes back to its bundled defaults, so neither purchases nor an experiment arm carry over.
 */
package com.ellezo.salt.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;
import com.ellezo.salt.MoneyTests;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.utils.Definitions;
import com.ellezo.salt.utils.SubsExpManager;
import com.ellezo.salt.utils.SubscriptionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /**
     * The field initialiser runs for each test instance, so every test gets its own set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void unpaid() throws Exception {
        TestStore.setPaid();
        MoneyTests.setExperimentArm(false);
    }

    /**
     * Builds the manager with the same arguments the promotion test uses. It then idles the main
     * looper so the queued purchase handling has updated the state before the manager is returned.
     */
    private BillingManager sync() {
        BillingManager billingManager = new BillingManager(activity, null, true, true);
        ShadowLooper.idleMainLooper();
        return billingManager;
    }

    @Test
    public void cancelledSubscriptionIsSeenAsJustUnsubscribedBesideACreditPack() {
        Preferences.putStringRes(R.string.pref_subscription_property, "subscribed_monthly");
        long purchaseTime = System.currentTimeMillis() - 10 * Definitions.dayMillis;
        // An in-app credit pack and a monthly trial, both ten days old, are reported together. The
        // sync must pick the subscription out beside the pack and still mark its property
        // unsubscribed_monthly.
        TestStore.setPaid(
                TestStore.purchase("salt.credit.pack.01", BillingClient.ProductType.INAPP, purchaseTime, false),
                TestStore.purchase("salt.sub.monthly.03.trial.3", BillingClient.ProductType.SUBS, purchaseTime, false));

        sync();

        assertTrue(SubsExpManager.getInstance().isActiveSubscription());
        assertEquals("salt.sub.monthly.03.trial.3", SubsExpManager.getInstance().getActiveSubscriptionSku());
        assertEquals("unsubscribed_monthly", SubsExpManager.getInstance().getSubscriptionProperty());
        // Subscribed -> UnSubscribed starts the buy-back promotion
        assertTrue(Preferences.getBooleanRes(R.string.pref_promo_24_introductory_to_half_off_active, false));
        // The promotion's validity end must lie in the future, so it is checked only as later than
        // now.
        assertTrue(Preferences.getLongRes(R.string.pref_promo_current_subs_validity_end_time, 0L) > System.currentTimeMillis());
    }

    @Test
    public void refreshDropsAnEndedSubscriptionAndTheStickerFreeTrial() {
        SubscriptionManager.setActive();
        // A yearly trial bought just now is reported, after SubscriptionManager was set active
        // first.
        TestStore.setPaid(TestStore.purchase("salt.sub.yearly.03.trial.3", BillingClient.ProductType.SUBS,
                System.currentTimeMillis(), true));
        BillingManager billingManager = sync();
        assertTrue(SubsExpManager.getInstance().isActiveSubscription());
        assertEquals("subscribed_yearly", SubsExpManager.getInstance().getSubscriptionProperty());

        // MainActivity's refresh after the store's subscription page
        TestStore.setPaid();
        // With the paid list emptied, a second query plus an idle makes the manager see no
        // subscription at all.
        billingManager.queryAllPurchases();
        ShadowLooper.idleMainLooper();

        assertFalse(SubsExpManager.getInstance().isActiveSubscription());
        // a refresh that finds no sticker plan ends the trial's access too
        assertFalse(Preferences.getBooleanRes(R.string.pref_sticker_market_valid_subscription, true));
        assertFalse(new SubscriptionManager().isValid());
    }
}
