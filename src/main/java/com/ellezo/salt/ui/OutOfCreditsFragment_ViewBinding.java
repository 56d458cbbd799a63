/*
 * Binds the out-of-credits dialog's credit label to its field and routes the close and get-credits
 * buttons to the fragment through debouncing click listeners. unbind clears the label field and
 * detaches both listeners, and it throws on any call after the first.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class OutOfCreditsFragment_ViewBinding implements Unbinder {
  private OutOfCreditsFragment target;

  private View closeBtnView;

  private View getCreditsBtnView;

  public OutOfCreditsFragment_ViewBinding(final OutOfCreditsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the label id is missing or the view is not a TextView, which stops the dialog from
    // being built.
    target.currentCreditsTextView = Utils.findRequiredViewAsType(source, R.id.out_of_credits_credits_tv, "field 'currentCreditsTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.out_of_credits_close_btn, "method 'onCloseBtnClick'");
    closeBtnView = view;
    // A quick second tap before the re-enable post runs is dropped, so one double tap does not
    // start the shop twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.out_of_credits_get_credits_btn, "method 'onGetCreditsBtnClick'");
    getCreditsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetCreditsBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    OutOfCreditsFragment target = this.target;
    // Repeat calls throw here because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentCreditsTextView = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    getCreditsBtnView.setOnClickListener(null);
    getCreditsBtnView = null;
  }
}
