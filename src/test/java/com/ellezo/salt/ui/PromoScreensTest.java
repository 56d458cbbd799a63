/*
 * Exercises the app's promotion screens under Robolectric: the rate-us prompt's export and spacing
 * rules, its two buttons, and the logo-maker and poster-maker promos. Each test first sets the
 * shared Preferences or the shadow package manager. It then either asks PromotionUtils whether a
 * screen is due, or builds the activity and presses a button through BoardHost.click. Store pages
 * and app launches are checked through the next intent the shadow activity recorded, so nothing is
 * really started. The helpers shownBefore and startPromo build the rate-us history and the promo
 * intent the tests depend on.
 */
package com.ellezo.salt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.ObserversCenter;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.utils.Definitions;
import com.ellezo.salt.utils.PromotionUtils;
import com.ellezo.salt.utils.UpgradeAppOps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromoScreensTest {

    /**
     * Records that the rate-us dialog was shown `times` times, last at `daysAgo` units of
     * Definitions.dayMillis plus one second before now. The extra 1000 ms puts the date just past
     * the boundary, so shownBefore(1, 7) is strictly more than seven days ago rather than exactly
     * on it.
     */
    private static void shownBefore(int times, long daysAgo) {
        Preferences.putIntRes(R.string.pref_rate_us_new_dialog_show_times, times);
        Preferences.putLongRes(R.string.pref_rate_us_new_dialog_show_date, System.currentTimeMillis() - daysAgo * Definitions.dayMillis - 1000);
    }

    @Test
    public void rateUsWaitsForSixExportsThenSpacesItsFiveShowings() {
        // Five exports are not enough and six are, so the export threshold these assertions fix is
        // six.
        Preferences.putIntRes(R.string.pref_export_count, 5);
        assertFalse(PromotionUtils.shouldShowRateUs());
        Preferences.putIntRes(R.string.pref_export_count, 6);
        assertTrue(PromotionUtils.shouldShowRateUs());

        // The assertions fix the gap for each earlier showing count: after one showing, six days
        // is too soon and seven is enough; after two, thirteen is too soon; after three, thirty is
        // enough; after four, fifty-nine is too soon and sixty is enough; after five, not even a
        // year brings the prompt back.
        shownBefore(1, 6);
        assertFalse(PromotionUtils.shouldShowRateUs());
        shownBefore(1, 7);
        assertTrue(PromotionUtils.shouldShowRateUs());
        shownBefore(2, 13);
        assertFalse(PromotionUtils.shouldShowRateUs());
        shownBefore(3, 30);
        assertTrue(PromotionUtils.shouldShowRateUs());
        shownBefore(4, 59);
        assertFalse(PromotionUtils.shouldShowRateUs());
        shownBefore(4, 60);
        assertTrue(PromotionUtils.shouldShowRateUs());
        shownBefore(5, 365);
        assertFalse(PromotionUtils.shouldShowRateUs());

        // A rating already given in the store suppresses the prompt even though this history, one
        // showing thirty days ago, would allow it.
        shownBefore(1, 30);
        Preferences.putBooleanRes(R.string.pref_rate_us_in_store, true);
        assertFalse(PromotionUtils.shouldShowRateUs());
    }

    @Test
    public void rateUsRecordsEachShowingAndRateOpensTheStore() {
        Preferences.putIntRes(R.string.pref_export_count, 6);
        RateUsNewActivity prompt = Robolectric.buildActivity(RateUsNewActivity.class).setup().get();
        // Building the activity counts as a showing and stamps its date, so right after setup the
        // spacing rule already answers false.
        assertFalse(PromotionUtils.shouldShowRateUs());
        BoardHost.click(prompt.findViewById(R.id.later_btn));
        assertTrue(prompt.isFinishing());

        prompt = Robolectric.buildActivity(RateUsNewActivity.class).setup().get();
        // The second build raised the stored count to two, so each creation of the prompt adds
        // one.
        assertEquals(2, Preferences.getIntRes(R.string.pref_rate_us_new_dialog_show_times, 0));
        BoardHost.click(prompt.findViewById(R.id.rate_btn));

        assertTrue(prompt.isFinishing());
        // Rate sets the in-store flag, which blocks any later prompt, and starts an ACTION_VIEW
        // intent for the app's own store page.
        assertTrue(Preferences.getBooleanRes(R.string.pref_rate_us_in_store, false));
        Intent store = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.ellezo.salt", store.getDataString());
    }

    /**
     * Passes the screen as the ordinal of ScreenType under extra_screen_type, so reordering the
     * enum's constants changes which screen a given number selects.
     */
    private static PromoActivity startPromo(PromoActivity.ScreenType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromoActivity.class);
        intent.putExtra("extra_screen_type", type.ordinal());
        return Robolectric.buildActivity(PromoActivity.class, intent).setup().get();
    }

    @Test
    public void logoMakerPromoOpensTheStorePageOfTheMissingApp() {
        final List<Integer> events = new ArrayList<>();
        ObserversCenter.ObserversCenterDelegate observer = new ObserversCenter.ObserversCenterDelegate() {
            @Override
            public void onNotify(int notifyCode, Object... params) {
                events.add(notifyCode);
            }
        };
        // ObserversCenter is one shared instance, so the observer is removed right after use and
        // does not see other tests' events.
        ObserversCenter.getInstance().addObserver(observer, ObserversCenter.EVENT_DELETE);
        // Running the same upgrade twice and draining the main looper must yield exactly one
        // EVENT_DELETE, so the delete step is expected once, not once per call.
        new UpgradeAppOps().upgradeApp(55, 60);
        new UpgradeAppOps().upgradeApp(55, 60);
        ShadowLooper.idleMainLooper();
        ObserversCenter.getInstance().removeObserver(observer, ObserversCenter.EVENT_DELETE);
        assertEquals(1, events.size());

        // Nothing installs the logo maker in the shadow package manager, so the promo is due and
        // its positive button opens that app's store page.
        assertTrue(PromotionUtils.shouldShowLogoMaker(RuntimeEnvironment.getApplication()));
        PromoActivity promo = startPromo(PromoActivity.ScreenType.LogoMaker);
        BoardHost.click(promo.findViewById(R.id.logo_maker_promo_positive_btn));

        assertTrue(promo.isFinishing());
        assertEquals("market://details?id=com.logomaker.app", shadowOf(promo).getNextStartedActivity().getDataString());
    }

    @Test
    public void posterMakerPromoLaunchesTheInstalledApp() {
        // Registers the poster maker as installed, with a launcher activity matching ACTION_MAIN
        // and CATEGORY_LAUNCHER, so a launch intent for it can be resolved; with the app present
        // the promo is not due.
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.postermaker.app";
        packageManager.installPackage(info);
        ComponentName launcher = new ComponentName("com.postermaker.app", "com.postermaker.app.Main");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
        assertFalse(PromotionUtils.shouldShowPosterMaker(RuntimeEnvironment.getApplication()));

        PromoActivity promo = startPromo(PromoActivity.ScreenType.PosterMaker);
        // Opening the screen alone records that the user saw it, before any button is pressed.
        assertTrue(Preferences.getBooleanRes(R.string.pref_user_saw_get_poster_maker_dialog, false));
        BoardHost.click(promo.findViewById(R.id.promo_poster_maker_positive_btn));

        assertTrue(promo.isFinishing());
        // Because the app is installed, the positive button launches it rather than opening the
        // store.
        assertEquals("com.postermaker.app", shadowOf(promo).getNextStartedActivity().getComponent().getPackageName());
        // A screen type of None has nothing to show, so the activity finishes right after setup.
        assertTrue(startPromo(PromoActivity.ScreenType.None).isFinishing());
    }
}
