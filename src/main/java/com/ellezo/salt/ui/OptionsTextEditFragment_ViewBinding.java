/*
 * Binds the text-edit options fragment to its layout. The edit box is stored on the fragment and
 * given a text watcher that calls onEditTextChanged on each change. The OK and close buttons
 * forward debounced clicks to the matching handlers. The watcher and the views are kept in fields
 * so that unbind can detach each listener and clear the fragment's field; unbind may run only
 * once.
 */
package com.ellezo.salt.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class OptionsTextEditFragment_ViewBinding implements Unbinder {
  private OptionsTextEditFragment target;

  private View editTextView;

  /**
   * The same watcher instance is kept so unbind can remove it; removing a new instance would leave
   * this one attached.
   */
  private TextWatcher textWatcher;

  private View okButton;

  private View closeButton;

  public OptionsTextEditFragment_ViewBinding(final OptionsTextEditFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_options_edit_text, "field 'editText' and method 'onEditTextChanged'");
    target.editText = Utils.castView(view, R.id.text_options_edit_text, "field 'editText'", EditText.class);
    editTextView = view;
    textWatcher = new TextWatcher() {
      // Only onTextChanged forwards to the fragment, so the handler runs once per change,
      // including changes made by setText in code.
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextChanged();
      }
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    view = Utils.findRequiredView(source, R.id.text_options_ok_btn, "method 'onOkClicked'");
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_options_close_btn, "method 'onCloseClicked'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OptionsTextEditFragment target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;

    ((TextView) editTextView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    editTextView = null;

    okButton.setOnClickListener(null);
    okButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
