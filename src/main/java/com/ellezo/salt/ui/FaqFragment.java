/*
 * Builds a static FAQ screen. onCreateView inflates the layout, gives the five section titles a
 * bundled bold font and fills each FaqItemView with a question and answer from string resources.
 * It also hooks up a toggle button for showing the tutorial again. The toggle keeps its state in
 * the checked field and passes each change to OnboardManager through updateOnboarding. One credits
 * answer is made clickable and opens CreditsShopActivity.
 */
package com.ellezo.salt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.FaqItemView;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.utils.ImageUtils;
import com.ellezo.salt.utils.OnboardManager;

public class FaqFragment extends Fragment {

    public FaqFragment() {
        // Required empty public constructor
    }

    /**
     * Toggle state flipped by every click; it starts false and is not loaded from OnboardManager.
     */
    boolean checked = false;
    private ImageButton showTutorialButton;
    private TextView showTutorialText;
    // FaqItemView holds its listener weakly; this field keeps the credits answer's listener alive.
    private FaqItemView.FaqItemViewListener creditsAnswerListener;

    /*
       ##########################################################
       ####################### General ##########################
       ##########################################################
     */

    private void updateOnboarding(boolean checked) {
        // A checked toggle calls OnboardManager.initialize and an unchecked one calls
        // persistOnboardingState; the click handler calls this only after restyling the button.
        if (checked) {
            OnboardManager.initialize();
        } else {
            OnboardManager.persistOnboardingState();
        }
    }

    /**
     * No arguments are stored; all content comes from resources.
     */
    public static FaqFragment newInstance() {
        FaqFragment fragment = new FaqFragment();
        return fragment;
    }

    private void setupCheckboxListener() {
        // Each click flips checked and swaps the background drawable and text colour together, so
        // look, field and onboarding call agree. Example: from false, a click sets the checked
        // selector, white text, checked true, then calls updateOnboarding(true); the next click
        // restores the unchecked selector, dark blue text and calls updateOnboarding(false).
        showTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checked) {
                    showTutorialButton.setBackgroundResource(R.drawable.show_tutorial_again_checked_selector);
                    showTutorialText.setTextColor(ColorCompat.getColor(getContext(), R.color.white));
                    checked = true;
                    updateOnboarding(true);
                } else {
                    showTutorialButton.setBackgroundResource(R.drawable.show_tutorial_again_unchecked_selector);
                    showTutorialText.setTextColor(ColorCompat.getColor(getContext(), R.color.theme_blue_dark));
                    checked = false;
                    updateOnboarding(false);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container, because the framework adds the returned view
        // itself.
        View fragmentFaq = inflater.inflate(R.layout.fragment_faq, container, false);

        // Both views must be found before setupCheckboxListener runs, since its handler reads and
        // restyles them.
        showTutorialButton = (ImageButton) fragmentFaq.findViewById(R.id.show_tutorial_again_btn);
        showTutorialText = (TextView) fragmentFaq.findViewById(R.id.show_tutorial_again_tv);

        setupCheckboxListener();

        // Every section title gets the same font file through ImageUtils.applyTypeface.
        TextView firstSectionTitle = (TextView) fragmentFaq.findViewById(R.id.first_title_tv);
        ImageUtils.applyTypeface(firstSectionTitle, "BebasNeue_Bold.otf");
        TextView secondSectionTitle = (TextView) fragmentFaq.findViewById(R.id.second_title_tv);
        ImageUtils.applyTypeface(secondSectionTitle, "BebasNeue_Bold.otf");
        TextView thirdSectionTitle = (TextView) fragmentFaq.findViewById(R.id.third_title_tv);
        ImageUtils.applyTypeface(thirdSectionTitle, "BebasNeue_Bold.otf");
        TextView forthSectionTitle = (TextView) fragmentFaq.findViewById(R.id.forth_title_tv);
        ImageUtils.applyTypeface(forthSectionTitle, "BebasNeue_Bold.otf");
        TextView fifthSectionTitle = (TextView) fragmentFaq.findViewById(R.id.fifth_title_tv);
        ImageUtils.applyTypeface(fifthSectionTitle, "BebasNeue_Bold.otf");

        // Items are filled one by one by resource id: four in the first section, six in the
        // second, six in the third, two in the fourth and four in the fifth.
        FaqItemView first01 = (FaqItemView) fragmentFaq.findViewById(R.id.first_01_fiv);
        // getString needs the fragment to be attached to a context, which holds while onCreateView
        // runs.
        first01.setContent(getString(R.string.faq_general_01_q), getString(R.string.faq_general_01_a));
        FaqItemView first02 = (FaqItemView) fragmentFaq.findViewById(R.id.first_02_fiv);
        first02.setContent(getString(R.string.faq_general_02_q), getString(R.string.faq_general_02_a));
        FaqItemView first03 = (FaqItemView) fragmentFaq.findViewById(R.id.first_03_fiv);
        first03.setContent(getString(R.string.faq_general_03_q), getString(R.string.faq_general_03_a));
        FaqItemView first04 = (FaqItemView) fragmentFaq.findViewById(R.id.first_04_fiv);
        first04.setContent(getString(R.string.faq_general_04_q), getString(R.string.faq_general_04_a));

        FaqItemView second01 = (FaqItemView) fragmentFaq.findViewById(R.id.second_01_fiv);
        second01.setContent(getString(R.string.faq_uploading_photo_01_q), getString(R.string.faq_uploading_photo_01_a));
        FaqItemView second02 = (FaqItemView) fragmentFaq.findViewById(R.id.second_02_fiv);
        second02.setContent(getString(R.string.faq_uploading_photo_02_q), getString(R.string.faq_uploading_photo_02_a));
        FaqItemView second03 = (FaqItemView) fragmentFaq.findViewById(R.id.second_03_fiv);
        second03.setContent(getString(R.string.faq_uploading_photo_03_q), getString(R.string.faq_uploading_photo_03_a));
        FaqItemView second04 = (FaqItemView) fragmentFaq.findViewById(R.id.second_04_fiv);
        second04.setContent(getString(R.string.faq_uploading_photo_04_q), getString(R.string.faq_uploading_photo_04_a));
        FaqItemView second05 = (FaqItemView) fragmentFaq.findViewById(R.id.second_05_fiv);
        second05.setContent(getString(R.string.faq_uploading_photo_05_q), getString(R.string.faq_uploading_photo_05_a));
        FaqItemView second06 = (FaqItemView) fragmentFaq.findViewById(R.id.second_06_fiv);
        second06.setContent(getString(R.string.faq_uploading_photo_06_q), getString(R.string.faq_uploading_photo_06_a));

        FaqItemView third01 = (FaqItemView) fragmentFaq.findViewById(R.id.third_01_fiv);
        third01.setContent(getString(R.string.faq_uploading_design_01_q), getString(R.string.faq_uploading_design_01_a));
        FaqItemView third02 = (FaqItemView) fragmentFaq.findViewById(R.id.third_02_fiv);
        third02.setContent(getString(R.string.faq_uploading_design_02_q), getString(R.string.faq_uploading_design_02_a));
        FaqItemView third03 = (FaqItemView) fragmentFaq.findViewById(R.id.third_03_fiv);
        third03.setContent(getString(R.string.faq_uploading_design_03_q), getString(R.string.faq_uploading_design_03_a));
        // This item still gets its text but is hidden, so it takes no space on screen.
        third03.setVisibility(View.GONE);
        FaqItemView third04 = (FaqItemView) fragmentFaq.findViewById(R.id.third_04_fiv);
        third04.setContent(getString(R.string.faq_uploading_design_04_q), getString(R.string.faq_uploading_design_04_a));
        FaqItemView third05 = (FaqItemView) fragmentFaq.findViewById(R.id.third_05_fiv);
        third05.setContent(getString(R.string.faq_uploading_design_05_q), getString(R.string.faq_uploading_design_05_a));
        FaqItemView third06 = (FaqItemView) fragmentFaq.findViewById(R.id.third_06_fiv);
        third06.setContent(getString(R.string.faq_uploading_design_06_q), getString(R.string.faq_uploading_design_06_a));

        FaqItemView forth01 = (FaqItemView) fragmentFaq.findViewById(R.id.forth_01_fiv);
        forth01.setContent(getString(R.string.faq_sharing_01_q), getString(R.string.faq_sharing_01_a));
        FaqItemView fourth02 = (FaqItemView) fragmentFaq.findViewById(R.id.forth_02_fiv);
        fourth02.setContent(getString(R.string.faq_sharing_02_q), getString(R.string.faq_sharing_02_a));

        FaqItemView fifth01 = (FaqItemView) fragmentFaq.findViewById(R.id.fifth_01_fiv);
        fifth01.setContent(getString(R.string.faq_credits_01_q), getString(R.string.faq_credits_01_a));
        FaqItemView fifth02 = (FaqItemView) fragmentFaq.findViewById(R.id.fifth_02_fiv);
        fifth02.setContent(getString(R.string.faq_credits_02_q), getString(R.string.faq_credits_02_a));
        // Tapping this answer starts CreditsShopActivity from the host activity; this is the only
        // FaqItemView here that is given a listener.
        creditsAnswerListener = new FaqItemView.FaqItemViewListener() {
            @Override
            public void onAnswerClicked() {
                // Open credit shop activity
                Intent intent = new Intent(getActivity(), CreditsShopActivity.class);
                startActivity(intent);
            }
        };
        fifth02.setListener(creditsAnswerListener);
        FaqItemView fifth03 = (FaqItemView) fragmentFaq.findViewById(R.id.fifth_03_fiv);
        fifth03.setContent(getString(R.string.faq_credits_03_q), getString(R.string.faq_credits_03_a));
        FaqItemView fifth04 = (FaqItemView) fragmentFaq.findViewById(R.id.fifth_04_fiv);
        fifth04.setContent(getString(R.string.faq_credits_04_q), getString(R.string.faq_credits_04_a));

        return fragmentFaq;
    }

    /**
     * Adds nothing to the default behaviour; all view setup is done in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
