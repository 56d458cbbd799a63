/*
 * Gives typed access to the views of the activity_page_flow layout under its LinearLayout root.
 * inflate creates the layout, attaches it to a parent only on request, and hands the root to bind.
 * bind looks up each child by id in a fixed order and returns a binding only when all five are
 * present; otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.ellezo.salt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.LineIndicator;
import com.ellezo.salt.widget.RoundIconBtn;

public final class ActivityPageFlowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineIndicator lineIndicator;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout toolBarLayout;

  @NonNull
  public final RoundIconBtn toolbarBtnBack;

  private ActivityPageFlowBinding(@NonNull LinearLayout rootView,
      @NonNull LineIndicator lineIndicator, @NonNull FrameLayout mainContent,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout toolBarLayout,
      @NonNull RoundIconBtn toolbarBtnBack) {
    this.rootView = rootView;
    this.lineIndicator = lineIndicator;
    this.mainContent = mainContent;
    this.progressBar = progressBar;
    this.toolBarLayout = toolBarLayout;
    this.toolbarBtnBack = toolbarBtnBack;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPageFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPageFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_page_flow, parent, false);
    // parent may be null only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPageFlowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order, so if several ids are missing the message names the first one,
    // line_indicator before main_content and so on.
    missingId: {
      id = R.id.line_indicator;
      LineIndicator lineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lineIndicator == null) {
        break missingId;
      }

      id = R.id.main_content;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      // The field name differs from the layout id page_flow_progress_bar, so search the layout
      // under that id.
      id = R.id.page_flow_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tool_bar_layout;
      RelativeLayout toolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_btn_back;
      RoundIconBtn toolbarBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBtnBack == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast needs a LinearLayout root.
      return new ActivityPageFlowBinding((LinearLayout) rootView, lineIndicator, mainContent,
          progressBar, toolBarLayout, toolbarBtnBack);
    }
    // getResourceName turns the int id back into a readable package:id/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
