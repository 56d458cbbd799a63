/*
 * Assigns the spacing sheet's seek bar field from the inflated view, throwing if the id is missing
 * or the view is not a SeekBar, and clears that field again in unbind, where a second call throws
 * because the target is already null.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class BSTextOptionsSpacingFragment_ViewBinding implements Unbinder {
  private BSTextOptionsSpacingFragment target;

  @UiThread
  public BSTextOptionsSpacingFragment_ViewBinding(BSTextOptionsSpacingFragment target,
      View source) {
    this.target = target;

    target.lineSeekBar = Utils.findRequiredViewAsType(source, R.id.text_options_line_spacing_seek_bar, "field 'lineSeekBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BSTextOptionsSpacingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineSeekBar = null;
  }
}
