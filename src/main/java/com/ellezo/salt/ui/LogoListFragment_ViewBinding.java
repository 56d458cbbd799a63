/*
 * Connects the fragment's RecyclerView field to the view with id recycler_view in the inflated
 * layout, and unbind sets it back to null.
 */
package com.ellezo.salt.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class LogoListFragment_ViewBinding implements Unbinder {
  private LogoListFragment target;

  public LogoListFragment_ViewBinding(LogoListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LogoListFragment target = this.target;
    // The cleared target marks this binding as used, so a second unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
