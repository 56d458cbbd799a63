/*
 * Assigns the LayerOptionsMainBtn's layout, imageBg and imageView fields from its inflated layout,
 * throwing if an id is missing or has the wrong type. unbind sets the fields back to null and
 * throws if called twice. No click listener is attached here because the button registers itself
 * in its own constructor.
 */
package com.ellezo.salt.widget.layeroptions;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class LayerOptionsMainBtn_ViewBinding implements Unbinder {
    private LayerOptionsMainBtn target;

    public LayerOptionsMainBtn_ViewBinding(LayerOptionsMainBtn target, View source) {
        this.target = target;

        target.layout = Utils.findRequiredViewAsType(source, R.id.layer_options_main_btn_layout, "field 'layout'", RelativeLayout.class);
        target.imageBg = Utils.findRequiredViewAsType(source, R.id.layer_options_main_btn_image_bg, "field 'imageBg'", FrameLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.layer_options_main_btn_image, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        LayerOptionsMainBtn target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.imageBg = null;
        target.imageView = null;
    }
}
