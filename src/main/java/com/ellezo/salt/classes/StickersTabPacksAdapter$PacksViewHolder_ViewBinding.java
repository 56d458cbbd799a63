/*
 * Connects a PacksViewHolder to its item view by setting its image and backgroundLayout fields and
 * routing clicks on the root view to onClickItem; unbind reverses both.
 */
package com.ellezo.salt.classes;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class StickersTabPacksAdapter$PacksViewHolder_ViewBinding implements Unbinder {
  private StickersTabPacksAdapter.PacksViewHolder target;

  private View clickView;

  public StickersTabPacksAdapter$PacksViewHolder_ViewBinding(final StickersTabPacksAdapter.PacksViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    View view;
    // findRequiredView throws if the id is absent, naming the field and method in its message.
    view = Utils.findRequiredView(source, R.id.rootView, "field 'backgroundLayout' and method 'onClickItem'");
    target.backgroundLayout = Utils.castView(view, R.id.rootView, "field 'backgroundLayout'", SquareWidthRelativeLayout.class);
    clickView = view;
    // The debouncing listener drops rapid repeat clicks.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem();
      }
    });
  }

  @Override
  public void unbind() {
    StickersTabPacksAdapter.PacksViewHolder target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.backgroundLayout = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
