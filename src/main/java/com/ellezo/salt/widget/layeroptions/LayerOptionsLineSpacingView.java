/*
 * Lets the user pick a text line spacing with a seek bar and optional plus and minus buttons. The
 * label shows the raw seek bar progress, while the listener receives the mapped spacing value.
 * Changes made through setLineSpacingValue go through the same change callback, so the listener
 * hears them too. Before Nougat the buttons are hidden and their handlers do nothing, because they
 * use the animated setProgress overload added at that level.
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

public class LayerOptionsLineSpacingView extends RelativeLayout {
    private LayerOptionsLineSpacingViewListener listener;
    @BindView(R.id.layer_options_adjust_line_spacing_seek_bar)
    SeekBar lineSpacingSeekBar;
    @BindView(R.id.layer_options_adjust_line_spacing_display_text)
    TextView lineSpacingDisplay;
    @BindView(R.id.layer_options_adjust_line_spacing_plus_btn)
    FrameLayout plusBtn;
    @BindView(R.id.layer_options_adjust_line_spacing_minus_btn)
    FrameLayout minusBtn;

    /**
     * Captured once from the inflated seek bar; onPlusClick stops stepping there.
     */
    private int maxProgress;

    public LayerOptionsLineSpacingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layer_options_line_spacing_view, this);
        ButterKnife.bind(this);

        maxProgress = lineSpacingSeekBar.getMax();

        // The label shows progress rather than the mapped value: progress 10 displays 10, although
        // the listener receives 0.
        setLineSpacingText(lineSpacingSeekBar.getProgress());

        lineSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setLineSpacingText(progress);

                if (listener != null) {
                    listener.onLineSpacingChanged(toLineSpacingValue(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        if (!Utils.isNougatOrLater()) {
            plusBtn.setVisibility(INVISIBLE);
            minusBtn.setVisibility(INVISIBLE);
        }
    }

    // Seek bar progress 10 stands for a line spacing of 0, each step is 2 units
    private int toSeekBarProgress(int lineSpacingValue) {
        // Example: value 6 gives progress 13. Odd values round toward zero, so 5 gives 12, which
        // maps back to 4, and -5 gives 8, which maps back to -4.
        return 10 + lineSpacingValue / 2;
    }

    private int toLineSpacingValue(int seekBarProgress) {
        // Example: progress 0 gives -20 and progress 13 gives 6.
        return (seekBarProgress - 10) * 2;
    }

    private void setLineSpacingText(int num) {
        lineSpacingDisplay.setText(getContext().getString(R.string.text_option_number, num));
    }

    @OnClick(R.id.layer_options_adjust_line_spacing_minus_btn)
    public void onMinusClick() {
        if (Utils.isNougatOrLater()) {
            int progress = lineSpacingSeekBar.getProgress();
            // The guards keep each one-step move within 0..maxProgress. The new value reaches the
            // listener through onProgressChanged.
            if (progress > 0) {
                lineSpacingSeekBar.setProgress(progress - 1, true);
            }
        }
    }

    @OnClick(R.id.layer_options_adjust_line_spacing_plus_btn)
    public void onPlusClick() {
        if (Utils.isNougatOrLater()) {
            int progress = lineSpacingSeekBar.getProgress();
            if (progress < maxProgress) {
                lineSpacingSeekBar.setProgress(progress + 1, true);
            }
        }
    }

    public void setLineSpacingValue(int lineSpacingValue) {
        // Uses the non-animated setProgress, which works on every level. SeekBar clamps a result
        // outside its range.
        lineSpacingSeekBar.setProgress(toSeekBarProgress(lineSpacingValue));
    }

    public void setListener(LayerOptionsLineSpacingViewListener listener) {
        this.listener = listener;
    }

    public interface LayerOptionsLineSpacingViewListener {
        void onLineSpacingChanged(int lineSpacingValue);
    }
}
