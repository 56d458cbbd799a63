/*
 * Connects PromotionAlertFiftyOffFragment to its layout, and unbind undoes each step. The
 * constructor fills creditsTextView and sends taps on the close and get-now buttons to
 * onCloseClick and onBuyClick. The button views are kept so that unbind can detach their
 * listeners.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class PromotionAlertFiftyOffFragment_ViewBinding implements Unbinder {
  private PromotionAlertFiftyOffFragment target;

  private View closeButton;

  private View getNowButton;

  /**
   * A required lookup throws if the id is absent or the view is of the wrong type, so a bad layout
   * fails at bind time rather than on the first tap.
   */
  public PromotionAlertFiftyOffFragment_ViewBinding(final PromotionAlertFiftyOffFragment target,
      View source) {
    this.target = target;

    View view;
    target.creditsTextView = Utils.findRequiredViewAsType(source, R.id.promotion_alert_fifty_off_credits_left_text_view, "field 'creditsTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.promotion_alert_fifty_off_close_btn, "method 'onCloseClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.promotion_alert_fifty_off_get_now_btn, "method 'onBuyClick'");
    getNowButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick();
      }
    });
  }

  @Override
  public void unbind() {
    PromotionAlertFiftyOffFragment target = this.target;
    // Unbinding twice throws, since the first call nulls target before clearing any view.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.creditsTextView = null;

    // Removing the listeners stops the buttons from keeping the fragment reachable through the
    // captured target.
    closeButton.setOnClickListener(null);
    closeButton = null;
    getNowButton.setOnClickListener(null);
    getNowButton = null;
  }
}
