/*
 * Binds the card capture layout to typed fields: a camera preview, an output image, a capture
 * button with its image and text, a progress bar and a card. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind looks up each required child by ID, then
 * either returns a binding that holds all of them or throws, naming the first ID it could not
 * find. Every field is final and set once in the private constructor, so a binding refers only to
 * views of the tree it was bound from.
 */
package com.ellezo.salt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.SaltTextView;

public final class CardCaptureViewBinding {
  /**
   * Root of the bound tree, stored after bind has cast the given view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout captureBtn;

  @NonNull
  public final ImageView captureBtnImage;

  @NonNull
  public final SaltTextView captureBtnText;

  @NonNull
  public final ProgressBar imageProcessProgressBar;

  @NonNull
  public final CardView noteItemCard;

  @NonNull
  public final ImageView outputView;

  @NonNull
  public final PreviewView previewView;

  /**
   * Private, so instances come only from bind, and only once every one of the seven child lookups
   * has returned a view.
   */
  private CardCaptureViewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout captureBtn,
      @NonNull ImageView captureBtnImage, @NonNull SaltTextView captureBtnText,
      @NonNull ProgressBar imageProcessProgressBar, @NonNull CardView noteItemCard,
      @NonNull ImageView outputView, @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.captureBtn = captureBtn;
    this.captureBtnImage = captureBtnImage;
    this.captureBtnText = captureBtnText;
    this.imageProcessProgressBar = imageProcessProgressBar;
    this.noteItemCard = noteItemCard;
    this.outputView = outputView;
    this.previewView = previewView;
  }

  @NonNull
  public static CardCaptureViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflated root get layout params that suit it. attachToRoot is
    // false so the call returns the layout's own root, not the parent; attaching, if wanted,
    // happens on the next lines.
    View root = inflater.inflate(R.layout.card_capture_view, parent, false);
    if (attachToParent) {
      // Attaches only on request, so a caller that adds the view itself does not add it twice.
      parent.addView(root);
    }
    // The lookups in bind depend only on the subtree under root, so they behave the same whether
    // or not root was just attached.
    return bind(root);
  }

  @NonNull
  public static CardCaptureViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each step writes its ID into id before the lookup. A break skips the return and falls
    // through to the throw, with id still naming the view that was missing.
    missingId: {
      id = R.id.capture_btn;
      FrameLayout captureBtn = ViewBindings.findChildViewById(rootView, id);
      if (captureBtn == null) {
        break missingId;
      }

      id = R.id.capture_btn_image;
      ImageView captureBtnImage = ViewBindings.findChildViewById(rootView, id);
      if (captureBtnImage == null) {
        break missingId;
      }

      id = R.id.capture_btn_text;
      SaltTextView captureBtnText = ViewBindings.findChildViewById(rootView, id);
      if (captureBtnText == null) {
        break missingId;
      }

      id = R.id.image_process_progress_bar;
      ProgressBar imageProcessProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (imageProcessProgressBar == null) {
        break missingId;
      }

      id = R.id.note_item_card;
      CardView noteItemCard = ViewBindings.findChildViewById(rootView, id);
      if (noteItemCard == null) {
        break missingId;
      }

      id = R.id.output_view;
      ImageView outputView = ViewBindings.findChildViewById(rootView, id);
      if (outputView == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new CardCaptureViewBinding((LinearLayout) rootView, captureBtn, captureBtnImage,
          captureBtnText, imageProcessProgressBar, noteItemCard, outputView, previewView);
    }
    // getResourceName returns the full package:type/entry form, so a missing capture_btn gives a
    // name ending in id/capture_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
