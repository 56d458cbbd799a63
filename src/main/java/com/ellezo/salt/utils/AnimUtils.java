/*
 * Animates views by height and by fade. collapse shrinks a view to zero height and then hides it,
 * and expand measures the view's natural height and grows it from zero. Both write
 * layoutParams.height on each frame and request a layout, running at one millisecond per dp of
 * height. show and hide fade alpha over 200 ms.
 */
package com.ellezo.salt.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public abstract class AnimUtils {

    public static void collapse(final View view) {
        // A view that has never been measured reports 0 here, which gives a zero-length animation.
        final int initialHeight = view.getMeasuredHeight();
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden and its height is reset to WRAP_CONTENT, so
                // a later expand or show gets back its natural size.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // 1dp/ms
        anim.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(anim);
    }

    public static void expand(final View v) {
        // Measuring at the parent's current width with unbounded height gives the full content
        // height, even while the view is GONE.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();
        // The height is set to 0 before VISIBLE so that the first frame doesn't show the view at
        // full size.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Switching to WRAP_CONTENT on the last frame lets the view resize with its
                // content afterwards.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /** Shows the view at its full size, fading it in. */
    public static void show(final View view) {
        view.setVisibility(View.VISIBLE);
        fade(view, 0f, 1f);
    }

    /** Hides the view, fading it out; a GONE view is still drawn while its animation runs. */
    public static void hide(final View view) {
        fade(view, 1f, 0f);
        view.setVisibility(View.GONE);
    }

    private static void fade(View view, float from, float to) {
        Animation anim = new AlphaAnimation(from, to);
        anim.setDuration(200);
        view.startAnimation(anim);
    }

}
