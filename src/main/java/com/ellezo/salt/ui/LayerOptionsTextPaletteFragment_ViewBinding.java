/*
 * Binds a LayerOptionsTextPaletteFragment's layout and ColorPickerView fields and sends close and
 * done taps to onCloseClick and onDoneClick through debouncing listeners. The handlers are
 * package-private, which this class can call because it shares the fragment's package. unbind
 * clears the fields and the listeners and throws if called twice.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.colorpicker.ColorPickerView;

public class LayerOptionsTextPaletteFragment_ViewBinding implements Unbinder {
  private LayerOptionsTextPaletteFragment target;

  /**
   * The two button views are kept only so unbind can detach their listeners; the fragment has no
   * fields for them.
   */
  private View closeBtnView;

  private View doneBtnView;

  public LayerOptionsTextPaletteFragment_ViewBinding(
      final LayerOptionsTextPaletteFragment target, View source) {
    this.target = target;

    // Each lookup throws with its description string if the id is missing or the view is not of
    // the named class.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layer_options_text_palette_layout, "field 'layout'", LinearLayout.class);
    target.colorPicker = Utils.findRequiredViewAsType(source, R.id.layer_options_text_palette_view, "field 'colorPicker'", ColorPickerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layer_options_text_palette_close_btn, "method 'onCloseClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layer_options_text_palette_done_btn, "method 'onDoneClick'");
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
    LayerOptionsTextPaletteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.colorPicker = null;

    // Detaching each listener drops its captured reference to the fragment.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
