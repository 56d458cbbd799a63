/*
 * Binds the dialog's check box field and its OK button, and detaches both on unbind.
 */
package com.ellezo.salt.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.CheckBoxBtn;

public class SaveAsLogoDialogActivity_ViewBinding implements Unbinder {
  private SaveAsLogoDialogActivity target;

  private View okView;

  public SaveAsLogoDialogActivity_ViewBinding(final SaveAsLogoDialogActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a CheckBoxBtn.
    target.checkBoxBtn = Utils.findRequiredViewAsType(source, R.id.save_as_logo_show_again_check_box, "field 'checkBoxBtn'", CheckBoxBtn.class);
    view = Utils.findRequiredView(source, R.id.save_as_logo_ok_btn, "method 'onOkBtnClick'");
    okView = view;
    // The debouncing listener filters quick repeat taps before they reach onOkBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    SaveAsLogoDialogActivity target = this.target;
    // Unbinding twice throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // onOkBtnClick reads checkBoxBtn, and the OK listener that calls it is removed just below, so
    // both are released together.
    target.checkBoxBtn = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
