/*
 * Attaches PromoPoserMakerFragment's three buttons: negative and close both call onLaterClick, and
 * positive calls onStartClick. The views are kept only so unbind can clear their listeners. No
 * view is stored on the fragment, so unbind never touches the target's fields.
 */
package com.ellezo.salt.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class PromoPoserMakerFragment_ViewBinding implements Unbinder {
  private PromoPoserMakerFragment target;

  private View negativeButton;

  private View closeButton;

  private View positiveButton;

  public PromoPoserMakerFragment_ViewBinding(final PromoPoserMakerFragment target, View source) {
    this.target = target;

    View view;
    // If promo_poster_maker_negative_btn is missing from the inflated layout, the quoted text
    // appears in the exception.
    view = Utils.findRequiredView(source, R.id.promo_poster_maker_negative_btn, "method 'onLaterClick'");
    negativeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.promo_poster_maker_close_btn, "method 'onLaterClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.promo_poster_maker_positive_btn, "method 'onStartClick'");
    positiveButton = view;
    // Each button gets its own listener instance, and the debouncing still drops a rapid second
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice fails at once. Clearing the listeners stops the views from referencing
    // the fragment through the anonymous classes.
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
