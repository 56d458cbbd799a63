/*
 * Runs TaskController's startup tasks three times against a local RSS server and checks their
 * effects. These cover the half-off promo date rules, remote config and legal link values, a
 * dynamic link that adds a logo, the logo table count, and the new-feed flag. The first two runs
 * take empty intents; the third carries a Firebase dynamic link serialized into its extras. Work
 * after the third run finishes asynchronously, so Idle.until waits for each effect instead of
 * asserting at once. The observer is removed in finally.
 */
package com.ellezo.salt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.Idle;
import com.ellezo.salt.LocalServer;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.ObserversCenter;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.db.DBContract;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.joda.time.LocalDate;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TaskControllerTest {

    // The RSS feed stand-in, on the port of the app's frames_server_url setting.
    @ClassRule public static LocalServer rssFeed = new LocalServer("rss-server/rss_server.py", 8766);

    @Test
    public void startupTasksFetchConfigLinksLogosAndFeed() throws Exception {
        // The half-off promo gets its start date on the first start and lasts that day.
        Preferences.putBooleanRes(R.string.pref_promo_50_percent_for_24_hours_active, true);
        TaskController.getInstance().runStartupTasks(new Intent());
        // The first run stores the promo date as LocalDate.toString gives it, in yyyy-MM-dd form.
        assertEquals(LocalDate.now().toString(), Preferences.getStringResOrDefault(R.string.pref_promo_50_percent_for_24_hours_date, null));
        // A second run on the same day leaves the promo active.
        TaskController.getInstance().runStartupTasks(new Intent());
        assertTrue(Preferences.getBooleanRes(R.string.pref_promo_50_percent_for_24_hours_active, false));
        // Prepares the third run by backdating the stored date one day.
        Preferences.putStringRes(R.string.pref_promo_50_percent_for_24_hours_date, LocalDate.now().minusDays(1).toString());

        // A dynamic link action/addlogo whose image the local server holds.
        String image = AppLoader.appContext.getString(R.string.frames_server_url) + "thebiz/rss/logo-places.png";
        Intent intent = new Intent();
        // Puts the link data under the extra key that Firebase Dynamic Links reads, so the app
        // receives a deep link to action/addlogo with the encoded image url as its image_uri
        // parameter.
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData("https://photoapp.example/link",
                        "https://photoapp.example/action/addlogo?image_uri=" + Uri.encode(image), 0, 0L, null, null),
                intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        // Counts EVENT_PERMISSION notifications, and exactly one is expected once the linked logo
        // is added. An AtomicInteger gives the lambda a final holder it can change, even when
        // called from another thread.
        AtomicInteger logoAdded = new AtomicInteger();
        ObserversCenter.ObserversCenterDelegate observer = (code, params) -> logoAdded.incrementAndGet();
        ObserversCenter.getInstance().addObserver(observer, ObserversCenter.EVENT_PERMISSION);
        try {
            TaskController.getInstance().runStartupTasks(intent);

            // Yesterday's promo has run its 24 hours.
            assertFalse(Preferences.getBooleanRes(R.string.pref_promo_50_percent_for_24_hours_active, true));
            // The remote config fetch completes off the test thread, so this waits for the value
            // instead of reading it at once.
            Idle.until(() -> FirebaseRemoteConfig.getInstance().getLong("initial_credit") == 3);
            Idle.until(() -> "https://example.com/privacy-policy".equals(Preferences.getStringResOrDefault(R.string.pref_privacy_policy_link, null)));
            assertEquals("https://example.com/terms-of-service", Preferences.getStringResOrDefault(R.string.pref_terms_of_service_link, null));
            Idle.until(() -> logoAdded.get() == 1);
            try (Cursor logos = AppLoader.appContext.getContentResolver().query(DBContract.Logo.logoUri, null, null, null, null)) {
                // Two rows are expected after the linked logo is added. The example-logo flag
                // checked next is set by then too.
                assertEquals(2, logos.getCount());
            }
            assertTrue(Preferences.getBooleanRes(R.string.pref_loaded_example_logo_to_local_db, false));
            Idle.until(() -> Preferences.getBooleanRes(R.string.pref_has_new_rss_feed, false));
        } finally {
            // Removed in finally, so a failed assertion does not leave the observer registered on
            // the shared ObserversCenter singleton for later tests.
            ObserversCenter.getInstance().removeObserver(observer, ObserversCenter.EVENT_PERMISSION);
        }
    }
}
