/*
 * Binds a round image button made of two SquareImageViews, a background and an image, inside a
 * RelativeLayout. inflate builds the layout and passes its root to bind. bind finds the two images
 * by id and uses the root itself as the container, returning all three or throwing with the first
 * missing id.
 */
package com.ellezo.salt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.SquareImageView;

public final class RoundImageBtnBinding {
  private final RelativeLayout rootView;

  public final SquareImageView background;

  /**
   * Refers to the same object as rootView, as bind assigns it from the root.
   */
  public final RelativeLayout container;

  public final SquareImageView image;

  private RoundImageBtnBinding(RelativeLayout rootView, SquareImageView background,
      RelativeLayout container, SquareImageView image) {
    this.rootView = rootView;
    this.background = background;
    this.container = container;
    this.image = image;
  }

  public static RoundImageBtnBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.round_image_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RoundImageBtnBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.background;
      SquareImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // Not looked up by id: the children are searched below the root, so the root can only be
      // obtained by casting it directly.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.image;
      SquareImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // container and the first argument are the same RelativeLayout, so both fields share one
      // view.
      return new RoundImageBtnBinding((RelativeLayout) rootView, background, container, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
