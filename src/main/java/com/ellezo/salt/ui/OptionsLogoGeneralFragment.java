/*
 * Drives a logo options panel that edits the current logo layer's opacity and rotation and keeps
 * its controls in step with that layer. refreshViews seeds both seek bars from the layer and
 * attaches their listeners. It also registers the fragment as a layer listener, which onPause
 * removes again, so rotation changes made on the canvas move the rotation bar. Rotation is held on
 * the bar as progress 0 to 360, with 180 meaning no rotation. The whole rotation row is hidden
 * below Nougat because the animated setProgress it uses needs that level. Close writes back the
 * alpha and rotation stored in the fragment arguments, while OK keeps the edits.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.DrawableCompat;
import com.ellezo.salt.mile.board.LogoLayer;
import com.ellezo.salt.mile.board.LogoLayerInterface;
import com.ellezo.salt.utils.Utils;

public class OptionsLogoGeneralFragment extends OptionsLogoFragment implements LogoLayer.LogoLayerListener {

    @BindView(R.id.logo_options_general_alpha_display_text)
    TextView alphaDisplay;
    @BindView(R.id.logo_options_general_alpha_seek_bar)
    SeekBar alphaSeekBar;
    @BindView(R.id.logo_options_general_handles_visibility_image_view)
    ImageView handlesVisibilityImageView;
    @BindView(R.id.logo_options_general_rotation_display_text)
    TextView rotationDisplay;
    @BindView(R.id.logo_options_general_rotation_display_layout)
    LinearLayout rotationLayout;
    @BindView(R.id.logo_options_general_rotation_minus_btn)
    FrameLayout rotationMinusBtn;
    @BindView(R.id.logo_options_general_rotation_plus_btn)
    FrameLayout rotationPlusBtn;
    @BindView(R.id.logo_options_general_rotation_seek_bar)
    SeekBar rotationSeekBar;

    /**
     * Truncates rather than rounds: alpha 128 gives 128 / 255 * 100 = 50.19, shown as 50, and 255
     * gives 100.
     */
    private int toPercent(int alpha) {
        return (int) (alpha / 255f * 100f);
    }

    /**
     * Does nothing when the layer is no longer available, so a stray bar or button event after the
     * layer goes away is ignored.
     */
    private void applyRotation(int angle) {
        LogoLayerInterface logoLayer = getLogoLayer();
        if (logoLayer == null) {
            return;
        }
        logoLayer.setRotation(angle);
    }

    // Maps a rotation in degrees to seek bar progress, where 180 means no rotation.
    private int normalizeRotation(float rotation) {
        // Folds any float into 0..359 first and drops the fraction, so -90 gives (-90 + 360) % 360
        // = 270, which is above 180 and maps to progress 90. 45 maps to 225, and 0 maps to 180.
        int angle = (int) ((rotation % 360 + 360) % 360);
        return angle >= 0 && angle <= 180 ? angle + 180 : angle - 180;
    }

    /**
     * The percent sign is passed as a separate format argument to the string resource.
     */
    private void updateAlphaDisplay(int alpha) {
        alphaDisplay.setText(getString(R.string.text_option_percent, alpha, "%"));
    }

    /**
     * The display shows a percentage, but the layer receives the raw progress, on the same 0 to
     * 255 scale that getImageAlpha supplied when the bar was seeded. The text updates even when
     * the layer is gone.
     */
    private void onAlphaChanged(int progress) {
        updateAlphaDisplay(toPercent(progress));
        LogoLayerInterface logoLayer = getLogoLayer();
        if (logoLayer == null) {
            return;
        }
        logoLayer.setImageAlpha(progress);
    }

    private void updateRotationDisplay(int angle) {
        rotationDisplay.setText(getString(R.string.text_option_degrees, angle));
    }

    /**
     * Seeds the text and bar from the layer before attaching this listener. Every later progress
     * change, from the user or not, then goes to onAlphaChanged.
     */
    private void bindAlphaControls(LogoLayerInterface logoLayer) {
        updateAlphaDisplay(toPercent(logoLayer.getImageAlpha()));
        alphaSeekBar.setProgress(logoLayer.getImageAlpha());
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onAlphaChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Unlike the alpha bar, the listener is attached before the bar is seeded. The setProgress
     * call at the end therefore fires it with fromUser false, which fills in the degree text
     * without re-applying the rotation.
     */
    private void bindRotationControls(LogoLayerInterface logoLayer) {
        rotationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags rotate the layer. Programmatic changes from onLayerRotationChanged or the
                // plus and minus buttons just refresh the text, and the buttons apply the rotation
                // themselves.
                if (fromUser) {
                    applyRotation(progress - 180);
                }
                // Progress 0 to 360 is shown as -180 to 180 degrees, so progress 90 reads as -90.
                updateRotationDisplay(progress - 180);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        rotationSeekBar.setProgress(normalizeRotation(logoLayer.getRotation()));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_logo_options_general;
    }

    @Override
    protected void initViews() {
        // Without a layer the panel closes at once and no controls are touched.
        LogoLayerInterface logoLayer = getLogoLayer();
        if (logoLayer == null) {
            dismiss();
            return;
        }
        if (!Utils.isNougatOrLater()) {
            rotationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshViews() {
        LogoLayerInterface logoLayer = getLogoLayer();
        if (logoLayer == null) {
            dismiss();
            return;
        }
        // Each call adds this fragment to the layer's listeners; onPause is where it is removed.
        bindAlphaControls(logoLayer);
        bindRotationControls(logoLayer);
        // Syncs the handle icon with the layer's current handle state before any selection
        // callback arrives.
        onSelectionChanged(logoLayer.areHandlesVisible());
        logoLayer.addListener(this);
    }

    @Override
    public void onSelectionChanged(boolean isSelected) {
        // Shows the visibility-off icon while handles are visible and the plain visibility icon
        // otherwise.
        handlesVisibilityImageView.setImageDrawable(DrawableCompat.getDrawable2(getContext(),
                isSelected ? R.drawable.ic_visibility_off_white_24dp : R.drawable.ic_visibility_white_24dp));
    }

    @Override
    public void onLayerRotationChanged(float rotation) {
        // The two-argument animated setProgress needs Nougat. Its callback arrives with fromUser
        // false, so the bar and text follow the layer without sending the rotation back to it.
        if (Utils.isNougatOrLater()) {
            rotationSeekBar.setProgress(normalizeRotation(rotation), true);
        }
    }

    @OnClick(R.id.logo_options_general_close_btn)
    public void onCloseClicked() {
        // Reverts the layer to the values saved under initial_alpha and initial_rotation in the
        // arguments, discarding edits made in this panel. The panel closes even when the layer is
        // gone.
        LogoLayerInterface logoLayer = getLogoLayer();
        if (logoLayer != null) {
            logoLayer.setImageAlpha(getArguments().getInt("initial_alpha"));
            logoLayer.setRotation(getArguments().getFloat("initial_rotation"));
        }
        dismiss();
    }

    @OnClick(R.id.logo_options_general_handles_visibility_btn)
    public void onHandlesVisibilityClicked() {
        // Only calls resetBounds on the layer; the icon changes solely through onSelectionChanged.
        LogoLayerInterface logoLayer = getLogoLayer();
        if (logoLayer != null) {
            logoLayer.resetBounds();
        }
    }

    @OnClick(R.id.logo_options_general_ok_btn)
    public void onOkClicked() {
        dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with addListener in refreshViews, so a paused panel stops receiving layer
        // callbacks.
        LogoLayerInterface logoLayer = getLogoLayer();
        if (logoLayer != null) {
            logoLayer.removeListener(this);
        }
    }

    @OnClick(R.id.logo_options_general_rotation_minus_btn)
    public void onRotationMinusClicked() {
        if (Utils.isNougatOrLater()) {
            // Steps one degree down, stopping at progress 0 (-180 degrees): from 180 it goes to
            // 179 and rotates the layer to -1. The rotation is applied here because the bar's
            // listener ignores non-user changes.
            int j = rotationSeekBar.getProgress();
            int progress = j > 0 ? j - 1 : 0;
            rotationSeekBar.setProgress(progress, true);
            applyRotation(progress - 180);
        }
    }

    @OnClick(R.id.logo_options_general_rotation_plus_btn)
    public void onRotationPlusClicked() {
        if (Utils.isNougatOrLater()) {
            // Steps one degree up with a ceiling at 360 (180 degrees): from 359 it goes to 360,
            // and at 360 it stays there and re-applies 180 degrees.
            int progress = rotationSeekBar.getProgress();
            progress = progress < 360 ? progress + 1 : 360;
            rotationSeekBar.setProgress(progress, true);
            applyRotation(progress - 180);
        }
    }
}
