/*
 * Shows a layer's opacity as a percent seek bar with a text readout and two step buttons, and
 * reports changes to a listener as alpha on the 0–255 scale. Callers push an alpha in through
 * setAlphaValue, which converts it to percent and moves the bar. Every progress change, whether
 * from a drag, a button or setAlphaValue, rewrites the label and is sent to the listener converted
 * back to alpha. The view fields are filled by ButterKnife.bind in the constructor, so nothing may
 * touch them before that call.
 */
package com.ellezo.salt.widget.layeroptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.utils.Utils;

public class LayerOptionsOpacityView extends RelativeLayout {

    @BindView(R.id.layer_options_adjust_opacity_seek_bar)
    SeekBar opacitySeekBar;

    @BindView(R.id.layer_options_adjust_opacity_display_text)
    TextView opacityDisplay;

    @BindView(R.id.layer_options_adjust_opacity_plus_btn)
    FrameLayout plusBtn;

    @BindView(R.id.layer_options_adjust_opacity_minus_btn)
    FrameLayout minusBtn;

    public interface LayerOptionsOpacityViewListener {
        void onOpacityChanged(int alphaValue);
    }

    /**
     * Stays null until setListener is called; until then changes only update the label.
     */
    private LayerOptionsOpacityViewListener listener;


    public LayerOptionsOpacityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layer_options_opacity_view, this);
        ButterKnife.bind(this);

        // Seeds the label from the progress the layout was inflated with, because the change
        // listener is attached only afterwards and never sees that starting value.
        setOpacityText(opacitySeekBar.getProgress());
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setOpacityText(progress);
                if (LayerOptionsOpacityView.this.listener != null) {
                    // There is no fromUser check, so programmatic changes such as setAlphaValue
                    // also reach the listener.
                    LayerOptionsOpacityView.this.listener.onOpacityChanged(percentToAlpha(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The step buttons rely on the two-argument setProgress, a platform method that exists
        // only from API level 24. On older releases they are made INVISIBLE, which still keeps
        // their space in the layout.
        if (!Utils.isNougatOrLater()) {
            plusBtn.setVisibility(INVISIBLE);
            minusBtn.setVisibility(INVISIBLE);
        }
    }

    /**
     * Rounds to the nearest percent: alpha 128 gives 128 / 255 * 100 = 50.2, so 50.
     */
    private int alphaToPercent(int alpha) {
        return Math.round((float)alpha / 255.f * 100.f);
    }

    /**
     * Truncates instead of rounding, so a round trip through both conversions can drift: 50
     * percent gives 127.5, returned as 127, while 100 gives 255.
     */
    private int percentToAlpha(int percent) {
        float alpha = 255.0f;
        float p = 100.0f;
        float val= ((float) percent / p) * alpha;
        int retval = (int) val;
        return retval;
    }

    private void setOpacityText(int value) {
        // The percent sign is passed to the string resource as a second format argument after the
        // number.
        opacityDisplay.setText(getContext().getString(R.string.text_option_percent, value, "%"));
    }

    @OnClick(R.id.layer_options_adjust_opacity_minus_btn)
    public void onMinusClick() {
        if (Utils.isNougatOrLater()) {
            int progress = opacitySeekBar.getProgress();
            // Never goes below 0. The seek bar callback then updates the label and notifies the
            // listener.
            if (progress > 0) {
                opacitySeekBar.setProgress(--progress, true);
            }
        }
    }

    @OnClick(R.id.layer_options_adjust_opacity_plus_btn)
    public void onPlusClick() {
        if (Utils.isNougatOrLater()) {
            int progress = opacitySeekBar.getProgress();
            // Never goes above 100, the top of the percent scale that both conversions assume.
            if (progress < 100) {
                opacitySeekBar.setProgress(++progress, true);
            }
        }
    }

    public void setAlphaValue(int alpha) {
        opacitySeekBar.setProgress(alphaToPercent(alpha));
    }

    public void setListener(LayerOptionsOpacityViewListener listener) {
        this.listener = listener;
    }
}
