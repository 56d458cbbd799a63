/*
 * Binds the profile picture step of the page flow. Its views are a picture shown in an
 * IconImageView inside a FrameLayout, a title, and five buttons for camera, gallery, remove, skip
 * and continue. inflate builds the view tree from the layout and gives its root to bind. bind
 * looks up the eight children in a fixed order, then returns a binding that holds them all or
 * throws with the name of the first one missing. getRoot returns the LinearLayout root to show the
 * layout.
 */
package com.ellezo.salt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.BigActionButton;
import com.ellezo.salt.widget.IconImageView;
import com.ellezo.salt.widget.SaltTextView;

public final class FragmentPageFlowProfilePicBinding {
  /**
   * Root of the bound tree, cast to LinearLayout by bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BigActionButton cameraBtn;

  @NonNull
  public final BigActionButton continueBtn;

  @NonNull
  public final BigActionButton galleryBtn;

  /**
   * The picture view itself. profilePicImageLayout is a separate field that refers to the
   * FrameLayout found by its own ID.
   */
  @NonNull
  public final IconImageView profilePicImage;

  @NonNull
  public final FrameLayout profilePicImageLayout;

  @NonNull
  public final BigActionButton removeBtn;

  @NonNull
  public final BigActionButton skipBtn;

  @NonNull
  public final SaltTextView titleText;

  /**
   * Only bind creates instances, and only after confirming that all eight views exist.
   */
  private FragmentPageFlowProfilePicBinding(@NonNull LinearLayout rootView,
      @NonNull BigActionButton cameraBtn, @NonNull BigActionButton continueBtn,
      @NonNull BigActionButton galleryBtn, @NonNull IconImageView profilePicImage,
      @NonNull FrameLayout profilePicImageLayout, @NonNull BigActionButton removeBtn,
      @NonNull BigActionButton skipBtn, @NonNull SaltTextView titleText) {
    this.rootView = rootView;
    this.cameraBtn = cameraBtn;
    this.continueBtn = continueBtn;
    this.galleryBtn = galleryBtn;
    this.profilePicImage = profilePicImage;
    this.profilePicImageLayout = profilePicImageLayout;
    this.removeBtn = removeBtn;
    this.skipBtn = skipBtn;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that bind received.
    return rootView;
  }

  @NonNull
  public static FragmentPageFlowProfilePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the inflated root and not parent. A null parent is
    // accepted when no attaching is requested.
    View root = inflater.inflate(R.layout.fragment_page_flow_profile_pic, parent, false);
    // Calls addView on parent, so a true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageFlowProfilePicBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // The lookups stop at the first null, and the id left at that point names the missing view. If
    // flow_profile_pic_image is absent, for instance, the last four lookups are skipped.
    missingId: {
      id = R.id.flow_profile_pic_camera_btn;
      BigActionButton cameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraBtn == null) {
        break missingId;
      }

      id = R.id.flow_profile_pic_continue_btn;
      BigActionButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.flow_profile_pic_gallery_btn;
      BigActionButton galleryBtn = ViewBindings.findChildViewById(rootView, id);
      if (galleryBtn == null) {
        break missingId;
      }

      id = R.id.flow_profile_pic_image;
      IconImageView profilePicImage = ViewBindings.findChildViewById(rootView, id);
      if (profilePicImage == null) {
        break missingId;
      }

      id = R.id.flow_profile_pic_image_layout;
      FrameLayout profilePicImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (profilePicImageLayout == null) {
        break missingId;
      }

      id = R.id.flow_profile_pic_remove_btn;
      BigActionButton removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      // This ID has no _btn suffix although the field is skipBtn, so the resource name in any
      // error reads flow_profile_pic_skip.
      id = R.id.flow_profile_pic_skip;
      BigActionButton skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.flow_profile_pic_title;
      SaltTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Runs only when every lookup returned a view. Casting a root that is not a LinearLayout
      // throws ClassCastException.
      return new FragmentPageFlowProfilePicBinding((LinearLayout) rootView, cameraBtn, continueBtn,
          galleryBtn, profilePicImage, profilePicImageLayout, removeBtn, skipBtn, titleText);
    }
    // Resolves the missing ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
