/*
 * Binds PromoLogoMakerNewYearFragment's start button both as the actionBtnText field and as the
 * onStartClick trigger, and binds its later button to onLaterClick. The constructor must run
 * before the fragment reads actionBtnText. Unbind clears that field and both listeners, and it may
 * run only once.
 */
package com.ellezo.salt.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.SaltTextView;

public class PromoLogoMakerNewYearFragment_ViewBinding implements Unbinder {
  private PromoLogoMakerNewYearFragment target;

  private View startButton;

  private View laterButton;

  public PromoLogoMakerNewYearFragment_ViewBinding(final PromoLogoMakerNewYearFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.start_btn, "field 'actionBtnText' and method 'onStartClick'");
    // castView throws if start_btn is not a SaltTextView, so the field is never assigned a view of
    // another type.
    target.actionBtnText = Utils.castView(view, R.id.start_btn, "field 'actionBtnText'", SaltTextView.class);
    startButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.later_btn, "method 'onLaterClick'");
    laterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaterClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable after this.target is cleared, so its
    // actionBtnText field can still be nulled below.
    PromoLogoMakerNewYearFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBtnText = null;

    startButton.setOnClickListener(null);
    startButton = null;
    laterButton.setOnClickListener(null);
    laterButton = null;
  }
}
