/*
 * Binds a BottomTabStripBtn's three child fields to views found by id in the source view, and
 * clears them again on unbind. Each lookup throws if the view is missing or has the wrong type,
 * and uses the quoted field description in the message.
 */
package com.ellezo.salt.widget.bottomTabStrip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class BottomTabStripBtn_ViewBinding implements Unbinder {
    private BottomTabStripBtn target;

    public BottomTabStripBtn_ViewBinding(BottomTabStripBtn target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.edit_bottom_tab_text, "field 'textView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.edit_bottom_tab_image, "field 'imageView'", ImageView.class);
        target.indicatorImageView = Utils.findRequiredViewAsType(source, R.id.edit_bottom_tab_indicator_view, "field 'indicatorImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        BottomTabStripBtn target = this.target;
        // Clearing target first makes a second unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
        target.imageView = null;
        target.indicatorImageView = null;
    }
}
