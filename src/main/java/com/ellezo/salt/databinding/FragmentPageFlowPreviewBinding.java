/*
 * Binds the preview step of the page flow: a WebView, an image view, a RatioCardViewByHeight
 * container around them, a progress bar inside its own layout, a text view and a done button.
 * inflate loads the layout and passes its root to bind. bind looks up the seven children by ID and
 * builds the binding only if every one is present, otherwise it throws naming the first ID
 * missing. getRoot exposes the RelativeLayout root.
 */
package com.ellezo.salt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.BigActionButton;
import com.ellezo.salt.widget.RatioCardViewByHeight;
import com.ellezo.salt.widget.SaltTextView;

public final class FragmentPageFlowPreviewBinding {
  /**
   * The root that bind cast to RelativeLayout, and the value getRoot returns.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BigActionButton doneBtn;

  @NonNull
  public final LinearLayout progressBarLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SaltTextView scanCardBtnText;

  @NonNull
  public final ImageView webImageView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final RatioCardViewByHeight webViewLayout;

  /**
   * The parameters follow lookup order, with progressBar and scanCardBtnText first, while the
   * fields are assigned by name. Callers must pass views in this parameter order, not in field
   * order.
   */
  private FragmentPageFlowPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull SaltTextView scanCardBtnText,
      @NonNull BigActionButton doneBtn, @NonNull LinearLayout progressBarLayout,
      @NonNull ImageView webImageView, @NonNull WebView webView,
      @NonNull RatioCardViewByHeight webViewLayout) {
    this.rootView = rootView;
    this.doneBtn = doneBtn;
    this.progressBarLayout = progressBarLayout;
    this.progressBar = progressBar;
    this.scanCardBtnText = scanCardBtnText;
    this.webImageView = webImageView;
    this.webView = webView;
    this.webViewLayout = webViewLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root object held since bind.
    return rootView;
  }

  @NonNull
  public static FragmentPageFlowPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only. With attach false the returned view is the
    // layout root, not parent.
    View root = inflater.inflate(R.layout.fragment_page_flow_preview, parent, false);
    // parent has addView called on it here, so it must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageFlowPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each step records its ID first, so a break hands the throw the ID that was not found and
    // skips the remaining lookups.
    missingId: {
      // The first two lookups use the flow_name_ prefixed IDs, so this layout must contain views
      // with those IDs for bind to succeed.
      id = R.id.flow_name_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.flow_name_scan_card_btn_text;
      SaltTextView scanCardBtnText = ViewBindings.findChildViewById(rootView, id);
      if (scanCardBtnText == null) {
        break missingId;
      }

      id = R.id.flow_preview_done_btn;
      BigActionButton doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.flow_preview_progress_bar_layout;
      LinearLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.flow_preview_web_image_view;
      ImageView webImageView = ViewBindings.findChildViewById(rootView, id);
      if (webImageView == null) {
        break missingId;
      }

      id = R.id.flow_preview_web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.flow_preview_web_view_layout;
      RatioCardViewByHeight webViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (webViewLayout == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order shown above. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new FragmentPageFlowPreviewBinding((RelativeLayout) rootView, progressBar,
          scanCardBtnText, doneBtn, progressBarLayout, webImageView, webView, webViewLayout);
    }
    // getResourceName yields the package:type/entry name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
