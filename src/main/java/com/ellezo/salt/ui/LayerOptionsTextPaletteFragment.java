/*
 * Shows a color picker for a text layer, applies each picked color to the layer as it changes, and
 * on close puts back the color the layer had when the view was created. newInstance stores the
 * panel height in the arguments. onCreateView applies that height and loads the layer's color into
 * the picker, and onResume then registers this fragment as the picker's listener, so live updates
 * start only after loading. Done saves the picked color through TextOperations on an IO thread and
 * dismisses on the main thread whether saving succeeds or fails.
 */
package com.ellezo.salt.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.mile.board.TextLayerInterface;
import com.ellezo.salt.utils.AppObserver;
import com.ellezo.salt.utils.TextOperations;
import com.ellezo.salt.utils.navigation.OptionsNavigator;
import com.ellezo.salt.widget.colorpicker.ColorPickerView;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class LayerOptionsTextPaletteFragment extends Fragment implements ColorPickerView.ColorPickerViewListener {
    @BindView(R.id.layer_options_text_palette_view)
    ColorPickerView colorPicker;
    @BindView(R.id.layer_options_text_palette_layout)
    LinearLayout layout;
    private OptionsNavigator optionsNavigator;
    /**
     * Color the layer had when the view was created; close re-applies it to undo live changes, so
     * a layer that was red and dragged to blue goes back to red.
     */
    private int selectedColor = 0;
    private WeakReference textLayerRef;

    public static LayerOptionsTextPaletteFragment newInstance(TextLayerInterface textLayer, int height) {
        Bundle args = new Bundle();
        // Both arguments are written only when a layer is given, so a null layer yields an empty
        // bundle.
        if (textLayer != null) {
            args.putInt("initial_color", textLayer.getTextColor());
            args.putInt("layout_height", height);
        }
        LayerOptionsTextPaletteFragment fragment = new LayerOptionsTextPaletteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void applyLayerColor() {
        TextLayerInterface textLayer = getTextLayer();
        // With no reachable layer there is nothing to edit, so the panel leaves right away.
        if (textLayer == null) {
            dismiss();
            return;
        }
        this.selectedColor = textLayer.getTextColor();
        this.colorPicker.setColor(this.selectedColor);
    }

    public TextLayerInterface getTextLayer() {
        return this.textLayerRef != null ? (TextLayerInterface) this.textLayerRef.get() : null;
    }

    void setTextLayer(TextLayerInterface textLayer) {
        this.textLayerRef = new WeakReference(textLayer);
    }

    @Override
    public void onColorChanged(int color) {
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer != null) {
            textLayer.setTextColor(color);
        }
    }

    protected void dismiss() {
        this.optionsNavigator.popBackStack();
    }

    @OnClick(R.id.layer_options_text_palette_close_btn)
    void onCloseClick() {
        onColorChanged(this.selectedColor);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layer_options_text_palette_view, container, false);
        ButterKnife.bind(this, view);
        this.optionsNavigator = OptionsNavigator.getInstance();
        if (getArguments() != null) {
            // Changes the height on the bound layout's existing layout params before the view is
            // returned and laid out.
            this.layout.getLayoutParams().height = getArguments().getInt("layout_height");
        }
        applyLayerColor();
        return view;
    }

    @OnClick(R.id.layer_options_text_palette_done_btn)
    void onDoneClick() {
        // The picker's current color is saved rather than selectedColor, so the stored color
        // matches what the layer now shows.
        TextOperations.addTextColor(getContext(), this.colorPicker.getColor()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AppObserver<Void>() {
            @Override
            public void onCompleted() {
                LayerOptionsTextPaletteFragment.this.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Error adding new text color to DB", new Object[0]);
                // The error is only logged; the panel still closes, so a failed save never keeps
                // it open.
                LayerOptionsTextPaletteFragment.this.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getTextLayer() == null) {
            dismiss();
        } else {
            this.colorPicker.setColorPickerViewListener(this);
        }
    }
}
