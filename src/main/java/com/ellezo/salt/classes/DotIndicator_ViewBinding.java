/*
 * Looks up the container LinearLayout by id for a DotIndicator and sets its field; unbind nulls
 * the field and throws if called twice.
 */
package com.ellezo.salt.classes;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class DotIndicator_ViewBinding implements Unbinder {
  private DotIndicator target;

  public DotIndicator_ViewBinding(DotIndicator target, View source) {
    this.target = target;

    // Throws when the id is missing or the view is not a LinearLayout.
    target.container = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DotIndicator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
