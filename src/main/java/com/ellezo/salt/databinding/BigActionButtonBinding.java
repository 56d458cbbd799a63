/*
 * Gives typed access to the big_action_button layout's views under a RelativeLayout root, which is
 * also exposed as container. Its only inflate takes a non-null parent, adds the detached layout to
 * it on request, and passes the root to bind. bind casts the root and looks up the three children
 * by id, throwing a NullPointerException that names the first id not found.
 */
package com.ellezo.salt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.SaltTextView;

public final class BigActionButtonBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final View clickInterceptor;

  @NonNull
  public final ImageView image;

  @NonNull
  public final SaltTextView textView;

  private BigActionButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull View clickInterceptor, @NonNull ImageView image,
      @NonNull SaltTextView textView) {
    this.rootView = rootView;
    this.container = container;
    this.clickInterceptor = clickInterceptor;
    this.image = image;
    this.textView = textView;
  }

  @NonNull
  public static BigActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root is the button layout, not the parent it is later added to.
    View root = inflater.inflate(R.layout.big_action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigActionButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root serves as container through a cast; no lookup is needed, and findChildViewById
      // would never match the root itself.
      RelativeLayout container = (RelativeLayout) rootView;
      // A failed lookup leaves this id in place for the error message below.
      id = R.id.click_interceptor;
      View clickInterceptor = ViewBindings.findChildViewById(rootView, id);
      if (clickInterceptor == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text_view;
      SaltTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new BigActionButtonBinding((RelativeLayout) rootView, container, clickInterceptor,
          image, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
