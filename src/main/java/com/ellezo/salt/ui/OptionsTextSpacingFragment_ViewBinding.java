/*
 * Attaches the spacing panel's seek bar to the fragment's field and forwards OK and close clicks
 * to the fragment through debouncing listeners. The two button views are kept so unbind can remove
 * their listeners. unbind also clears the seek bar field and throws if called twice.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class OptionsTextSpacingFragment_ViewBinding implements Unbinder {
  private OptionsTextSpacingFragment target;

  private View okBtnView;

  private View closeBtnView;

  public OptionsTextSpacingFragment_ViewBinding(final OptionsTextSpacingFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a SeekBar.
    target.lineSeekBar = Utils.findRequiredViewAsType(source, R.id.text_options_line_spacing_seek_bar, "field 'lineSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.text_options_ok_btn, "method 'onOkClicked'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_options_close_btn, "method 'onCloseClicked'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OptionsTextSpacingFragment target = this.target;
    // target is nulled right after this check, so any repeat call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineSeekBar = null;

    okBtnView.setOnClickListener(null);
    okBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
