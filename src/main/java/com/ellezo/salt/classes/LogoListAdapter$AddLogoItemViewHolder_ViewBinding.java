/*
 * Binds the logo list's add row: add_logo_btn calls AddLogoItemViewHolder.onImageClick and
 * create_logo_btn calls onCreateLogoClick, each through a debouncing listener. Both button views
 * are kept so unbind can detach their listeners.
 */
package com.ellezo.salt.classes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class LogoListAdapter$AddLogoItemViewHolder_ViewBinding implements Unbinder {
  private LogoListAdapter.AddLogoItemViewHolder target;

  private View addLogoButton;

  private View createLogoButton;

  public LogoListAdapter$AddLogoItemViewHolder_ViewBinding(
      final LogoListAdapter.AddLogoItemViewHolder target, View source) {
    this.target = target;

    View view;
    // onImageClick on this holder notifies onAddImageClicked, so this button is the add-image
    // action.
    view = Utils.findRequiredView(source, R.id.add_logo_btn, "method 'onImageClick'");
    addLogoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_logo_btn, "method 'onCreateLogoClick'");
    createLogoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateLogoClick();
      }
    });
  }

  @Override
  public void unbind() {
    LogoListAdapter.AddLogoItemViewHolder target = this.target;
    // Throws if unbind already ran, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    addLogoButton.setOnClickListener(null);
    addLogoButton = null;
    createLogoButton.setOnClickListener(null);
    createLogoButton = null;
  }
}
