/*
 * Fills a LayerOptionsFontsView's recyclerView from the inflated layout, throwing if the id is
 * missing or is not a RecyclerView. unbind clears the field, and a second unbind throws because
 * target is already null.
 */
package com.ellezo.salt.widget.layeroptions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class LayerOptionsFontsView_ViewBinding implements Unbinder {
    private LayerOptionsFontsView target;

    public LayerOptionsFontsView_ViewBinding(LayerOptionsFontsView target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.layer_options_fonts_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LayerOptionsFontsView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
