/*
 * Connects the dialog fragment to its inflated view: the constructor finds the title view and two
 * buttons, stores the title on the fragment and sets click listeners that call onGetItClick and
 * onLaterClick. The button views are kept so unbind can remove those listeners later.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class GetLogoMakerDialogFragment_ViewBinding implements Unbinder {
  private GetLogoMakerDialogFragment target;

  private View positiveBtnView;

  private View laterBtnView;

  public GetLogoMakerDialogFragment_ViewBinding(final GetLogoMakerDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or not a TextView, naming the field in the message.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.get_logo_maker_title_tv, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.positive_btn, "method 'onGetItClick'");
    positiveBtnView = view;
    // The debouncing listener ignores a click arriving too soon after another, so one tap cannot
    // open the store twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetItClick();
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
    GetLogoMakerDialogFragment target = this.target;
    // Target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;

    // Removing the listeners drops the anonymous classes that hold the fragment.
    positiveBtnView.setOnClickListener(null);
    positiveBtnView = null;
    laterBtnView.setOnClickListener(null);
    laterBtnView = null;
  }
}
