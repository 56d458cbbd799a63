/*
 * Wires an ImageListViewHolder to its row. The main image view becomes both the holder's image
 * field and a debounced click target that calls onMediaItemClick. The video layout and duration
 * text are looked up by id and typed, and unbind reverses all of this.
 */
package com.ellezo.salt.classes;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class ImageListAdapter$ImageListViewHolder_ViewBinding implements Unbinder {
  private ImageListAdapter.ImageListViewHolder target;

  private View mainImage;

  public ImageListAdapter$ImageListViewHolder_ViewBinding(
      final ImageListAdapter.ImageListViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_list_item_main_image, "field 'image' and method 'onMediaItemClick'");
    // castView checks that the found view is an ImageView, so a different widget under this id
    // fails at bind time.
    target.image = Utils.castView(view, R.id.image_list_item_main_image, "field 'image'", ImageView.class);
    // The same view is kept here so unbind can remove its click listener after the holder's field
    // is cleared.
    mainImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMediaItemClick();
      }
    });
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.image_list_item_video_layout, "field 'videoLayout'", LinearLayout.class);
    target.videoDuration = Utils.findRequiredViewAsType(source, R.id.image_list_item_video_duration, "field 'videoDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageListAdapter.ImageListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.videoLayout = null;
    target.videoDuration = null;

    mainImage.setOnClickListener(null);
    mainImage = null;
  }
}
