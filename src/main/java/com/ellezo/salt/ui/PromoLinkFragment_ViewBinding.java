/*
 * Binds PromoLinkFragment to its inflated layout. The constructor looks up the pager, overlay and
 * indicator views and attaches debounced click listeners that call onLaterClick and
 * onGoToLinkClick. The two button views are kept so unbind can remove those listeners as well as
 * clear the fragment's view fields.
 */
package com.ellezo.salt.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.DotIndicator;

public class PromoLinkFragment_ViewBinding implements Unbinder {
  private PromoLinkFragment target;

  private View linkCloseButton;

  private View goToLinkButton;

  @UiThread
  public PromoLinkFragment_ViewBinding(final PromoLinkFragment target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager2.class);
    target.pagerInterceptor = Utils.findRequiredView(source, R.id.pager_interceptor, "field 'pagerInterceptor'");
    target.dotIndicator = Utils.findRequiredViewAsType(source, R.id.dot_indicator, "field 'dotIndicator'", DotIndicator.class);
    View view;
    // Each lookup is required, so a layout without one of these ids fails here rather than leaving
    // a null field.
    view = Utils.findRequiredView(source, R.id.link_close_btn, "method 'onLaterClick'");
    linkCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_link_btn, "method 'onGoToLinkClick'");
    goToLinkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoToLinkClick();
      }
    });
  }

  @Override
  public void unbind() {
    PromoLinkFragment target = this.target;
    // Calling unbind twice throws because target is already null; the fragment guards against this
    // by nulling its unbinder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.pagerInterceptor = null;
    target.dotIndicator = null;

    linkCloseButton.setOnClickListener(null);
    linkCloseButton = null;
    goToLinkButton.setOnClickListener(null);
    goToLinkButton = null;
  }
}
