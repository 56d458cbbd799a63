/*
 * Binds the logo panel's view fields to views found under a source view and routes five clickable
 * views to the panel's handlers through debouncing click listeners. The constructor does every
 * lookup, so a missing id or a view of the wrong type fails while binding rather than at first
 * use. Each clickable view is also kept in a field of its own so unbind can detach its listener.
 * unbind then nulls the panel's fields and clears the target, and a second unbind throws.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class OptionsLogoGeneralFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to detect being called twice.
     */
    private OptionsLogoGeneralFragment target;

    private View rotationPlusBtnView;
    private View rotationMinusBtnView;
    private View handlesVisibilityBtnView;
    private View okBtnView;
    private View closeBtnView;

    /**
     * Writes straight into the panel's package-private fields, which is why this class sits in the
     * panel's package.
     */
    public OptionsLogoGeneralFragment_ViewBinding(final OptionsLogoGeneralFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field if the id is absent or the
        // view is not of the requested type.
        target.alphaSeekBar = Utils.findRequiredViewAsType(source, R.id.logo_options_general_alpha_seek_bar, "field 'alphaSeekBar'", SeekBar.class);
        target.alphaDisplay = Utils.findRequiredViewAsType(source, R.id.logo_options_general_alpha_display_text, "field 'alphaDisplay'", TextView.class);
        target.handlesVisibilityImageView = Utils.findRequiredViewAsType(source, R.id.logo_options_general_handles_visibility_image_view, "field 'handlesVisibilityImageView'", ImageView.class);
        target.rotationLayout = Utils.findRequiredViewAsType(source, R.id.logo_options_general_rotation_display_layout, "field 'rotationLayout'", LinearLayout.class);
        target.rotationSeekBar = Utils.findRequiredViewAsType(source, R.id.logo_options_general_rotation_seek_bar, "field 'rotationSeekBar'", SeekBar.class);
        // The plus button is both a field and a click target, so it is looked up once and then
        // cast separately for the field.
        view = Utils.findRequiredView(source, R.id.logo_options_general_rotation_plus_btn, "field 'rotationPlusBtn' and method 'onRotationPlusClicked'");
        target.rotationPlusBtn = Utils.castView(view, R.id.logo_options_general_rotation_plus_btn, "field 'rotationPlusBtn'", FrameLayout.class);
        rotationPlusBtnView = view;
        // Butter Knife's DebouncingOnClickListener ignores a click that arrives right after
        // another one, so a burst of taps does not run the handler for each of them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRotationPlusClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.logo_options_general_rotation_minus_btn, "field 'rotationMinusBtn' and method 'onRotationMinusClicked'");
        target.rotationMinusBtn = Utils.castView(view, R.id.logo_options_general_rotation_minus_btn, "field 'rotationMinusBtn'", FrameLayout.class);
        rotationMinusBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRotationMinusClicked();
            }
        });
        target.rotationDisplay = Utils.findRequiredViewAsType(source, R.id.logo_options_general_rotation_display_text, "field 'rotationDisplay'", TextView.class);
        // The handle, OK and close buttons have no field on the panel. Only their listeners are
        // set, and their views are kept for unbind.
        view = Utils.findRequiredView(source, R.id.logo_options_general_handles_visibility_btn, "method 'onHandlesVisibilityClicked'");
        handlesVisibilityBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHandlesVisibilityClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.logo_options_general_ok_btn, "method 'onOkClicked'");
        okBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.logo_options_general_close_btn, "method 'onCloseClicked'");
        closeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    public void unbind() {
        OptionsLogoGeneralFragment target = this.target;
        // Clearing target first makes any later unbind call throw instead of running the cleanup
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references leaves the panel holding no views from the released layout.
        target.alphaSeekBar = null;
        target.alphaDisplay = null;
        target.handlesVisibilityImageView = null;
        target.rotationLayout = null;
        target.rotationSeekBar = null;
        target.rotationPlusBtn = null;
        target.rotationMinusBtn = null;
        target.rotationDisplay = null;
        // Listeners are removed from the kept views so they can no longer call into the panel
        // after unbinding.
        rotationPlusBtnView.setOnClickListener(null);
        rotationPlusBtnView = null;
        rotationMinusBtnView.setOnClickListener(null);
        rotationMinusBtnView = null;
        handlesVisibilityBtnView.setOnClickListener(null);
        handlesVisibilityBtnView = null;
        okBtnView.setOnClickListener(null);
        okBtnView = null;
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
    }
}
