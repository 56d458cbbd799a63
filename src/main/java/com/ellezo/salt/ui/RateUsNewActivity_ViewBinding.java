/*
 * Connects the rate prompt's three buttons to its handlers and detaches them again on unbind. The
 * later and close buttons share the onLaterClick handler.
 */
package com.ellezo.salt.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class RateUsNewActivity_ViewBinding implements Unbinder {
  private RateUsNewActivity target;

  private View laterView;

  private View closeView;

  private View rateView;

  /**
   * Each lookup throws if the id is missing from the layout, and the quoted member name goes into
   * the message, so a renamed view fails at bind time rather than on click.
   */
  public RateUsNewActivity_ViewBinding(final RateUsNewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.later_btn, "method 'onLaterClick'");
    laterView = view;
    // DebouncingOnClickListener filters out rapid repeat taps before they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_us_close_btn, "method 'onLaterClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_btn, "method 'onRateClick'");
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateClick();
      }
    });
  }

  @Override
  public void unbind() {
    RateUsNewActivity target = this.target;
    // A second unbind finds target already nulled and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    laterView.setOnClickListener(null);
    laterView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    rateView.setOnClickListener(null);
    rateView = null;
  }
}
