/*
 * Robolectric tests of the screens, one dialog fragment and the helper calls that the drawer leads
 * to. Each test builds a real activity, or a bare host activity, clicks views or calls a helper,
 * and then checks the intent that Robolectric recorded as started, plus any preference flag the
 * click set. Started intents are taken from a queue, so each check consumes the intent produced by
 * the action just before it. Some tests change shared state, such as onboarding flags, preferences
 * and an observer registered with the ObserversCenter singleton, as part of the check.
 */
package com.ellezo.salt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.FaqItemView;
import com.ellezo.salt.classes.ObserversCenter;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.utils.Definitions;
import com.ellezo.salt.utils.EmailUtil;
import com.ellezo.salt.utils.OnboardManager;
import com.ellezo.salt.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * The screens and intents behind the drawer's FAQ (301), feedback (302), share (304), about (305),
 * follow us (306), create logo (308) and poster maker (309) items.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    /**
     * getNextStartedActivity removes the intent it returns, so two reads after one start give the
     * intent and then null.
     */
    private static Intent nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Butterknife ignores clicks until the main looper has run its re-enabling post. */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void faqExpandsAnswersRestoresTutorialsAndOpensTheShop() {
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        FaqItemView first = activity.findViewById(R.id.first_01_fiv);
        assertEquals(activity.getString(R.string.faq_general_01_q), ((TextView) first.findViewById(R.id.question_tv)).getText().toString());
        View answer = first.findViewById(R.id.answer_tv);
        // Answers start collapsed; a click on the question frame expands them.
        assertEquals(View.GONE, answer.getVisibility());
        first.findViewById(R.id.question_frame).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());

        // "Show tutorial again" shows every hint; unticking it puts the earlier state back.
        OnboardManager.hideOnboarding(OnboardManager.Type.AddPhoto);
        View tutorial = activity.findViewById(R.id.show_tutorial_again_btn);
        tutorial.performClick();
        assertTrue(OnboardManager.shouldShowOnboarding(OnboardManager.Type.AddPhoto));
        tutorial.performClick();
        assertFalse(OnboardManager.shouldShowOnboarding(OnboardManager.Type.AddPhoto));

        // The credits answer still opens the credits shop after a garbage collection.
        System.gc();
        // The click goes to the answer text of this item, not its question frame.
        activity.findViewById(R.id.fifth_02_fiv).findViewById(R.id.answer_tv).performClick();
        assertEquals(CreditsShopActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndOpensLinksAndPages() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.app_version_tv)).getText().toString());

        TextView privacy = activity.findViewById(R.id.pp_tv);
        ClickableSpan span = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[0];
        // The span is clicked directly, because Robolectric does not turn a click on the text into
        // a span click.
        span.onClick(privacy);
        assertEquals(activity.getString(R.string.general_privacy_policy_link), nextStarted(activity).getDataString());
        // A link the start-up tasks stored from the database wins over the bundled one.
        Preferences.putStringRes(R.string.pref_privacy_policy_link, "https://example.com/privacy-policy");
        // The same span object now opens the stored link, so the link is looked up on each click
        // and not fixed when the text was set.
        span.onClick(privacy);
        assertEquals("https://example.com/privacy-policy", nextStarted(activity).getDataString());

        // These buttons go through click(), which idles the looper, because the clicks are ignored
        // until it has run.
        click(activity.findViewById(R.id.facebook_btn));
        assertEquals(Uri.parse("http://www.facebook.com/pages/Example-app/100000000000000"), nextStarted(activity).getData());
        // Visiting the page also records a flag in the preferences.
        assertTrue(Preferences.getBooleanRes(R.string.pref_about_visit_facebook, false));
        click(activity.findViewById(R.id.instagram_btn));
        assertEquals(Uri.parse("http://instagram.com/example_app"), nextStarted(activity).getData());
        assertTrue(Preferences.getBooleanRes(R.string.pref_about_visit_instagram, false));
    }

    @Test
    public void followUsOpensTheSocialPagesOrCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The fragment is later looked up by the tag passed here, and idling lets the show
        // transaction commit first.
        FollowUsFragment.newInstance().show(activity.getSupportFragmentManager(), "dialog_tag_follow_us");
        ShadowLooper.idleMainLooper();
        Dialog dialog = ((FollowUsFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_tag_follow_us")).getDialog();

        dialog.findViewById(R.id.instagram_btn).performClick();
        assertEquals(Uri.parse("http://instagram.com/example_app"), nextStarted(activity).getData());
        dialog.findViewById(R.id.facebook_btn).performClick();
        // Only the action is checked here. The page address was already checked on the about
        // screen.
        assertEquals(Intent.ACTION_VIEW, nextStarted(activity).getAction());
        assertTrue(Preferences.getBooleanRes(R.string.pref_about_visit_facebook, false));

        dialog.findViewById(R.id.no_thanks_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackEmailCarriesTheDeviceAndTheLogFile() throws Exception {
        // Logging one error means the log file has content, which the read at the end relies on.
        Timber.e("a line for the feedback");
        Intent email = EmailUtil.createFeedbackEmailIntent(AppLoader.appContext);

        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The SEND intent carries the attachment, and its SENDTO selector with a mailto address
        // limits the choice to email apps.
        assertEquals(Intent.ACTION_SENDTO, email.getSelector().getAction());
        Uri mailto = email.getSelector().getData();
        assertEquals("mailto", mailto.getScheme());
        // Decoding makes the address, subject and body readable, so the prefix can be compared
        // with the plain strings.
        String text = Uri.decode(mailto.toString());
        assertTrue(text.startsWith("mailto:" + AppLoader.appContext.getString(R.string.feedback_email_address) + "?subject="
                + AppLoader.appContext.getString(R.string.feedback_email_title) + "&body="));
        assertTrue(text.contains(Build.MODEL));
        Uri logs = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Log.getLogsUri(), logs);
        assertEquals("com.ellezo.salt.fileprovider", logs.getAuthority());
        try (InputStream in = AppLoader.appContext.getContentResolver().openInputStream(logs)) {
            // A first byte of at least 0 means the shared log is readable through the provider and
            // is not empty.
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void shareCreateLogoPosterMakerAndRateIntents() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        Utils.shareApp(activity);
        Intent share = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the app link, so any text before the link is free to change.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getString(R.string.share_app_link)));

        // Create logo: without the poster maker app its promo is asked for; with it, it opens.
        AtomicInteger promo = new AtomicInteger();
        // Counts every update event posted while the logo maker is opened.
        ObserversCenter.ObserversCenterDelegate observer = (code, params) -> promo.incrementAndGet();
        ObserversCenter.getInstance().addObserver(observer, ObserversCenter.EVENT_UPDATE);
        try {
            Utils.openLogoMaker(activity);
            ShadowLooper.idleMainLooper();
            // With the poster maker app not installed, exactly one update is posted, asking for
            // its promo.
            assertEquals(1, promo.get());
        } finally {
            // The observer is removed even if the assert fails, so the singleton stops counting
            // after this test.
            ObserversCenter.getInstance().removeObserver(observer, ObserversCenter.EVENT_UPDATE);
        }

        Utils.launchSecondAppOrOpenStore(activity);
        // The poster maker is not installed, so its store page opens.
        assertEquals(Definitions.posterMakerMarketUrl, nextStarted(activity).getDataString());
        Utils.openThirdStore(activity);
        assertEquals(Definitions.saltMarketUrl, nextStarted(activity).getDataString());
    }
}
