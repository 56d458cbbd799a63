/*
 * Shows a promo screen whose logo block flips back and forth between two sets of icon, name,
 * colour and font, changing sets by turning the block about its Y axis. onViewCreated waits 500
 * ms, then loadAndAnimateIn loads both sets, resets the shared step counter and calls
 * showFirstFace. The end of that half-turn calls showSecondFace, and the end of the second
 * half-turn starts another 500 ms timer that calls showFirstFace with the two sets swapped. The
 * static animationStep stops the loop at the fourth call, so the block turns three times and ends
 * on the second set. Creating the view records in preferences that the promo was seen, and both
 * buttons finish the host activity.
 */
package com.ellezo.salt.ui;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.widget.SaltTextView;

public class PromoWatermarkNewLogoFragment extends Fragment {

    /**
     * Static, so every instance shares it. loadAndAnimateIn resets it to 0, and showFirstFace
     * stops once it reaches 3: the calls go 0→1, 1→2 and 2→3, and the fourth call returns at once.
     */
    private static int animationStep = 0;
    /**
     * Milliseconds for each half of a turn; one change of set takes two of these, 0 to 90 degrees
     * and then 270 to 360.
     */
    private static int animationDuration = 600;

    @BindView(R.id.promo_watermark_app_name_text_view)
    SaltTextView appNameTextView;

    @BindView(R.id.promo_watermark_image_view)
    ImageView appLogoImageView;

    @BindView(R.id.promo_watermark_identifiers_layout)
    LinearLayout identifiersLayout;

    /**
     * Shows the first set and turns the block edge-on, from 0 to 90 degrees, and the end listener
     * hands off to showSecondFace. The step is counted before the activity check, so a call made
     * after the activity is gone still uses up one of the three rounds.
     */
    final void showFirstFace(final Drawable face1, final Drawable face2,
                       final String name1, final String name2,
                       final int color1, final int color2,
                       final SaltTextView.SaltFonts font1, final SaltTextView.SaltFonts font2) {
        // Third round already done: return without touching the views, which leaves the last shown
        // set in place.
        if (animationStep == 3) {
            return;
        }

        animationStep += 1;
        if (Utils.isActivityGone(getActivity())) //activity does not exists anymore
        {
            return;
        }
        appNameTextView.setText(name1);
        appNameTextView.setTextColor(color1);
        appNameTextView.setAppFont(font1);
        appLogoImageView.setImageDrawable(face1);
        // Start each turn face-on at 0, whatever angle the previous round left the block at.
        identifiersLayout.setRotationY(0);
        // At 90 degrees the block is edge-on and can't be seen, so the swap done when this
        // animation ends is hidden.
        identifiersLayout.animate().setDuration(animationDuration).rotationY(90).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showSecondFace(face1, face2, name1, name2, color1, color2, font1, font2);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Swaps in the second set while the block is still edge-on, then finishes the turn from 270 to
     * 360 degrees so the new content turns in face-on.
     */
    private void showSecondFace(final Drawable face1, final Drawable face2,
                                final String name1, final String name2,
                                final int color1, final int color2,
                                final SaltTextView.SaltFonts font1, final SaltTextView.SaltFonts font2) {
        if (Utils.isActivityGone(getActivity())) //activity does not exists anymore
        {
            return;
        }
        appNameTextView.setText(name2);
        appNameTextView.setTextColor(color2);
        appNameTextView.setAppFont(font2);
        appLogoImageView.setImageDrawable(face2);
        // 270 is edge-on just like 90, but turning on from 270 to 360 shows the front of the view,
        // whereas 90 to 180 would show it mirrored.
        identifiersLayout.setRotationY(270);

        identifiersLayout.animate().setDuration(animationDuration).rotationY(360).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!Utils.isActivityGone(getActivity())) {
                    // A single 500 ms pause: the 1000 ms tick interval is longer than the whole
                    // countdown, so only onFinish matters.
                    CountDownTimer timer = new CountDownTimer(500, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // The sets are passed swapped, so each round starts from what is
                            // showing now. For example, round two turns from the second set back
                            // to the first, and round three turns to the second set again.
                            showFirstFace(face2, face1, name2, name1, color2, color1, font2, font1);
                        }
                    };
                    timer.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public static PromoWatermarkNewLogoFragment newInstance() {
        return new PromoWatermarkNewLogoFragment();
    }

    /**
     * Set one is the splash icon with the app_name_salt string, black text and the logo font. Set
     * two is the round watermark icon with app_name, the watermark colour and the default font.
     */
    private void loadAndAnimateIn() {
        if (Utils.isActivityGone(getActivity())) //activity does not exists anymore
        {
            return;
        }
        Drawable drawable1 = getResources().getDrawable(R.drawable.splash_salt_icon);
        Drawable drawable2 = getResources().getDrawable(R.drawable.ic_round_icon_watermark);
        String name1 = getResources().getString(R.string.app_name_salt);
        String name2 = getResources().getString(R.string.app_name);
        int color1 = ColorCompat.getColor(getContext(), R.color.black);
        int color2 = ColorCompat.getColor(getContext(), R.color.main_watermark);
        SaltTextView.SaltFonts font1 = SaltTextView.SaltFonts.SaltLogoFont;
        SaltTextView.SaltFonts font2 = SaltTextView.SaltFonts.DefaultFont;


        // Reset before the first call because the static counter may still hold 3 from an earlier
        // instance, which would stop this view's animation at once.
        PromoWatermarkNewLogoFragment.animationStep = 0;

        showFirstFace(drawable1, drawable2, name1, name2, color1, color2, font1, font2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promo_watermark_new_logo, container, false);

        ButterKnife.bind(this, view);

        // Written as soon as the view is created, before any animation has run or any button is
        // pressed.
        Preferences.putBooleanRes(R.string.pref_user_saw_watermark_new_logo_promo, true);


        return view;
    }

    /**
     * Both buttons only finish the host activity, and do nothing if the activity is already gone.
     */
    @OnClick(R.id.promo_watermark_close_btn)
    public void onLaterClick() {
        if (Utils.isActivityGone(getActivity())) {
            return;
        }
        getActivity().finish();
    }

    @OnClick(R.id.promo_watermark_positive_btn)
    public void onStartClick() {
        if (Utils.isActivityGone(getActivity())) {
            return;
        }
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Waits 500 ms after the view is created before loading and starting the flips. The tick
        // interval is longer than the countdown, so only onFinish fires.
        CountDownTimer timer = new CountDownTimer(500, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                loadAndAnimateIn();
            }
        };
        timer.start();
    }
}
