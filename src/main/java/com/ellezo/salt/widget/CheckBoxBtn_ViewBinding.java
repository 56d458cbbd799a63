/*
 * Connects CheckBoxBtn's fields to views found by id in source, and puts a click listener on the
 * row layout that calls onAnnualBtnClick. unbind clears the fields and removes that listener; a
 * second call to unbind throws IllegalStateException.
 */
package com.ellezo.salt.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class CheckBoxBtn_ViewBinding implements Unbinder {
  private CheckBoxBtn target;

  private View layoutView;

  public CheckBoxBtn_ViewBinding(final CheckBoxBtn target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, using the given description in its message, so
    // the layout must contain all three ids.
    view = Utils.findRequiredView(source, R.id.check_box_btn_layout, "field 'layout' and method 'onAnnualBtnClick'");
    target.layout = Utils.castView(view, R.id.check_box_btn_layout, "field 'layout'", LinearLayout.class);
    // Kept so unbind can remove the listener after the target's field is cleared.
    layoutView = view;
    // DebouncingOnClickListener drops a click that comes too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAnnualBtnClick();
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.check_box_btn_text, "field 'textView'", SaltTextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.check_box_btn_image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CheckBoxBtn target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.textView = null;
    target.imageView = null;

    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
