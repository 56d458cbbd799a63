/*
 * Connects AboutFragment to its inflated view: the constructor fills the fragment's three TextView
 * fields and attaches debounced click listeners that forward the Instagram and Facebook buttons to
 * the fragment's handlers, and unbind undoes all of it. Each lookup throws if its id is missing
 * from the layout, so a layout that drops one of these views fails at bind time.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * Kept so that unbind can remove the listener from the same view it was set on.
   */
  private View viewInstagramBtn;

  private View viewFacebookBtn;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    target.app_version_tv = Utils.findRequiredViewAsType(source, R.id.app_version_tv, "field 'app_version_tv'", TextView.class);
    target.pp_tv = Utils.findRequiredViewAsType(source, R.id.pp_tv, "field 'pp_tv'", TextView.class);
    target.tos_tv = Utils.findRequiredViewAsType(source, R.id.tos_tv, "field 'tos_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.instagram_btn, "method 'onInstagramClick'");
    viewInstagramBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInstagramClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook_btn, "method 'onFacebookClick'");
    viewFacebookBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // A second call to unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_version_tv = null;
    target.pp_tv = null;
    target.tos_tv = null;

    viewInstagramBtn.setOnClickListener(null);
    viewInstagramBtn = null;
    viewFacebookBtn.setOnClickListener(null);
    viewFacebookBtn = null;
  }
}
