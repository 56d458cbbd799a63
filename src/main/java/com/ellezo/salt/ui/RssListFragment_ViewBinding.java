/*
 * Fills the list fragment's view fields from its inflated layout and connects the retry button to
 * onReloadClick. unbind clears the fields and the listener.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.toolbar.WatermarkToolbar;

public class RssListFragment_ViewBinding implements Unbinder {
  private RssListFragment target;

  private View reloadView;

  /**
   * Every lookup throws if its id is absent. findRequiredViewAsType also fails if the view is not
   * of the given class, so layout and field types must agree.
   */
  public RssListFragment_ViewBinding(final RssListFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.rss_list_toolbar, "field 'toolbar'", WatermarkToolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.rss_list_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rss_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rss_list_swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The retry button is looked up once and serves two roles: it is cast to TextView for the
    // reloadBtn field and carries the click listener.
    view = Utils.findRequiredView(source, R.id.rss_list_try_again_btn, "field 'reloadBtn' and method 'onReloadClick'");
    target.reloadBtn = Utils.castView(view, R.id.rss_list_try_again_btn, "field 'reloadBtn'", TextView.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReloadClick();
      }
    });
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.rss_list_error_text_view, "field 'errorTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RssListFragment target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so the fragment no longer holds the discarded views.
    target.toolbar = null;
    target.progressBar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.reloadBtn = null;
    target.errorTextView = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
