/*
 * Connects a LayerOptionsRotationView to its inflated views. The constructor finds the seek bar,
 * the degree label and both step buttons by id in source and writes them into the target. It also
 * makes button clicks call onPlusClick and onMinusClick through debouncing listeners. Any missing
 * id, or a view of the wrong type, throws during construction. The two button views are kept here
 * so that unbind can remove their listeners after it clears the target's fields. A second unbind
 * throws.
 */
package com.ellezo.salt.widget.layeroptions;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class LayerOptionsRotationView_ViewBinding implements Unbinder {
  private LayerOptionsRotationView target;

  private View plusBtnView;

  private View minusBtnView;

  public LayerOptionsRotationView_ViewBinding(LayerOptionsRotationView target, View source) {
    this.target = target;

    target.rotationSeekBar = Utils.findRequiredViewAsType(source, R.id.layer_options_adjust_rotation_seek_bar, "field 'rotationSeekBar'", SeekBar.class);
    target.rotationDisplay = Utils.findRequiredViewAsType(source, R.id.layer_options_adjust_rotation_display_text, "field 'rotationDisplay'", TextView.class);
    // Kept as a View so the same reference serves as the listener's host and, once cast, as the
    // FrameLayout field.
    View plusBtnView= Utils.findRequiredView(source, R.id.layer_options_adjust_rotation_plus_btn, "field 'plusBtn' and method 'onPlusClick'");
    target.plusBtn = Utils.castView(plusBtnView, R.id.layer_options_adjust_rotation_plus_btn, "field 'plusBtn'", FrameLayout.class);
    this.plusBtnView = plusBtnView;
    // Repeat taps that arrive before the main thread has handled the first one are dropped.
    plusBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlusClick();
      }
    });

    View minusBtnView= Utils.findRequiredView(source, R.id.layer_options_adjust_rotation_minus_btn, "field 'minusBtn' and method 'onMinusClick'");
    target.minusBtn = Utils.castView(minusBtnView, R.id.layer_options_adjust_rotation_minus_btn, "field 'minusBtn'", FrameLayout.class);
    this.minusBtnView = minusBtnView;
    minusBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinusClick();
      }
    });
  }

  @Override
  public void unbind() {
    LayerOptionsRotationView target = this.target;
    // Nulling target up front is what makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rotationSeekBar = null;
    target.rotationDisplay = null;
    target.plusBtn = null;
    target.minusBtn = null;

    plusBtnView.setOnClickListener(null);
    plusBtnView = null;

    minusBtnView.setOnClickListener(null);
    minusBtnView = null;
  }
}
