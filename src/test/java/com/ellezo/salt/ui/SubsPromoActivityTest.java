/*
 * Drives the subscription promo screen under Robolectric: each test builds the activity from an
 * intent carrying a configure type and optional share package info, idles the main looper, then
 * reads the price texts or clicks buttons. Purchase state comes from TestStore, and promotion
 * timing from Preferences and PromotionUtils. That state persists across activities within one
 * test, so the order of launches, purchases and preference writes decides what each assertion
 * sees. After each test the hook calls TestStore.setPaid with no purchases and sets the experiment
 * arm to false, so state set there does not reach the next test.
 */
package com.ellezo.salt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;
import com.ellezo.salt.MoneyTests;
import com.ellezo.salt.R;
import com.ellezo.salt.billing.InAppSubMonthly3Intro03;
import com.ellezo.salt.billing.InAppSubYearly3Intro03;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.classes.SharePackageInfo;
import com.ellezo.salt.utils.PromotionUtils;
import com.ellezo.salt.utils.SubsExpManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SubsPromoActivityTest {

    @After
    public void unpaid() throws Exception {
        TestStore.setPaid();
        MoneyTests.setExperimentArm(false);
    }

    /**
     * Passes the configure type by its ordinal rather than by name. The export info extra is left
     * out entirely when null rather than put as null. setup() takes the activity through create,
     * start and resume before the looper is idled.
     */
    private static ActivityController<SubsPromoActivity> start(SubsPromoActivity.ConfigureType type, SharePackageInfo exportInfo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubsPromoActivity.class);
        intent.putExtra("extra_configure_type", type.ordinal());
        if (exportInfo != null) {
            intent.putExtra("extra_subs_promo_export_package_info", exportInfo);
        }
        ActivityController<SubsPromoActivity> controller = Robolectric.buildActivity(SubsPromoActivity.class, intent).setup();
        // Runs whatever the activity posted to the main looper during startup, so view texts are
        // final before the caller reads them.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Assumes the view with this id is a TextView: a missing id gives a NullPointerException, and
     * another view type gives a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles after the click so handlers posted by it have run before the next assertion.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void plansShowCataloguePricesAndOnlyAPaidStoreEndsTheExportPromo() {
        SharePackageInfo exportInfo = new SharePackageInfo();
        exportInfo.packageName = "com.example.share";
        SubsPromoActivity activity = start(SubsPromoActivity.ConfigureType.Normal, exportInfo).get();

        // The same ratio as the comment below, as a fraction: 39.99 / 95.88 is about 0.417, so the
        // yearly plan costs about 42% of twelve months and the saving shows as 58%.
        assertEquals("$39.99 per year", text(activity, R.id.subs_promo_annual_info_price));
        assertEquals("$7.99 per month", text(activity, R.id.subs_promo_monthly_info_price));
        // 12 x $7.99 = $95.88 against $39.99
        assertEquals("Save 58%", text(activity, R.id.subs_promo_annual_info_discount));

        // With nothing bought yet, get started leaves the screen open and no subscription active.
        click(activity, R.id.subs_promo_get_started_btn);
        assertFalse(activity.isFinishing());
        assertFalse(SubsExpManager.getInstance().isActiveSubscription());

        // Makes the store report a subscription purchase of this product id made now. The same id
        // is asserted below as the saved trial product.
        TestStore.setPaid(TestStore.purchase("salt.sub.yearly.03.trial.3", BillingClient.ProductType.SUBS, System.currentTimeMillis(), true));
        click(activity, R.id.subs_promo_get_started_btn);

        // The second press finishes with RESULT_OK, hands back the package info the screen was
        // started with, and saves the purchased product id to preferences.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SharePackageInfo returned = shadowOf(activity).getResultIntent().getParcelableExtra("extra_subs_promo_export_package_info");
        assertEquals("com.example.share", returned.packageName);
        assertEquals("salt.sub.yearly.03.trial.3", Preferences.getStringRes(R.string.pref_user_entered_subs_trial_product));
    }

    @Test
    public void promotionOpensTheIntroductoryOfferThenHalfOff() {
        // Starts the introductory-then-half-off promotion. While its window runs,
        // getPromotionConfigureType picks Introductory.
        PromotionUtils.startIntroToHalfOff(RuntimeEnvironment.getApplication(), false);
        assertEquals(SubsPromoActivity.ConfigureType.Introductory, SubsPromoActivity.getPromotionConfigureType());
        SubsPromoActivity activity = start(SubsPromoActivity.getPromotionConfigureType(), null).get();

        assertEquals("$19.99 for the first 3 months", text(activity, R.id.subs_promo_gift_info_primary));
        assertEquals("$39.99 / year", text(activity, R.id.subs_promo_annual_info_price));
        assertEquals("$7.99 / month", text(activity, R.id.subs_promo_monthly_info_price));
        // Read right after the promotion starts, so the hours field must still show 23.
        assertEquals("23", text(activity, R.id.subs_promo_gift_info_countdown_hours));

        // Moving the introductory end time one second into the past switches the promotion to
        // HalfOff. A fresh activity is started because the type travels in the intent.
        Preferences.putLongRes(R.string.pref_promo_24_introductory_end_time, System.currentTimeMillis() - 1000);
        assertEquals(SubsPromoActivity.ConfigureType.HalfOff, SubsPromoActivity.getPromotionConfigureType());
        activity = start(SubsPromoActivity.getPromotionConfigureType(), null).get();

        assertEquals("$19.90 / year", text(activity, R.id.subs_promo_annual_info_price));
        assertEquals("$3.99 / month", text(activity, R.id.subs_promo_monthly_info_price));
        TextView original = activity.findViewById(R.id.subs_promo_annual_info_original_price);
        assertEquals("$39.99", original.getText().toString());
        // The range 0..6 covers the six characters of "$39.99". Exactly one StrikethroughSpan
        // there means the original price is shown struck through.
        assertEquals(1, ((Spanned) original.getText()).getSpans(0, 6, StrikethroughSpan.class).length);
    }

    @Test
    public void usedIntroductoryOffersFallBackToThePlans() {
        // Both introductory products are recorded as bought. Even an Introductory launch during
        // the promotion then shows the regular "per year" plan text and stays open.
        PromotionUtils.startIntroToHalfOff(RuntimeEnvironment.getApplication(), false);
        InAppSubYearly3Intro03.recordPurchase();
        InAppSubMonthly3Intro03.recordPurchase();

        SubsPromoActivity activity = start(SubsPromoActivity.ConfigureType.Introductory, null).get();

        assertEquals("$39.99 per year", text(activity, R.id.subs_promo_annual_info_price));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thirdExitStartsTheHalfOffPromoUnlessItsWindowIsRunning() throws Exception {
        // With the experiment arm on, three back presses on fresh Normal screens start the
        // half-off promotion. The exit count is kept in preferences, so each new activity in the
        // loop adds to it.
        SubsExpManager.getInstance().setEligibleForSubsExperiment(true);
        MoneyTests.setExperimentArm(true);
        for (int i = 0; i < 3; i++) {
            start(SubsPromoActivity.ConfigureType.Normal, null).get().onBackPressed();
        }
        assertTrue(PromotionUtils.isHalfOffPromoEndingSoon());

        // Setting the exit count to 2 makes the next exit the third one while an introductory
        // window still has a second left. The end time must come back unchanged, showing that this
        // exit did not restart the promotion.
        long windowEnd = System.currentTimeMillis() + 1000;
        Preferences.putLongRes(R.string.pref_promo_24_introductory_end_time, windowEnd);
        Preferences.putIntRes(R.string.pref_exited_subs_promo_screen, 2);
        start(SubsPromoActivity.ConfigureType.Intro, null).get().onBackPressed();

        assertEquals(windowEnd, PromotionUtils.getIntroductoryEndTime());
    }
}
