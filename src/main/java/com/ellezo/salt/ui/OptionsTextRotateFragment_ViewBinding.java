/*
 * Binds the rotate panel's seek bar and degree label to the fragment's fields. It wires four
 * buttons (minus, plus, OK, close) to the fragment's handlers through debouncing click listeners.
 * Each button view is kept so unbind can detach its listener. unbind clears the fragment's two
 * fields and detaches the listeners, and it throws if called a second time.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class OptionsTextRotateFragment_ViewBinding implements Unbinder {
  private OptionsTextRotateFragment target;

  private View minusBtnView;

  private View plusBtnView;

  private View okBtnView;

  private View closeBtnView;

  public OptionsTextRotateFragment_ViewBinding(final OptionsTextRotateFragment target,
      View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is missing or the view has another type; the fragment's
    // rotation code relies on these fields being set.
    target.rotationSeekBar = Utils.findRequiredViewAsType(source, R.id.text_options_rotation_seek_bar, "field 'rotationSeekBar'", SeekBar.class);
    target.rotationDisplay = Utils.findRequiredViewAsType(source, R.id.text_options_rotation_display_text, "field 'rotationDisplay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_options_rotation_minus_btn, "method 'onRotationMinusClicked'");
    minusBtnView = view;
    // Clicks that arrive before the listener's re-enable post runs are dropped, so rapid taps on
    // minus or plus may step fewer times than tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRotationMinusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_options_rotation_plus_btn, "method 'onRotationPlusClicked'");
    plusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRotationPlusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_options_rotation_ok_btn, "method 'onOkClicked'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_options_rotation_close_btn, "method 'onCloseClicked'");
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
    OptionsTextRotateFragment target = this.target;
    // A second call fails here because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first, so the fragment no longer holds the seek bar or label.
    target.rotationSeekBar = null;
    target.rotationDisplay = null;

    // Only the four click views are stored, since the seek bar and label get no click listener
    // here.
    minusBtnView.setOnClickListener(null);
    minusBtnView = null;
    plusBtnView.setOnClickListener(null);
    plusBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
