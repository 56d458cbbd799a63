/*
 * Gives typed access to the views of the activity_card_capture layout. inflate builds the layout
 * without attaching it, adds it to the parent only when asked, and passes the root to bind, which
 * looks up each required child by id. A binding is returned only when every child is found; the
 * first missing one ends in a NullPointerException that names its id.
 */
package com.ellezo.salt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ellezo.salt.R;
import com.ellezo.salt.pageflow.CardCaptureView;
import com.ellezo.salt.widget.RoundIconBtn;
import com.ellezo.salt.widget.SaltTextView;

public final class ActivityCardCaptureBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardCaptureView cardCaptureView;

  @NonNull
  public final SaltTextView permissionErrorView;

  @NonNull
  public final RoundIconBtn toolbarBtnBack;

  @NonNull
  public final SaltTextView toolbarTitle;

  private ActivityCardCaptureBinding(@NonNull LinearLayout rootView,
      @NonNull CardCaptureView cardCaptureView, @NonNull SaltTextView permissionErrorView,
      @NonNull RoundIconBtn toolbarBtnBack, @NonNull SaltTextView toolbarTitle) {
    this.rootView = rootView;
    this.cardCaptureView = cardCaptureView;
    this.permissionErrorView = permissionErrorView;
    this.toolbarBtnBack = toolbarBtnBack;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes have no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root pointing at the layout itself rather than the
    // parent; addView then attaches it, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_card_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardCaptureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup leaves id set to the missing view's id and breaks out to the throw after
    // this block.
    missingId: {
      id = R.id.card_capture_view;
      CardCaptureView cardCaptureView = ViewBindings.findChildViewById(rootView, id);
      if (cardCaptureView == null) {
        break missingId;
      }

      id = R.id.permission_error_view;
      SaltTextView permissionErrorView = ViewBindings.findChildViewById(rootView, id);
      if (permissionErrorView == null) {
        break missingId;
      }

      id = R.id.toolbar_btn_back;
      RoundIconBtn toolbarBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBtnBack == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      SaltTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityCardCaptureBinding((LinearLayout) rootView, cardCaptureView,
          permissionErrorView, toolbarBtnBack, toolbarTitle);
    }
    // getResourceName gives the package:type/name form, for example one ending in
    // id/toolbar_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
