/*
 * Connects the change-permissions row's button to ChangePermissionsViewHolder.onSetPermissionClick
 * through a debouncing click listener. unbind detaches that listener and drops the view and holder
 * references.
 */
package com.ellezo.salt.classes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class ImageListAdapter$ChangePermissionsViewHolder_ViewBinding implements Unbinder {
  private ImageListAdapter.ChangePermissionsViewHolder target;

  private View setPermissionButton;

  public ImageListAdapter$ChangePermissionsViewHolder_ViewBinding(
      final ImageListAdapter.ChangePermissionsViewHolder target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the method if the layout lacks set_permission_btn, so the row
    // layout must contain that id.
    view = Utils.findRequiredView(source, R.id.set_permission_btn, "method 'onSetPermissionClick'");
    setPermissionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetPermissionClick();
      }
    });
  }

  @Override
  public void unbind() {
    ImageListAdapter.ChangePermissionsViewHolder target = this.target;
    // A binding can be cleared only once; a second unbind throws because target was nulled by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    setPermissionButton.setOnClickListener(null);
    setPermissionButton = null;
  }
}
