/*
 * Wires a color-picker options fragment to its inflated layout. The constructor finds the picker
 * view and the OK and close buttons in the source view, stores the picker on the fragment, and
 * routes button clicks to the fragment's handlers through debouncing listeners. unbind may run
 * once; it clears the fragment's picker field and detaches both listeners.
 */
package com.ellezo.salt.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.colorpicker.ColorPickerView;

public class OptionsTextColorPickerFragment_ViewBinding implements Unbinder {
  private OptionsTextColorPickerFragment target;

  /**
   * The button views are kept so unbind can detach the click listeners it set.
   */
  private View okButton;

  private View closeButton;

  public OptionsTextColorPickerFragment_ViewBinding(final OptionsTextColorPickerFragment target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from the layout, so a layout without these views
    // fails here at bind time rather than on first use.
    target.colorPicker = Utils.findRequiredViewAsType(source, R.id.color_picker_view, "field 'colorPicker'", ColorPickerView.class);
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
    OptionsTextColorPickerFragment target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorPicker = null;

    okButton.setOnClickListener(null);
    okButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
