/*
 * Binds the text color panel's seek bar and nine swatch fields to views under a source view, and
 * wires twelve clickable views to the panel's handlers. All nine swatches route to the single
 * onColorBtnClicked, each passing the clicked view itself so the handler can read that swatch's
 * color. Each clickable view is kept in its own field so unbind can remove its listener. unbind
 * clears the panel's fields and its target, and calling it twice throws.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.SquareImageView;

public class OptionsTextColorFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind, which uses it to detect a second call.
     */
    private OptionsTextColorFragment target;

    /**
     * One reference per swatch, kept only so unbind can clear its click listener.
     */
    private View color01View;
    private View color02View;
    private View color03View;
    private View color04View;
    private View color05View;
    private View color06View;
    private View color07View;
    private View color08View;
    private View color09View;
    /**
     * References to the OK, close and add buttons; these buttons have no field on the panel.
     */
    private View okBtnView;
    private View closeBtnView;
    private View addColorBtnView;

    /**
     * Runs every lookup eagerly, so a layout missing any of these ids fails here with an exception
     * naming the field or method involved.
     */
    public OptionsTextColorFragment_ViewBinding(final OptionsTextColorFragment target, View source) {
        this.target = target;

        View view;
        // The seek bar is bound only as a field; the panel attaches its change listener itself in
        // bindAlphaControls.
        target.lineSeekBar = Utils.findRequiredViewAsType(source, R.id.text_options_line_spacing_seek_bar, "field 'lineSeekBar'", SeekBar.class);
        // Each swatch goes through the same three steps: looked up once, cast for its field, and
        // given a click listener. The steps repeat for all nine ids below.
        view = Utils.findRequiredView(source, R.id.color_01, "field 'color01' and method 'onColorBtnClicked'");
        target.color01 = Utils.castView(view, R.id.color_01, "field 'color01'", SquareImageView.class);
        color01View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam casts the clicked view to the handler's SquareImageView parameter and
                // throws, naming both methods, if it is another type.
                target.onColorBtnClicked((SquareImageView)Utils.castParam(v, "doClick", 0, "onColorBtnClicked", 0, SquareImageView.class));
            }
        });
        // Same binding as color_01. The panel's collectColorViews lists color01 to color09 in that
        // order, so each field must hold the view for its own id.
        view = Utils.findRequiredView(source, R.id.color_02, "field 'color02' and method 'onColorBtnClicked'");
        target.color02 = Utils.castView(view, R.id.color_02, "field 'color02'", SquareImageView.class);
        color02View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorBtnClicked((SquareImageView)Utils.castParam(v, "doClick", 0, "onColorBtnClicked", 0, SquareImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.color_03, "field 'color03' and method 'onColorBtnClicked'");
        target.color03 = Utils.castView(view, R.id.color_03, "field 'color03'", SquareImageView.class);
        color03View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorBtnClicked((SquareImageView)Utils.castParam(v, "doClick", 0, "onColorBtnClicked", 0, SquareImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.color_04, "field 'color04' and method 'onColorBtnClicked'");
        target.color04 = Utils.castView(view, R.id.color_04, "field 'color04'", SquareImageView.class);
        color04View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorBtnClicked((SquareImageView)Utils.castParam(v, "doClick", 0, "onColorBtnClicked", 0, SquareImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.color_05, "field 'color05' and method 'onColorBtnClicked'");
        target.color05 = Utils.castView(view, R.id.color_05, "field 'color05'", SquareImageView.class);
        color05View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorBtnClicked((SquareImageView)Utils.castParam(v, "doClick", 0, "onColorBtnClicked", 0, SquareImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.color_06, "field 'color06' and method 'onColorBtnClicked'");
        target.color06 = Utils.castView(view, R.id.color_06, "field 'color06'", SquareImageView.class);
        color06View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorBtnClicked((SquareImageView)Utils.castParam(v, "doClick", 0, "onColorBtnClicked", 0, SquareImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.color_07, "field 'color07' and method 'onColorBtnClicked'");
        target.color07 = Utils.castView(view, R.id.color_07, "field 'color07'", SquareImageView.class);
        color07View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorBtnClicked((SquareImageView)Utils.castParam(v, "doClick", 0, "onColorBtnClicked", 0, SquareImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.color_08, "field 'color08' and method 'onColorBtnClicked'");
        target.color08 = Utils.castView(view, R.id.color_08, "field 'color08'", SquareImageView.class);
        color08View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorBtnClicked((SquareImageView)Utils.castParam(v, "doClick", 0, "onColorBtnClicked", 0, SquareImageView.class));
            }
        });
        // The last swatch. showColorSwatches loops over exactly nine slots, so all nine fields
        // have to be bound by this point.
        view = Utils.findRequiredView(source, R.id.color_09, "field 'color09' and method 'onColorBtnClicked'");
        target.color09 = Utils.castView(view, R.id.color_09, "field 'color09'", SquareImageView.class);
        color09View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorBtnClicked((SquareImageView)Utils.castParam(v, "doClick", 0, "onColorBtnClicked", 0, SquareImageView.class));
            }
        });
        // Button-only bindings: each of these views is kept for unbind but never assigned to the
        // panel.
        view = Utils.findRequiredView(source, R.id.text_options_ok_btn, "method 'onOkClicked'");
        okBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_options_close_btn, "method 'onCloseClicked'");
        closeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClicked();
            }
        });
        // The add button's handler opens the picker panel for the same text layer.
        view = Utils.findRequiredView(source, R.id.add_color_btn, "method 'onAddNewColorClicked'");
        addColorBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddNewColorClicked();
            }
        });
    }

    @Override
    public void unbind() {
        OptionsTextColorFragment target = this.target;
        // Fails on a second call because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field so the panel holds no views after its layout is released.
        target.lineSeekBar = null;
        target.color01 = null;
        target.color02 = null;
        target.color03 = null;
        target.color04 = null;
        target.color05 = null;
        target.color06 = null;
        target.color07 = null;
        target.color08 = null;
        target.color09 = null;
        // Removes each kept listener before dropping the reference, so no swatch can still call
        // into the panel.
        color01View.setOnClickListener(null);
        color01View = null;
        color02View.setOnClickListener(null);
        color02View = null;
        color03View.setOnClickListener(null);
        color03View = null;
        color04View.setOnClickListener(null);
        color04View = null;
        color05View.setOnClickListener(null);
        color05View = null;
        color06View.setOnClickListener(null);
        color06View = null;
        color07View.setOnClickListener(null);
        color07View = null;
        color08View.setOnClickListener(null);
        color08View = null;
        color09View.setOnClickListener(null);
        color09View = null;
        // The three buttons' listeners are cleared the same way as the swatches'.
        okBtnView.setOnClickListener(null);
        okBtnView = null;
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
        addColorBtnView.setOnClickListener(null);
        addColorBtnView = null;
    }
}
