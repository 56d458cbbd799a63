/*
 * Binds the page fragment's view fields and its retry and back buttons, and undoes both on unbind.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class RssWebViewFragment_ViewBinding implements Unbinder {
  private RssWebViewFragment target;

  private View backView;

  private View reloadView;

  public RssWebViewFragment_ViewBinding(final RssWebViewFragment target, View source) {
    this.target = target;

    View view;
    // Lookups throw when an id is missing, or, for the typed ones, when the view has another
    // class. The page layout must therefore contain all these views, including the back button.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.rss_web_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.rss_web_view, "field 'webView'", WebView.class);
    // The retry button is both the reloadBtn field, cast to TextView, and the view carrying the
    // onReloadClick listener.
    view = Utils.findRequiredView(source, R.id.rss_web_try_again_btn, "field 'reloadBtn' and method 'onReloadClick'");
    target.reloadBtn = Utils.castView(view, R.id.rss_web_try_again_btn, "field 'reloadBtn'", TextView.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReloadClick();
      }
    });
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.rss_web_error_text_view, "field 'errorTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rss_web_back_btn, "method 'onBackClick'");
    backView = view;
    // The debouncing listener filters rapid repeat taps before they reach onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    RssWebViewFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, webView is null, a case that handleBackPress checks for.
    target.progressBar = null;
    target.webView = null;
    target.reloadBtn = null;
    target.errorTextView = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
