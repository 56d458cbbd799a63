/*
 * Binds ExportProgressFragment's four view fields to views found in the inflated layout and routes
 * cancel-button clicks to its onCancelClick. ButterKnife.bind finds this class by the fragment's
 * class name, and unbind reverses every assignment.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class ExportProgressFragment_ViewBinding implements Unbinder {
  private ExportProgressFragment target;

  private View cancelView;

  public ExportProgressFragment_ViewBinding(final ExportProgressFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has the wrong view type, so layout
    // mismatches fail at bind time rather than later.
    target.indeterminateProgressBar = Utils.findRequiredViewAsType(source, R.id.export_progress_indeterminate_bar, "field 'indeterminateProgressBar'", ProgressBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.export_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.export_progress_text, "field 'titleTextView'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler; the view is kept in cancelView so
    // unbind can detach the listener afterwards.
    view = Utils.findRequiredView(source, R.id.export_progress_cancel_btn, "field 'cancelBtn' and method 'onCancelClick'");
    target.cancelBtn = Utils.castView(view, R.id.export_progress_cancel_btn, "field 'cancelBtn'", TextView.class);
    cancelView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a burst of
    // taps yields a single cancel call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    ExportProgressFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing, because target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indeterminateProgressBar = null;
    target.progressBar = null;
    target.titleTextView = null;
    target.cancelBtn = null;

    // Removing the click listener drops the anonymous class's reference to the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
