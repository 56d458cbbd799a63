/*
 * Lets the user rotate the selected text layer with a seek bar and one-degree plus and minus
 * buttons. It also keeps the bar in step when the layer's rotation changes from elsewhere.
 * Progress 0..360 maps to rotation -180..180, with 180 meaning no rotation. refreshViews syncs the
 * bar and registers this fragment as a layer listener, which onPause removes. Close restores the
 * rotation stored in the "initial_rotation" argument, while OK keeps the current one.
 */
package com.ellezo.salt.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.mile.board.TextLayer;
import com.ellezo.salt.mile.board.TextLayerInterface;
import com.ellezo.salt.utils.Utils;

public class OptionsTextRotateFragment extends OptionsTextFragment implements TextLayer.TextLayerListener{

    @BindView(R.id.text_options_rotation_seek_bar)
    SeekBar rotationSeekBar;
    @BindView(R.id.text_options_rotation_display_text)
    TextView rotationDisplay;

    public OptionsTextRotateFragment() {
    }

    /**
     * Worked examples: rotation 0 gives 180, and 90 gives 270. -90 normalizes to 270, then gives
     * 90. 540 normalizes to 180, then gives 360. The float is truncated, so 45.7 becomes 45, then
     * 225.
     */
    private int rotationToProgress(float rotation) {
        //normalize rotation to (0..360)
        int normalizedRotation = ((int)((rotation % 360f) + 360f)) % 360;

        //shift by half a turn so that zero rotation sits in the middle of the seek bar
        if (normalizedRotation >= 0 && normalizedRotation <= 180)
            normalizedRotation += 180;
        else
            normalizedRotation -= 180;

        return normalizedRotation;
    }

    private void showRotationDegrees(int rotation) {
        // Formats the signed degree value into the text_option_degrees string.
        rotationDisplay.setText(getString(R.string.text_option_degrees, rotation));
    }

    /**
     * Skips silently if the layer is gone, while the seek bar still shows the new value.
     */
    private void applyRotation(int newRotation) {
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer != null) {
            textLayer.setRotation(newRotation);
        }
    }

    private void initRotationSeekBar(@NonNull TextLayerInterface textLayer) {
        rotationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags push rotation to the layer. Programmatic setProgress calls from
                // refresh, the plus/minus buttons or layer callbacks report fromUser false, so a
                // layer change is not echoed back.
                if (fromUser) {
                    applyRotation(progress - 180);
                }
                // The label updates on every change, including programmatic ones, so it also
                // tracks rotation coming from the layer.
                showRotationDegrees(progress - 180);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Set after the listener is attached so this initial call updates the label; fromUser is
        // false, so the layer is not rotated.
        rotationSeekBar.setProgress(rotationToProgress(textLayer.getRotation()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_options_rotate;
    }

    @Override
    protected void setupViews() {
        // Without a layer there is nothing to edit, so the dialog closes before any view is used.
        if (getTextLayer() == null) {
            dismiss();
            return;
        }

        // On a device that Utils.isSupportedDevice rejects, onCloseClicked reverts the rotation
        // and closes the panel at once.
        if (!Utils.isSupportedDevice()) {
            onCloseClicked();
        }
    }

    @Override
    protected void refreshViews() {
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer == null) {
            dismiss();
            return;
        }

        initRotationSeekBar(textLayer);
        // Passes the current handle visibility through the same callback used for layer events;
        // the handler here is empty.
        onSelectionChanged(textLayer.areHandlesVisible());
        // Paired with removeListener in onPause; each refresh adds this fragment again.
        textLayer.addListener(this);
    }

    @Override
    public void onSelectionChanged(boolean selected) {

    }

    @Override
    public void onLayerRotationChanged(float rotation) {
        if (Utils.isSupportedDevice()) {
            // Animated, and fromUser is false, so the listener only updates the label.
            rotationSeekBar.setProgress(rotationToProgress(rotation), true);
        }
    }

    @OnClick(R.id.text_options_rotation_close_btn)
    public void onCloseClicked() {
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer != null) {
            // Reverts to the float stored under initial_rotation in the fragment arguments.
            textLayer.setRotation(getArguments().getFloat("initial_rotation"));
        }
        dismiss();
    }

    @OnClick(R.id.text_options_rotation_ok_btn)
    public void onOkClicked() {
        dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer != null) {
            textLayer.removeListener(this);
        }
    }

    @OnClick(R.id.text_options_rotation_minus_btn)
    public void onRotationMinusClicked() {
        if (Utils.isSupportedDevice()) {
            int current = rotationSeekBar.getProgress();
            // Clamped at 0, which is -180 degrees. Example: progress 180 becomes 179, and the
            // layer is set to -1.
            int newVal = (current > 0) ? current - 1 : 0;
            rotationSeekBar.setProgress(newVal, true);
            // Rotation is applied here because the programmatic setProgress above reports fromUser
            // false, so the listener would not apply it.
            applyRotation(newVal - 180);
        }
    }

    @OnClick(R.id.text_options_rotation_plus_btn)
    public void onRotationPlusClicked() {
        if (Utils.isSupportedDevice()) {
            int current = rotationSeekBar.getProgress();
            // Clamped at 360, which is +180 degrees; progress 180 becomes 181 and the layer is set
            // to 1.
            int newVal = (current < 360) ? current + 1 : 360;
            rotationSeekBar.setProgress(newVal, true);
            applyRotation(newVal - 180);
        }
    }
}
