/*
 * Gives typed access to the views of the activity_page_flow_promo layout, whose root is a
 * RelativeLayout rather than a LinearLayout. inflate creates the layout detached, adds it to the
 * parent on request, and calls bind. bind finds each required child by id and returns a binding
 * only when all four exist; otherwise it throws a NullPointerException that names the first
 * missing id.
 */
package com.ellezo.salt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.BigActionButton;
import com.ellezo.salt.widget.RoundIconBtn;
import com.ellezo.salt.widget.SaltTextView;

public final class ActivityPageFlowPromoBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final BigActionButton nextBtn;

  @NonNull
  public final SaltTextView title;

  @NonNull
  public final RoundIconBtn toolbarBtnBack;

  private ActivityPageFlowPromoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bgImage, @NonNull BigActionButton nextBtn, @NonNull SaltTextView title,
      @NonNull RoundIconBtn toolbarBtnBack) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.nextBtn = nextBtn;
    this.title = title;
    this.toolbarBtnBack = toolbarBtnBack;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPageFlowPromoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPageFlowPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that root is the promo layout itself; the manual addView needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_page_flow_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPageFlowPromoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On any null lookup the break skips the constructor call and carries the failing id in id to
    // the throw.
    missingId: {
      id = R.id.bg_image;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.next_btn;
      BigActionButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      // findChildViewById returns the first view with this id among the root's descendants,
      // searching child by child.
      id = R.id.title;
      SaltTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar_btn_back;
      RoundIconBtn toolbarBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBtnBack == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new ActivityPageFlowPromoBinding((RelativeLayout) rootView, bgImage, nextBtn, title,
          toolbarBtnBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
