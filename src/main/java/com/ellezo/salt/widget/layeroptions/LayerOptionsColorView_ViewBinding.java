/*
 * Wires a LayerOptionsColorView to its inflated layout. The constructor looks up the recycler view
 * into the target's field and puts a debounced click listener on the palette view that calls
 * onPaletteClicked. unbind clears the field and removes the listener.
 */
package com.ellezo.salt.widget.layeroptions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class LayerOptionsColorView_ViewBinding implements Unbinder {
    private LayerOptionsColorView target;
    private View view;

    public LayerOptionsColorView_ViewBinding(LayerOptionsColorView target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.layer_options_colors_recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.layer_options_colors_palette_view, "method 'onPaletteClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPaletteClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LayerOptionsColorView target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        view.setOnClickListener(null);
        view = null;
    }
}
