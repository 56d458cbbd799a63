/*
 * Binds the toolbar and edit text fields of TextOptionEditTextActivity. It also attaches debounced
 * click listeners to the Done and Close buttons, which call onOkClicked and onCloseClicked. The
 * activity's onDestroy calls unbind, which clears both fields and both listeners and throws if
 * called a second time.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class TextOptionEditTextActivity_ViewBinding implements Unbinder {
  private TextOptionEditTextActivity target;

  /**
   * The two buttons are held only so that unbind can detach their listeners; the activity has no
   * fields for them.
   */
  private View doneBtnView;

  private View closeBtnView;

  public TextOptionEditTextActivity_ViewBinding(final TextOptionEditTextActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.text_options_edit_text, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_options_edit_text_done_btn, "method 'onOkClicked'");
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_options_edit_text_close_btn, "method 'onCloseClicked'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TextOptionEditTextActivity target = this.target;
    // target doubles as the released flag: null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.editText = null;

    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
