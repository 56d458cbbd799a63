/*
 * Bottom sheet with one seek bar for the current text layer's line spacing, mapped to progress
 * with an offset of 5 and a factor of 2. setupContent reads the layer's spacing to place the bar,
 * and each later progress change writes spacing back to the layer.
 */
package com.ellezo.salt.ui;

import android.app.Dialog;
import android.widget.SeekBar;

import butterknife.BindView;

import com.ellezo.salt.R;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.mile.board.TextLayerInterface;

public class BSTextOptionsSpacingFragment extends BSTextOptionsFragment {

    private int currentProgress = 5;

    @BindView(R.id.text_options_line_spacing_seek_bar) SeekBar lineSeekBar;

    public BSTextOptionsSpacingFragment() {

    }

    private int spacingExtraToProgress(int extra){
        int progress = 5;
        // Integer division truncates toward zero, so odd spacing loses its remainder: extra 4
        // gives 7, extra 3 gives 6, extra -3 gives 4.
        progress += (int) extra/2;
        Log.i("SpacingFragment", "extra: " + extra);
        Log.i("SpacingFragment", "spacingExtraToProgress: " + progress);
        return progress;
    }

    private int spacingProgressToExtra(int progress){
        // Inverse of spacingExtraToProgress for even spacing: progress 7 gives 4, progress 5 gives
        // 0, progress 0 gives -10.
        int extra = (progress - 5) * 2;
        Log.i("SpacingFragment", "progress: " + progress);
        Log.i("SpacingFragment", "spacingProgressToExtra: " + extra);
        return extra;
    }

    @Override
    protected void setupContent() {

        TextLayerInterface textLayer = getTextLayer();

        // With no layer there is nothing to edit, so the sheet dismisses itself before touching
        // the seek bar.
        if(textLayer == null) {
            dismiss();
            return; //we can't show dialog contents, thus abort show
        }

        currentProgress = spacingExtraToProgress((int)textLayer.getLineSpacing());
        Log.i("SpacingFragment", "initialProgress: " + currentProgress);
        // Set before the listener is attached, so placing the bar does not write spacing back to
        // the layer.
        lineSeekBar.setProgress(currentProgress);

        lineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fetched again on each change because the weak reference may have been cleared
                // since setup.
                TextLayerInterface textLayer = getTextLayer();
                if(textLayer != null){
                    textLayer.setLineSpacing(spacingProgressToExtra(progress));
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

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
    }
}
