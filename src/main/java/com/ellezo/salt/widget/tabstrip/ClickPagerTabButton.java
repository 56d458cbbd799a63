/*
 * Shows a tab button whose label text can come from XML and whose underline fades in or out as it
 * is selected or deselected. The constructor inflates the layout and applies the styled text.
 * setSelected calls setUnderlineVisible with animation on, and that runs a 150 ms colour fade
 * between transparent and panel_strip_purple on the underline.
 */
package com.ellezo.salt.widget.tabstrip;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.ColorCompat;

public class ClickPagerTabButton extends RelativeLayout {
    private View underline;

    public ClickPagerTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.click_pager_tab_btn, this);

        underline = findViewById(R.id.underline);
        TextView btn = (TextView)findViewById(R.id.btn);

        int[] set = R.styleable.ClickPagerTabButton;

        // Index 0 below is the first attribute in the ClickPagerTabButton styleable. The
        // TypedArray is recycled in finally even if the read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, set, 0, 0);
        CharSequence text;
        try {
            text = a.getString(0);
        } finally {
            a.recycle();
        }

        // A missing or empty attribute leaves the text from the layout file in place.
        if(!TextUtils.isEmpty(text)) {
            btn.setText(text);
        }
    }

    /**
     * Blends the background from startColor to endColor with ArgbEvaluator. The visibility changes
     * sit at the two ends of the fade, so the colour change can be seen in both directions.
     */
    private void animateBackground(final View target, final boolean visible, int startColor, int endColor, int duration) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A view being shown is made VISIBLE at the start so the fade-in can be seen.
                if(visible) {
                    target.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A view being hidden becomes INVISIBLE only at the end, after it has faded to
                // endColor. INVISIBLE keeps its space in the layout.
                if(!visible) {
                    target.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                target.setBackgroundColor((int) valueAnimator.getAnimatedValue());
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * The non-animated paths change only visibility and leave the underline's background colour as
     * it is.
     */
    public void setUnderlineVisible(boolean visible, boolean animated) {
        if(visible) {
            if(animated) {
                animateBackground(underline, true, ColorCompat.getColor(getContext(), android.R.color.transparent), ColorCompat.getColor(getContext(), R.color.panel_strip_purple), 150);
            } else {
                underline.setVisibility(View.VISIBLE);
            }
        } else {
            if(animated) {
                animateBackground(underline, false, ColorCompat.getColor(getContext(), R.color.panel_strip_purple), ColorCompat.getColor(getContext(), android.R.color.transparent), 150);
            } else {
                underline.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Every selection change, including one made from code, animates the underline.
        setUnderlineVisible(selected, true);
    }
}
