/*
 * Fills the recycler view field of a LayerOptionsRatioView from source and throws if that id is
 * missing or is not a RecyclerView. unbind clears the field and throws if called a second time.
 */
package com.ellezo.salt.widget.layeroptions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class LayerOptionsRatioView_ViewBinding implements Unbinder {
  private LayerOptionsRatioView target;

  public LayerOptionsRatioView_ViewBinding(LayerOptionsRatioView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.layer_options_ratio_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LayerOptionsRatioView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
