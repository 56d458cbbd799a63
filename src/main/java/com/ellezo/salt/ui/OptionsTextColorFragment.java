/*
 * Drives a text color panel for the current text layer. A seek bar sets the opacity of the text
 * color, up to nine swatches show recently saved colors, and an add button opens the color picker
 * panel on the same layer. Swatch colors are loaded off the main thread through TextOperations and
 * delivered on the main thread into the views gathered by collectColorViews. The subscription
 * lives in a CompositeSubscription created in setupViews and cancelled in onDestroy. Tapping a
 * swatch applies its color at once; close restores the color stored under initialColor in the
 * arguments, and OK keeps the change.
 */
package com.ellezo.salt.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.graphics.ColorUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.SquareImageView;
import com.ellezo.salt.db.record.TextColorRecord;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.mile.board.TextLayerInterface;
import com.ellezo.salt.utils.TextOperations;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OptionsTextColorFragment extends OptionsTextFragment {
    private static final String TAG = "OptionsTextColorFragment";

    @BindView(R.id.color_01)
    SquareImageView color01;
    @BindView(R.id.color_02)
    SquareImageView color02;
    @BindView(R.id.color_03)
    SquareImageView color03;
    @BindView(R.id.color_04)
    SquareImageView color04;
    @BindView(R.id.color_05)
    SquareImageView color05;
    @BindView(R.id.color_06)
    SquareImageView color06;
    @BindView(R.id.color_07)
    SquareImageView color07;
    @BindView(R.id.color_08)
    SquareImageView color08;
    @BindView(R.id.color_09)
    SquareImageView color09;
    /**
     * Swatch views in on-screen order, where index i shows the i-th recent color.
     * collectColorViews fills it.
     */
    private ArrayList colorViews;
    @BindView(R.id.text_options_line_spacing_seek_bar)
    SeekBar lineSeekBar;
    /**
     * Holds the color-loading subscriptions so onDestroy can cancel a load still in flight.
     */
    private CompositeSubscription subscriptions;
    private int alphaPercent = 100;

    /**
     * Converts the 0 to 255 alpha channel into a truncated percent: alpha 128 gives 12800 / 255 =
     * 50.19, so 50.
     */
    private int toAlphaPercent(int color) {
        return (int) (Color.alpha(color) * 100 / 255f);
    }

    /**
     * Inverse of toAlphaPercent, also truncating: 50 percent gives 127.5, so 127. An alpha of 128
     * read and written back therefore becomes 127.
     */
    private int toAlphaValue(int percent) {
        return (int) (255f * percent / 100f);
    }

    private void collectColorViews() {
        colorViews = new ArrayList<>(9);
        colorViews.add(color01);
        colorViews.add(color02);
        colorViews.add(color03);
        colorViews.add(color04);
        colorViews.add(color05);
        colorViews.add(color06);
        colorViews.add(color07);
        colorViews.add(color08);
        colorViews.add(color09);
    }

    /**
     * Seeds the bar with the opacity percent of the text color. Each later progress change then
     * rewrites the alpha of the layer's current color.
     */
    private void bindAlphaControls(final TextLayerInterface textLayer) {
        lineSeekBar.setProgress(toAlphaPercent(textLayer.getTextColor()));
        lineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void applyAlpha(int percent) {
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer == null) {
            return;
        }
        // Only the alpha byte changes; red, green and blue come from the layer's color at the
        // moment of the change.
        textLayer.setTextColor(ColorUtils.setAlphaComponent(textLayer.getTextColor(), toAlphaValue(percent)));
    }

    /**
     * Slots beyond the list's length are hidden, and all nine are hidden when the list is null;
     * records after the ninth are not shown. Each visible swatch takes its color as its
     * background, which onColorBtnClicked later reads back.
     */
    private void showColorSwatches(List recentColors) {
        for (int i = 0; i < 9; i++) {
            if (recentColors != null && i < recentColors.size()) {
                ((View) colorViews.get(i))
                        .setBackgroundColor(((TextColorRecord) recentColors.get(i)).getColor());
                ((View) colorViews.get(i)).setVisibility(View.VISIBLE);
            } else {
                ((View) colorViews.get(i)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each call subscribes anew and adds to the same composite, so every refresh starts another
     * load. Errors are only logged and leave the swatches as they were.
     */
    private void loadTextColors() {
        subscriptions.add(
                TextOperations.getTextColors(getContext())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<TextColorRecord>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.error(OptionsTextColorFragment.TAG, "Error loading text colors list", e);
                            }

                            @Override
                            public void onNext(List recentColors) {
                                if (recentColors != null) {
                                    showColorSwatches(recentColors);
                                }
                            }
                        })
        );
    }

    private void openColorPicker(int initialColor) {
        // Creates a picker panel that shares this panel's text layer and hands it to the
        // navigator. The picker takes its starting color from the layer itself.
        OptionsTextFragment fragment = OptionsTextFragment.create(OptionsTextFragment.TextOptionsType.ColorPicker);
        fragment.setTextLayer(getTextLayer());
        navigator.addFragment(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_options_color;
    }

    @Override
    protected void setupViews() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    protected void refreshViews() {
        // Closes the panel if the text layer is gone. collectColorViews has to run before
        // loadTextColors delivers results into colorViews.
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer == null) {
            dismiss();
            return;
        }
        bindAlphaControls(textLayer);
        collectColorViews();
        loadTextColors();
    }

    @OnClick(R.id.add_color_btn)
    public void onAddNewColorClicked() {
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer == null) {
            return;
        }
        openColorPicker(textLayer.getTextColor());
    }

    @OnClick(R.id.text_options_close_btn)
    public void onCloseClicked() {
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer != null) {
            // Restores the color saved in the arguments, undoing both swatch and opacity edits.
            // The panel closes even when there is no layer.
            textLayer.setTextColor(getArguments().getInt("initialColor"));
        }
        dismiss();
    }

    @OnClick({R.id.color_01, R.id.color_02, R.id.color_03, R.id.color_04, R.id.color_05, R.id.color_06, R.id.color_07, R.id.color_08, R.id.color_09})
    public void onColorBtnClicked(SquareImageView view) {
        TextLayerInterface textLayer = getTextLayer();
        if (textLayer != null) {
            // Applies the swatch's full color, including its own alpha, so it replaces the opacity
            // set with the seek bar. The background is a ColorDrawable because showColorSwatches
            // set it with setBackgroundColor.
            textLayer.setTextColor(((ColorDrawable) view.getBackground()).getColor());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending color load so its result is not delivered to a destroyed panel.
        subscriptions.unsubscribe();
    }

    @OnClick(R.id.text_options_ok_btn)
    public void onOkClicked() {
        dismiss();
    }
}
