/*
 * Binds BusinessCategoryFragment's views. The constructor finds each required view in the inflated
 * layout, assigns it to the fragment's field, and wires the two buttons to onNotBusinessClick and
 * onNextButtonClick through debouncing listeners. unbind nulls those fields and detaches the
 * listeners, and it may run only once per binding. A missing id or a wrong view type makes the
 * lookup throw, with a message naming the field.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class BusinessCategoryFragment_ViewBinding<T extends BusinessCategoryFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View notBusinessView;

  private View okView;

  public BusinessCategoryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.categories_lv = Utils.findRequiredViewAsType(source, R.id.categories_lv, "field 'categories_lv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.not_a_business_btn, "field 'not_a_business_btn' and method 'onNotBusinessClick'");
    target.not_a_business_btn = Utils.castView(view, R.id.not_a_business_btn, "field 'not_a_business_btn'", Button.class);
    notBusinessView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one quick double tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotBusinessClick();
      }
    });
    target.business_category_title_tv = Utils.findRequiredViewAsType(source, R.id.business_category_title_tv, "field 'business_category_title_tv'", TextView.class);
    target.other_category_et = Utils.findRequiredViewAsType(source, R.id.other_category_et, "field 'other_category_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'ok_btn' and method 'onNextButtonClick'");
    target.ok_btn = Utils.castView(view, R.id.ok_btn, "field 'ok_btn'", ImageButton.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.categories_lv = null;
    target.not_a_business_btn = null;
    target.business_category_title_tv = null;
    target.other_category_et = null;
    target.ok_btn = null;

    // Removing the listeners drops the views' references to the fragment through the anonymous
    // listeners.
    notBusinessView.setOnClickListener(null);
    notBusinessView = null;
    okView.setOnClickListener(null);
    okView = null;

    this.target = null;
  }
}
