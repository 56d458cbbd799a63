/*
 * Connects PromoLogoMakerFragment's click handlers to its three buttons. ButterKnife.bind finds
 * this class from the target's class name plus the _ViewBinding suffix and calls the constructor
 * with the inflated root. The constructor finds each button, keeps it in a field and sets its
 * listener, and unbind undoes that once per instance.
 */
package com.ellezo.salt.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class PromoLogoMakerFragment_ViewBinding implements Unbinder {
  private PromoLogoMakerFragment target;

  private View negativeButton;

  private View closeButton;

  private View positiveButton;

  public PromoLogoMakerFragment_ViewBinding(final PromoLogoMakerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the quoted text names the
    // handler in the exception message.
    view = Utils.findRequiredView(source, R.id.logo_maker_promo_negative_btn, "method 'onLaterClick'");
    negativeButton = view;
    // The debouncing listener drops a repeat click that arrives before the main thread re-enables
    // clicks, so a double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_maker_promo_close_btn, "method 'onLaterClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_maker_promo_positive_btn, "method 'onStartClick'");
    positiveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here instead of reaching the listener-clearing calls on fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    negativeButton.setOnClickListener(null);
    negativeButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
    positiveButton.setOnClickListener(null);
    positiveButton = null;
  }
}
