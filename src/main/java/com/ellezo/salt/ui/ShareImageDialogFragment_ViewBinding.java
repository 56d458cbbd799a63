/*
 * Connects ShareImageDialogFragment to its layout: the constructor looks up the three views and
 * the get-credits button in the inflated view and assigns them to the fragment, and unbind clears
 * them again. The button's clicks are routed to the fragment's onGetCreditClick. unbind may be
 * called once only.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class ShareImageDialogFragment_ViewBinding implements Unbinder {
  private ShareImageDialogFragment target;

  private View getCreditsView;

  /**
   * The lookups are required, so a layout without any of these ids fails here instead of leaving a
   * null field.
   */
  public ShareImageDialogFragment_ViewBinding(final ShareImageDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.currentCreditsTextView = Utils.findRequiredViewAsType(source, R.id.share_chooser_credits_tv, "field 'currentCreditsTextView'", TextView.class);
    target.exportTextView = Utils.findRequiredViewAsType(source, R.id.share_chooser_share_with_tv, "field 'exportTextView'", TextView.class);
    target.shareAppsListView = Utils.findRequiredViewAsType(source, R.id.share_chooser_lv, "field 'shareAppsListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.share_chooser_get_credits_btn, "method 'onGetCreditClick'");
    getCreditsView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so one burst of
    // taps opens the shop once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetCreditClick();
      }
    });
  }

  @Override
  public void unbind() {
    ShareImageDialogFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing, which surfaces a repeated
    // teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentCreditsTextView = null;
    target.exportTextView = null;
    target.shareAppsListView = null;

    // Detaches the listener so the button no longer refers back to the fragment after teardown.
    getCreditsView.setOnClickListener(null);
    getCreditsView = null;
  }
}
