/*
 * Adjusts the selected text layer's line spacing through a seek bar, writing each progress change
 * to the layer straight away. setupViews captures the layer's spacing so it can be reverted later.
 * refreshViews sets the bar from the layer and attaches the listener. Close writes the captured
 * value back and dismisses, while OK dismisses and keeps the change.
 */
package com.ellezo.salt.ui;

import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.mile.board.TextLayerInterface;

public class OptionsTextSpacingFragment extends OptionsTextFragment {

    @BindView(R.id.text_options_line_spacing_seek_bar)
    SeekBar lineSeekBar;

    @SuppressWarnings("unused")
    public OptionsTextSpacingFragment() {

    }

    /**
     * This default is used only if setupViews never loads a layer's value.
     */
    private float initialSpacing = 10;

    /**
     * Halves with integer division, then adds 10. Spacing 10 gives 15, and spacing 7 gives 3 + 10
     * = 13. Spacing -5 gives -2 + 10 = 8, since Java division truncates toward zero.
     */
    private int spacingToProgress(int spacing) {
        return spacing / 2 + 10;
    }

    /**
     * Inverse of spacingToProgress for even spacings: progress 15 gives 10, while 13 gives 6, so
     * an odd spacing comes back one lower.
     */
    private int progressToSpacing(int progress) {
        return (progress - 10) * 2;
    }

    private void loadSpacing () {
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer == null) {
            dismiss();
            return;
        }

        // Captured once at setup so that Close can revert to it.
        initialSpacing = textLayer.getLineSpacing();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_options_spacing;
    }

    @Override
    protected void setupViews() {
        loadSpacing();
    }

    @Override
    protected void refreshViews() {
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer == null) {
            dismiss();
            return;
        }

        // Spacing is truncated to int before mapping, so any fraction is lost in the bar position.
        int progress = spacingToProgress((int)textLayer.getLineSpacing());
        // Set before the listener created below is attached, so this sync does not pass through
        // it.
        lineSeekBar.setProgress(progress);

        lineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextLayerInterface textLayer = getTextLayer();
                if (textLayer != null) {
                    textLayer.setLineSpacing(progressToSpacing(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick(R.id.text_options_close_btn)
    public void onCloseClicked() {
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer != null) {
            // Restores the float captured in loadSpacing rather than a value derived from
            // progress, so no rounding applies.
            textLayer.setLineSpacing(initialSpacing);
        }
        dismiss();
    }

    @OnClick(R.id.text_options_ok_btn)
    public void onOkClicked() {
        dismiss();
    }
}
