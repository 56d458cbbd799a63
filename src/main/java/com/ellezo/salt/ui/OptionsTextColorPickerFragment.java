/*
 * Shows a color picker seeded with the text layer's current color and applies each picked color to
 * the layer as it changes. The starting color is remembered so close can restore it. OK saves the
 * chosen color through TextOperations off the main thread and closes the panel once saving ends,
 * whether it succeeded or failed.
 */
package com.ellezo.salt.ui;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.mile.board.TextLayerInterface;
import com.ellezo.salt.utils.TextOperations;
import com.ellezo.salt.widget.colorpicker.ColorPickerView;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OptionsTextColorPickerFragment extends OptionsTextFragment
        implements ColorPickerView.ColorPickerViewListener {
    private static final String TAG = "OptionsTextColorPickerFragment";
    @BindView(R.id.color_picker_view)
    ColorPickerView colorPicker;
    /**
     * Set from the layer when the picker is seeded; it stays 0 if no layer was there and the panel
     * dismissed itself.
     */
    private int initialColor = 0;

    private void initColorPicker() {
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer == null) {
            dismiss();
            return;
        }
        // Captured before the picker shows it, so close has a value to restore.
        initialColor = textLayer.getTextColor();
        colorPicker.setColor(initialColor);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_options_color_picker;
    }

    @Override
    protected void setupViews() {
        initColorPicker();
    }

    @Override
    protected void refreshViews() {
        if (getTextLayer() == null) {
            dismiss();
        } else {
            // Picker changes reach the layer only once this listener is attached.
            colorPicker.setColorPickerViewListener(this);
        }
    }

    @Override
    public void onColorChanged(int color) {
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer != null) {
            textLayer.setTextColor(color);
        }
    }

    @OnClick(R.id.text_options_close_btn)
    public void onCloseClicked() {
        // Pushes the starting color back through the same path a picker change takes, so the layer
        // is reset only if it still exists.
        onColorChanged(initialColor);
        dismiss();
    }

    @OnClick(R.id.text_options_ok_btn)
    public void onOkClicked() {
        // The subscription is not stored. dismiss runs on the main thread in both onCompleted and
        // onError, so the panel closes even when the save fails.
        TextOperations.addTextColor(getContext(), colorPicker.getColor())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.error(OptionsTextColorPickerFragment.TAG, "Error adding new text color to DB", e);
                        dismiss();
                    }

                    @Override
                    public void onNext(Void portion) {
                    }
                });
    }
}
