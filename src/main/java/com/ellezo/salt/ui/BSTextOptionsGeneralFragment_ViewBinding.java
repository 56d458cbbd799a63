/*
 * Attaches debounced click listeners that forward the color and spacing buttons to
 * BSTextOptionsGeneralFragment, and removes them again in unbind. No view fields are assigned, so
 * unbind only clears the listeners and its own references. A missing button id makes
 * findRequiredView throw at bind time.
 */
package com.ellezo.salt.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class BSTextOptionsGeneralFragment_ViewBinding implements Unbinder {
  private BSTextOptionsGeneralFragment target;

  private View viewColorBtn;

  private View viewSpacingBtn;

  @UiThread
  public BSTextOptionsGeneralFragment_ViewBinding(final BSTextOptionsGeneralFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_options_general_color_btn, "method 'onColorClicked'");
    viewColorBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColorClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_options_general_spacing_btn, "method 'onSpacingClicked'");
    viewSpacingBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpacingClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewColorBtn.setOnClickListener(null);
    viewColorBtn = null;
    viewSpacingBtn.setOnClickListener(null);
    viewSpacingBtn = null;
  }
}
