/*
 * Robolectric tests of the intro screens. One test walks the pager with the next, back and skip
 * controls, checking the page index, the dot indicators and which views are hidden on each page.
 * It then presses get started and follows the subscription promo and the main editor in that
 * order. The other test checks the formatted terms line and that each of its two links opens the
 * matching page.
 */
package com.ellezo.salt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.compat.ColorCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private IntroActivity intro;

    private void click(int id) {
        intro.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A dot counts as on when its drawable's colour is the dark indicator colour.
     */
    private boolean dotOn(int id) {
        GradientDrawable dot = (GradientDrawable) ((ImageView) intro.findViewById(id)).getDrawable();
        return dot.getColor().getDefaultColor() == ColorCompat.getColor(intro, R.color.indicator_dark);
    }

    @Test
    public void pagesDotsAndButtonsLeadToTheTermsAndTheEditor() {
        intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.intro_view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(dotOn(R.id.dot_01_image_view));

        click(R.id.intro_sliding_progress_next_btn);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dotOn(R.id.dot_02_image_view) && !dotOn(R.id.dot_01_image_view));
        // The terms line shows only on the first page.
        assertEquals(View.GONE, intro.findViewById(R.id.intro_terms_tv).getVisibility());

        // Back on a later page goes to the previous page instead of leaving the intro.
        intro.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.intro_terms_tv).getVisibility());

        click(R.id.intro_sliding_progress_skip_btn);
        // Skip jumps to the last of the 5 pages, index 4, where the bottom pane with its buttons
        // is hidden.
        assertEquals(4, pager.getCurrentItem());
        assertTrue(dotOn(R.id.dot_05_image_view));
        assertEquals(View.GONE, intro.findViewById(R.id.intro_bottom_pane).getVisibility());

        click(R.id.intro_get_started_btn);
        // Getting started records that the user agreed to the terms before the promo opens.
        assertTrue(Preferences.getBooleanRes(R.string.pref_user_agreed_to_terms_of_service, false));
        ShadowActivity.IntentForResult promo = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(801, promo.requestCode);
        assertEquals(SubsPromoActivity.class.getName(), promo.intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of matching an ordinal.
        assertEquals(SubsPromoActivity.ConfigureType.Intro.ordinal(), promo.intent.getIntExtra("extra_configure_type", -1));

        // Whatever the promo answers, the editor comes next and the intro is done.
        shadowOf(intro).receiveResult(promo.intent, Activity.RESULT_CANCELED, null);
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void termsLineLinksToTheTermsAndThePrivacyPages() {
        intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        TextView terms = intro.findViewById(R.id.intro_terms_tv);
        Spanned text = (Spanned) terms.getText();
        String termsName = intro.getString(R.string.general_terms);
        String privacyName = intro.getString(R.string.general_privacy_policy);
        assertEquals(String.format(intro.getString(R.string.signup_terms_text), termsName, privacyName), text.toString());

        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            String linked = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            span.onClick(terms);
            Intent view = shadowOf(intro).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The text a span covers decides which page it must open: the terms name opens the
            // terms page, and any other span opens the privacy page.
            String expected = linked.equals(termsName)
                    ? intro.getString(R.string.general_terms_of_service_link)
                    : intro.getString(R.string.general_privacy_policy_link);
            assertEquals(expected, view.getDataString());
        }
        // Exactly two spans are expected, so the loop above checked both links and nothing else.
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);
    }
}
