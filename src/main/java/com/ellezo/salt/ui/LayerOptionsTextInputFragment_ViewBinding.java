/*
 * Binds a LayerOptionsTextInputFragment's EditText field and sends taps on its close and done
 * buttons to onCloseClick and onDoneClick through debouncing listeners. unbind reverses this and
 * may be called once; after it, target is null and a further call throws.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class LayerOptionsTextInputFragment_ViewBinding implements Unbinder {
  private LayerOptionsTextInputFragment target;

  /**
   * Kept only so unbind can remove the listeners, which capture the fragment.
   */
  private View closeBtnView;

  private View doneBtnView;

  public LayerOptionsTextInputFragment_ViewBinding(final LayerOptionsTextInputFragment target,
      View source) {
    this.target = target;

    target.inputView = Utils.findRequiredViewAsType(source, R.id.layer_options_text_input_edit_view, "field 'inputView'", EditText.class);
    View view;
    // The fragment has no field for this button; the string only names the handler in the error
    // raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.layer_options_text_input_close_btn, "method 'onCloseClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layer_options_text_input_done_btn, "method 'onDoneClick'");
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    LayerOptionsTextInputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputView = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
