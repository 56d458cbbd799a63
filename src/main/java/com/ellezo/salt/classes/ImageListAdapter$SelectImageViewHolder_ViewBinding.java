/*
 * Binds the add row's two buttons to SelectImageViewHolder: pick_image_btn calls onPickImageClick
 * and pick_video_btn calls onPickVideoClick, each through a debouncing listener that drops rapid
 * repeat clicks. Both button views are kept so unbind can detach their listeners.
 */
package com.ellezo.salt.classes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class ImageListAdapter$SelectImageViewHolder_ViewBinding implements Unbinder {
  private ImageListAdapter.SelectImageViewHolder target;

  private View pickImageButton;

  private View pickVideoButton;

  public ImageListAdapter$SelectImageViewHolder_ViewBinding(
      final ImageListAdapter.SelectImageViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pick_image_btn, "method 'onPickImageClick'");
    pickImageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickImageClick();
      }
    });
    // The local view variable is reused for the second button; the first is already stored in
    // pickImageButton.
    view = Utils.findRequiredView(source, R.id.pick_video_btn, "method 'onPickVideoClick'");
    pickVideoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickVideoClick();
      }
    });
  }

  @Override
  public void unbind() {
    ImageListAdapter.SelectImageViewHolder target = this.target;
    // Throws on a second unbind, after target has been nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    pickImageButton.setOnClickListener(null);
    pickImageButton = null;
    pickVideoButton.setOnClickListener(null);
    pickVideoButton = null;
  }
}
