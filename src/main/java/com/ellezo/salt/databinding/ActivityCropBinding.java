/*
 * Gives typed access to the views of the activity_crop layout, including a CropImageView from the
 * cropper library, with the root exposed twice, as rootView and as contentLayout. bind fills the
 * fields by looking up each required child by id, stops at the first one missing and throws a
 * NullPointerException that names it. inflate builds the layout, attaches it to a parent if asked,
 * and then defers to bind.
 */
package com.ellezo.salt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.canhub.cropper.CropImageView;
import com.ellezo.salt.R;
import com.ellezo.salt.widget.BigActionButton;
import com.ellezo.salt.widget.RoundIconBtn;

public final class ActivityCropBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BigActionButton cropBtn;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RoundIconBtn rotateBtn;

  @NonNull
  public final RoundIconBtn toolbarBtnBack;

  private ActivityCropBinding(@NonNull LinearLayout rootView, @NonNull BigActionButton cropBtn,
      @NonNull CropImageView cropImageView, @NonNull LinearLayout contentLayout,
      @NonNull RoundIconBtn rotateBtn, @NonNull RoundIconBtn toolbarBtnBack) {
    this.rootView = rootView;
    this.cropBtn = cropBtn;
    this.cropImageView = cropImageView;
    this.contentLayout = contentLayout;
    this.rotateBtn = rotateBtn;
    this.toolbarBtnBack = toolbarBtnBack;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so that root stays the inflated layout; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the id being looked up, so after a break it names the missing view.
    missingId: {
      id = R.id.crop_btn;
      BigActionButton cropBtn = ViewBindings.findChildViewById(rootView, id);
      if (cropBtn == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      // contentLayout is the root itself and is taken by a cast instead of a lookup, since
      // findChildViewById searches only below rootView and would never match the root's own id.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.rotate_btn;
      RoundIconBtn rotateBtn = ViewBindings.findChildViewById(rootView, id);
      if (rotateBtn == null) {
        break missingId;
      }

      id = R.id.toolbar_btn_back;
      RoundIconBtn toolbarBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBtnBack == null) {
        break missingId;
      }

      return new ActivityCropBinding((LinearLayout) rootView, cropBtn, cropImageView, contentLayout,
          rotateBtn, toolbarBtnBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the resource name, such as package:id/crop_btn, rather than the raw number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
