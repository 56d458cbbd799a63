/*
 * Connects a font list row holder to its row view. Three required lookups fill itemLayout,
 * titleTextView and numberTextView, and each throws if its id is missing or has the wrong type. A
 * debounced click on the row layout calls onTitleItemClick. unbind clears those fields and the
 * listener, and throws if called a second time.
 */
package com.ellezo.salt.widget.layeroptions;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class LayerOptionsFontsView$FontsAdapter$FontsViewHolder_ViewBinding implements Unbinder {
    private LayerOptionsFontsView.FontsAdapter.FontsViewHolder target;
    private View view;

    public LayerOptionsFontsView$FontsAdapter$FontsViewHolder_ViewBinding(final LayerOptionsFontsView.FontsAdapter.FontsViewHolder target, View source) {
        this.target = target;

        target.itemLayout = Utils.findRequiredViewAsType(source, R.id.layer_options_fonts_list_item_frame, "field 'itemLayout'", RelativeLayout.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.layer_options_fonts_list_item_text, "field 'titleTextView'", TextView.class);
        target.numberTextView = Utils.findRequiredViewAsType(source, R.id.layer_options_fonts_list_item_number, "field 'numberTextView'", TextView.class);
        // The click goes on the layout id, which is a different id from the frame bound to
        // itemLayout, so taps and the selection background can sit on different views.
        view = Utils.findRequiredView(source, R.id.layer_options_fonts_list_item_layout, "method 'onTitleItemClick'");
        this.view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTitleItemClick();
            }
        });
    }

    @Override
    public void unbind() {
        LayerOptionsFontsView.FontsAdapter.FontsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemLayout = null;
        target.titleTextView = null;
        target.numberTextView = null;

        view.setOnClickListener(null);
        view = null;
    }
}
