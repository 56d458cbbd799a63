/*
 * Binds a LayerOptionsLineSpacingView to its layout. The seek bar and label are looked up into
 * fields. The plus and minus FrameLayouts are also stored in fields and given debounced click
 * listeners that call onPlusClick and onMinusClick. The button views are kept here as well, so
 * unbind can remove their listeners after clearing the target's fields. unbind throws if called
 * twice.
 */
package com.ellezo.salt.widget.layeroptions;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class LayerOptionsLineSpacingView_ViewBinding implements Unbinder {
    private LayerOptionsLineSpacingView target;
    private View view;
    private View view2;

    public LayerOptionsLineSpacingView_ViewBinding(final LayerOptionsLineSpacingView target, View source) {
        this.target = target;

        target.lineSpacingSeekBar = Utils.findRequiredViewAsType(source, R.id.layer_options_adjust_line_spacing_seek_bar, "field 'lineSpacingSeekBar'", SeekBar.class);
        target.lineSpacingDisplay = Utils.findRequiredViewAsType(source, R.id.layer_options_adjust_line_spacing_display_text, "field 'lineSpacingDisplay'", TextView.class);
        // The view is found first and cast separately because the same view serves both a field
        // and a click handler.
        View view = Utils.findRequiredView(source, R.id.layer_options_adjust_line_spacing_plus_btn, "field 'plusBtn' and method 'onPlusClick'");
        target.plusBtn = Utils.castView(view, R.id.layer_options_adjust_line_spacing_plus_btn, "field 'plusBtn'", FrameLayout.class);
        // Inside the constructor the local named view shadows this field, so the field is set
        // explicitly.
        this.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPlusClick();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.layer_options_adjust_line_spacing_minus_btn, "field 'minusBtn' and method 'onMinusClick'");
        target.minusBtn = Utils.castView(view2, R.id.layer_options_adjust_line_spacing_minus_btn, "field 'minusBtn'", FrameLayout.class);
        this.view2 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMinusClick();
            }
        });
    }

    @Override
    public void unbind() {
        LayerOptionsLineSpacingView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lineSpacingSeekBar = null;
        target.lineSpacingDisplay = null;
        target.plusBtn = null;
        target.minusBtn = null;

        // Listeners are removed through the saved views, not the target's fields, because those
        // fields were just set to null.
        view.setOnClickListener(null);
        view = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}
