/*
 * Binds one row of the ratio list. The constructor finds the row's image and title by id, stores
 * them in the holder, and makes the whole row layout forward debounced clicks to onTitleItemClick.
 * The holder has no field for the row layout, so only this object keeps it, which lets unbind
 * remove its listener. unbind clears the holder's fields and the listener, and it throws if called
 * a second time.
 */
package com.ellezo.salt.widget.layeroptions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class LayerOptionsRatioView$RatioAdapter$RatioViewHolder_ViewBinding implements Unbinder {
  private LayerOptionsRatioView.RatioAdapter.RatioViewHolder target;

  private View itemLayoutView;

  public LayerOptionsRatioView$RatioAdapter$RatioViewHolder_ViewBinding(final LayerOptionsRatioView.RatioAdapter.RatioViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.layer_options_ratio_list_item_image, "field 'imageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.layer_options_ratio_list_item_title, "field 'titleTextView'", TextView.class);
    // The description string only names what needed the view; it appears in the exception thrown
    // when the id is missing.
    View layoutView= Utils.findRequiredView(source, R.id.layer_options_ratio_list_item_layout, "method 'onTitleItemClick'");
    this.itemLayoutView = layoutView;
    layoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    LayerOptionsRatioView.RatioAdapter.RatioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleTextView = null;

    itemLayoutView.setOnClickListener(null);
    itemLayoutView = null;
  }
}
