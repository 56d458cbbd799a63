/*
 * Shows a celebration-style promotion screen that records it was seen, offers share and close
 * actions, and plays two timed confetti effects. After the view is created, one timer starts a
 * particle stream after about 500 ms and another fades in a static confetti image after about 3800
 * ms. Neither timer is cancelled in this class, so both callbacks check Utils.isFragmentReady
 * before touching the views.
 */
package com.ellezo.salt.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.compat.DrawableCompat;
import com.ellezo.salt.utils.Utils;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;

public class PromoVideoWatermarkFragment extends Fragment {
  public static PromoVideoWatermarkFragment newInstance() {
    return new PromoVideoWatermarkFragment();
  }

  /**
   * These three fields are filled by PromoVideoWatermarkFragment_ViewBinding during
   * ButterKnife.bind, so they are null before onCreateView and again after unbind.
   */
  @BindView(R.id.video_watermark_static_confetti)
  ImageView staticConfettiView;
  @BindView(R.id.video_watermark_confetti)
  KonfettiView confettiView;
  @BindView(R.id.video_watermark_icon_img)
  ImageView iconView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_promo_video_watermark, container, false);
    ButterKnife.bind(this, view);
    Preferences.putBooleanRes(R.string.pref_user_saw_video_watermark_dialog, true);
    return view;
  }

  @OnClick(R.id.video_watermark_close_btn)
  public void onLaterClick() {
    if (!Utils.isActivityGone(getActivity())) {
      getActivity().finish();
    }
  }

  /**
   * Share does not finish the activity, unlike close, so the screen stays in place.
   */
  @OnClick(R.id.video_watermark_share_btn)
  public void onShareClick() {
    if (!Utils.isActivityGone(getActivity())) {
      Utils.shareApp(getActivity());
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The duration is 500 ms and the tick interval is 1000 ms. Because the interval is longer than
    // the duration, onTick matters little and only onFinish counts, about half a second in, by
    // which time layout has normally given confettiView its width.
    CountDownTimer confettiTimer = new CountDownTimer(500, 1000) {
      @Override
      public void onTick(long l) {
      }

      @Override
      public void onFinish() {
        if (Utils.isFragmentReady(PromoVideoWatermarkFragment.this)) {
          startConfetti();
        }
      }
    };

    confettiTimer.start();


    // This timer fires at about 3800 ms. The stream started near 500 ms emits for 3000 ms, until
    // about 3500 ms, so the static image begins fading in after emission ends while the last
    // particles, with their 2000 ms lifetime, are still fading.
    CountDownTimer staticConfettiTimer = new CountDownTimer(3800, 6000) {
      @Override
      public void onTick(long l) {
      }

      @Override
      public void onFinish() {
        if (Utils.isFragmentReady(PromoVideoWatermarkFragment.this)) {
          fadeInStaticConfetti();
        }
      }
    };
    staticConfettiTimer.start();
  }

  private void fadeInStaticConfetti() {
    // Alpha goes from 0 to 1 over 1000 ms with acceleration, so the image starts faint and reaches
    // full opacity about 4800 ms after view creation.
    AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
    fadeInAnimation.setInterpolator(new AccelerateInterpolator());
    fadeInAnimation.setDuration(1000);

    staticConfettiView.startAnimation(fadeInAnimation);
    // Visibility is set after the animation starts, and because the animation begins at alpha 0
    // the image does not appear at full opacity first.
    staticConfettiView.setVisibility(View.VISIBLE);
  }

  private void startConfetti() {
    Drawable confetti1 = DrawableCompat.getDrawable2(getContext(), R.drawable.confetti_01);
    Drawable confetti2 = DrawableCompat.getDrawable2(getContext(), R.drawable.confetti_02);
    Drawable confetti3 = DrawableCompat.getDrawable2(getContext(), R.drawable.confetti_03);
    Drawable confetti4 = DrawableCompat.getDrawable2(getContext(), R.drawable.confetti_04);

    // If any of the four drawables fails to load, no confetti is emitted at all rather than only
    // some of the shapes.
    if (confetti1 == null || confetti2 == null || confetti3 == null || confetti4 == null) {
      return;
    }

    confettiView.build()
            .setDirection(0d, 359d)
            .setSpeed(1f, 5f)
            .setFadeOutEnabled(true)
            .setTimeToLive(2000L)
            .addShapes(new Shape.DrawableShape(confetti1, false),
                    new Shape.DrawableShape(confetti2, false),
                    new Shape.DrawableShape(confetti3, false),
                    new Shape.DrawableShape(confetti4, false))
            .setPosition(-50f, confettiView.getWidth() + 50f,
                    -50f, -50f)
            .streamFor(300, 3000L);

  }
}
