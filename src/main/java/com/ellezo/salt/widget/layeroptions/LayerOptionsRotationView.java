/*
 * Shows a layer's rotation on a seek bar whose progress is offset from the displayed angle, so
 * progress p reads as p − 180 degrees. setRotationValue folds any angle into that range and moves
 * the bar without telling the listener. Only drags by the user and the step buttons report a
 * change. Every progress change rewrites the degree label. The fields are filled by
 * ButterKnife.bind in the constructor.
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

public class LayerOptionsRotationView extends RelativeLayout {

    @BindView(R.id.layer_options_adjust_rotation_seek_bar)
    SeekBar rotationSeekBar;

    @BindView(R.id.layer_options_adjust_rotation_display_text)
    TextView rotationDisplay;

    @BindView(R.id.layer_options_adjust_rotation_plus_btn)
    FrameLayout plusBtn;

    @BindView(R.id.layer_options_adjust_rotation_minus_btn)
    FrameLayout minusBtn;

    public interface LayerOptionsRotationViewListener {
        void onRotationChanged(int rotationDegree);
    }

    private LayerOptionsRotationViewListener listener;

    public LayerOptionsRotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layer_options_rotation_view, this);
        ButterKnife.bind(this);

        // Sets the initial label from the inflated progress, because the listener attached below
        // only sees later changes.
        setRotationText(progressToDegrees(rotationSeekBar.getProgress()));
        rotationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress reports fromUser as false, so neither setRotationValue
                // nor the buttons notify here; the buttons notify on their own.
                if (fromUser) {
                    notifyRotationChanged(progressToDegrees(progress));
                }
                setRotationText(progressToDegrees(progress));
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

    private void notifyRotationChanged(int rotationDegree) {
        if(listener != null) {
            listener.onRotationChanged(rotationDegree);
        }
    }

    /**
     * Examples: progress 180 is 0 degrees, 0 is −180 and 360 is 180.
     */
    private int progressToDegrees(int progress) {
        return progress - 180;
    }

    /**
     * First folds any angle into [0, 360), dropping the fraction, then shifts it to a progress
     * value. For example, 90 becomes 270 and is shown as 90. Both 270 and −90 become 90 and are
     * shown as −90. 180 becomes 360 and is shown as 180. 45.7 becomes 225.
     */
    private int degreesToProgress(float value) {
        int ret = (int)(((value % 360.f) + 360.f) % 360.f);
        if (ret >= 0 && ret <= 180) {
            ret = ret + 180;
        } else {
            ret = ret -180;
        }
        return ret;
    }

    private void setRotationText(int rotationDegree) {
        rotationDisplay.setText(getContext().getString(R.string.text_option_degrees, rotationDegree));
    }

    @OnClick(R.id.layer_options_adjust_rotation_minus_btn)
    public void onMinusClick() {
        if (Utils.isNougatOrLater()) {
            int progress = rotationSeekBar.getProgress();
            // At 0 the progress stays 0, but the bar is still set and the listener is still
            // notified with −180.
            if (progress > 0) {
                progress--;
            } else {
                progress = 0;
            }
            rotationSeekBar.setProgress(progress, true);
            // The listener is called directly here because the seek bar callback skips changes
            // that do not come from the user.
            notifyRotationChanged(progressToDegrees(progress));
        }
    }

    @OnClick(R.id.layer_options_adjust_rotation_plus_btn)
    public void onPlusClick() {
        if (Utils.isNougatOrLater()) {
            int progress = rotationSeekBar.getProgress();
            // Caps progress at 360, which is 180 degrees. At the cap the listener is sent 180
            // again.
            if (progress < 360) {
                progress++;
            } else {
                progress = 360;
            }
            rotationSeekBar.setProgress(progress, true);
            notifyRotationChanged(progressToDegrees(progress));
        }
    }

    public void setListener(LayerOptionsRotationViewListener listener) {
        this.listener = listener;
    }

    public void setRotationValue(float value) {
        rotationSeekBar.setProgress(degreesToProgress(value));
    }
}
