/*
 * Binds a StickersViewHolder's image field to its view and routes clicks on that image to
 * onClickItem; unbind clears both.
 */
package com.ellezo.salt.classes;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class StickersTabStickersAdapter$StickersViewHolder_ViewBinding implements Unbinder {
  private StickersTabStickersAdapter.StickersViewHolder target;

  private View clickView;

  public StickersTabStickersAdapter$StickersViewHolder_ViewBinding(final StickersTabStickersAdapter.StickersViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The same view is both the bound field and the click target, so it is kept in clickView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onClickItem'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", ImageView.class);
    clickView = view;
    // Rapid repeat taps are dropped by the debouncing listener.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem();
      }
    });
  }

  @Override
  public void unbind() {
    StickersTabStickersAdapter.StickersViewHolder target = this.target;
    // Calling unbind twice throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
