/*
 * Binds the Christmas promo's start button both as the actionBtnText field and as the start click
 * target. It wires the later button to its handler, and both use debouncing listeners. unbind
 * clears the field and detaches both listeners, and it throws if called a second time.
 */
package com.ellezo.salt.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.SaltTextView;

public class PromoLogoMakerChristmasFragment_ViewBinding implements Unbinder {
  private PromoLogoMakerChristmasFragment target;

  private View startBtnView;

  private View laterBtnView;

  public PromoLogoMakerChristmasFragment_ViewBinding(
      final PromoLogoMakerChristmasFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener; the cast throws if the view is not
    // a SaltTextView.
    view = Utils.findRequiredView(source, R.id.start_btn, "field 'actionBtnText' and method 'onStartClick'");
    target.actionBtnText = Utils.castView(view, R.id.start_btn, "field 'actionBtnText'", SaltTextView.class);
    startBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.later_btn, "method 'onLaterClick'");
    laterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaterClick();
      }
    });
  }

  @Override
  public void unbind() {
    PromoLogoMakerChristmasFragment target = this.target;
    // target is nulled just below, so any repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBtnText = null;

    startBtnView.setOnClickListener(null);
    startBtnView = null;
    laterBtnView.setOnClickListener(null);
    laterBtnView = null;
  }
}
