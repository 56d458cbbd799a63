/*
 * Binds a logo row: the image view becomes the holder's image field and a click target for
 * onImageClick, and delete_btn calls onDeleteClick. Both go through debouncing listeners that drop
 * rapid repeat taps. unbind clears the field, detaches both listeners and drops every reference.
 */
package com.ellezo.salt.classes;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class LogoListAdapter$LogoItemViewHolder_ViewBinding implements Unbinder {
  private LogoListAdapter.LogoItemViewHolder target;

  private View imageView;

  private View deleteButton;

  public LogoListAdapter$LogoItemViewHolder_ViewBinding(
      final LogoListAdapter.LogoItemViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onImageClick'");
    // castView fails at bind time if the view under R.id.image is not an ImageView.
    target.image = Utils.castView(view, R.id.image, "field 'image'", ImageView.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'onDeleteClick'");
    deleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    LogoListAdapter.LogoItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field stops the holder from holding the image view after unbind.
    target.image = null;

    imageView.setOnClickListener(null);
    imageView = null;
    deleteButton.setOnClickListener(null);
    deleteButton = null;
  }
}
