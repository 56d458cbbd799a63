/*
 * Runs the onboarding flow. A five-page ViewPager shows four slides and then a get-started page,
 * with a dot indicator, skip and next buttons, and a terms line whose two labels are tappable
 * links. Page changes drive updateBottomUi, while back and button presses move the pager. When the
 * get-started page reports acceptance, the activity records it and opens the subscription promo
 * for a result under request code 801. onActivityResult then opens the main screen and finishes
 * this activity.
 */
package com.ellezo.salt.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.billing.BillingManager;
import com.ellezo.salt.classes.DotIndicatorOld;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.widget.SaltTextView;

import timber.log.Timber;

public class IntroActivity extends AppCompatActivity implements IntroGetStartedFragment.IntroGetStartedFragmentListener {

    @BindView(R.id.intro_terms_tv)
    TextView intro_terms_tv;
    @BindView(R.id.intro_view_pager)
    ViewPager viewPager;
    @BindView(R.id.intro_bottom_pane)
    LinearLayout bottomPane;
    @BindView(R.id.intro_indicator)
    DotIndicatorOld indicator;
    @BindView(R.id.intro_sliding_progress_skip_btn)
    SaltTextView skipBtn;
    @BindView(R.id.intro_sliding_progress_next_btn)
    SaltTextView nextBtn;

    /**
     * The page listener, back handling and the buttons all use this adapter, and its getCount() of
     * 5 decides which index counts as the last page.
     */
    private IntroPagerAdapter pagerAdapter;
    private BillingManager billingManager;

    private void initBilling() {
        // Create a new BillingManager.
        billingManager = new BillingManager(this, null, true, true);
    }

    /**
     * The adapter, indicator and page listener are wired up here. Only onPageSelected does any
     * work: it refreshes the bottom controls for the newly selected page.
     */
    private void initViewPager() {
        pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateBottomUi(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The terms text shows only on the first page, and the skip/next pane hides only on the last.
     * With a count of 5, position 0 shows both, positions 1 to 3 show only the pane, and position
     * 4 shows neither.
     */
    private void updateBottomUi(int position) {
        intro_terms_tv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        bottomPane.setVisibility(position == pagerAdapter.getCount() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * finish() takes the intro off the back stack, so pressing back on the main screen does not
     * return here.
     */
    private void openMainActivity() {
        Intent intent = new Intent(IntroActivity.this, MainActivity.class);
        intent.putExtra("origin", "intro_screen");
        startActivity(intent);
        finish();
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        Utils.startActivitySafely(this, intent);
    }

    private void initTermsText() {
        // Each link is read through Preferences with a pref key, and the bundled string resource
        // is passed as the fallback value.
        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl(Preferences.getStringResOrDefault(R.string.pref_privacy_policy_link, getString(R.string.general_privacy_policy_link)));
            }
        };
        ClickableSpan termsClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl(Preferences.getStringResOrDefault(R.string.pref_terms_of_service_link, getString(R.string.general_terms_of_service_link)));
            }
        };
        String termsString = getString(R.string.general_terms);
        String privacyString = getString(R.string.general_privacy_policy);
        // The format string gets the terms label as its first argument and the privacy label as
        // its second. Both labels must appear in the result: indexOf returns -1 for a missing one,
        // and setSpan would then reject the range.
        String bottomTermsString = String.format(getString(R.string.signup_terms_text), termsString, privacyString);
        // indexOf finds the first occurrence, so a label repeated earlier in the text would be
        // styled there instead. For a text such as "Agree to Terms and Privacy", privacy spans 19
        // to 26 and terms spans 9 to 14.
        int privacyStartIndex = bottomTermsString.indexOf(privacyString);
        int termsStartIndex = bottomTermsString.indexOf(termsString);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(bottomTermsString);
        // Each label gets a click span and a dark gray colour span over the same range.
        // EXCLUSIVE_EXCLUSIVE keeps the spans from growing when text is inserted at their edges.
        spannableString.setSpan(privacyClickSpan, privacyStartIndex, privacyStartIndex + privacyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ColorCompat.getColor(this, R.color.theme_gray_dark)), privacyStartIndex, privacyStartIndex + privacyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(termsClickSpan, termsStartIndex, termsStartIndex + termsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ColorCompat.getColor(this, R.color.theme_gray_dark)), termsStartIndex, termsStartIndex + termsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        intro_terms_tv.setText(spannableString);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        intro_terms_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 801, started by onTermsAccepted, is handled here. The main screen opens
        // whatever the resultCode is, so backing out of the promo still continues into the app.
        switch (requestCode) {
            // Returning from the subscription promo screen
            case 801:
                openMainActivity();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page, and only on the first page does it fall through to the
        // default behaviour.
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // Binding must come after setContentView and before initViewPager and initTermsText,
        // because those methods use the bound views.
        ButterKnife.bind(this);
        Timber.d("init onboarding");
        initViewPager();
        initTermsText();
        initBilling();
    }

    @OnClick(R.id.intro_sliding_progress_next_btn)
    public void onNextClick() {
        // Moves one page forward. On the last page the requested index 5 is clamped by ViewPager
        // back to 4, so the pager stays where it is.
        if (viewPager.getCurrentItem() < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    @OnClick(R.id.intro_sliding_progress_skip_btn)
    public void onSkipClick() {
        // Index 5 lies past the last page, and ViewPager clamps it to 4, the get-started page.
        viewPager.setCurrentItem(pagerAdapter.getCount());
    }

    @Override
    public void onTermsAccepted() {
        // The agreement flag is stored before the promo starts, so it stays set even if the promo
        // never returns. The configure type is passed as an enum ordinal, so reordering
        // ConfigureType changes which value the promo receives.
        Preferences.putBooleanRes(R.string.pref_user_agreed_to_terms_of_service, true);
        Intent intent = new Intent(IntroActivity.this, SubsPromoActivity.class);
        intent.putExtra("extra_configure_type", SubsPromoActivity.ConfigureType.Intro.ordinal());
        startActivityForResult(intent, 801);
    }

    /**
     * FragmentStatePagerAdapter lets pages away from the current one be destroyed with their state
     * saved. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps the pages that are not shown below the
     * resumed state.
     */
    private class IntroPagerAdapter extends FragmentStatePagerAdapter {

        IntroPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 become slides that choose their content from the position. Every
            // other position, in practice 4, becomes the get-started page, whose button leads to
            // onTermsAccepted.
            switch (position) {
                case 0:
                case 1:
                case 2:
                case 3:
                    return IntroSlidingFragment.newInstance(position);
                default:
                    return IntroGetStartedFragment.newInstance();
            }
        }
    }
}
