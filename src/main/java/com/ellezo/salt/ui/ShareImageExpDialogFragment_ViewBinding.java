/*
 * Connects ShareImageExpDialogFragment to its layout by looking up the two text views and the list
 * in the inflated view and assigning them to the fragment's fields; unbind clears those fields.
 * unbind may run once only.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class ShareImageExpDialogFragment_ViewBinding implements Unbinder {
  private ShareImageExpDialogFragment target;

  public ShareImageExpDialogFragment_ViewBinding(ShareImageExpDialogFragment target,
      View source) {
    this.target = target;

    // Required lookups, so a missing id in the layout fails at binding time rather than later in
    // setupDialog.
    target.currentExportsTextView = Utils.findRequiredViewAsType(source, R.id.share_chooser_exports_tv, "field 'currentExportsTextView'", TextView.class);
    target.exportsTitleTextView = Utils.findRequiredViewAsType(source, R.id.share_chooser_exports_title_tv, "field 'exportsTitleTextView'", TextView.class);
    target.shareAppsListView = Utils.findRequiredViewAsType(source, R.id.share_chooser_lv, "field 'shareAppsListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ShareImageExpDialogFragment target = this.target;
    // A second unbind throws, since the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentExportsTextView = null;
    target.exportsTitleTextView = null;
    target.shareAppsListView = null;
  }
}
