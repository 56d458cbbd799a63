/*
 * Binds a card item made of a RatioCardViewByHeight and an ImageView under a FrameLayout root.
 * inflate builds the layout and hands its root to bind. bind resolves both children by id and
 * either wraps them or throws, naming the missing id.
 */
package com.ellezo.salt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.RatioCardViewByHeight;

public final class ItemCardCreatedTemplateBinding {
  private final FrameLayout rootView;

  public final RatioCardViewByHeight cardView;

  public final ImageView itemCardCreatedTemplateImage;

  private ItemCardCreatedTemplateBinding(FrameLayout rootView,
      RatioCardViewByHeight cardView, ImageView itemCardCreatedTemplateImage) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.itemCardCreatedTemplateImage = itemCardCreatedTemplateImage;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemCardCreatedTemplateBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always receives the layout's own root rather than
    // the parent; attachToParent then adds it by hand.
    View root = inflater.inflate(R.layout.item_card_created_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks card_view first and the image second, so if both are missing the message names
   * card_view.
   */
  public static ItemCardCreatedTemplateBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.card_view;
      RatioCardViewByHeight cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.item_card_created_template_image;
      ImageView itemCardCreatedTemplateImage = ViewBindings.findChildViewById(rootView, id);
      if (itemCardCreatedTemplateImage == null) {
        break missingId;
      }

      // The FrameLayout cast fails with a ClassCastException if the given root is a different kind
      // of view.
      return new ItemCardCreatedTemplateBinding((FrameLayout) rootView, cardView,
          itemCardCreatedTemplateImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
