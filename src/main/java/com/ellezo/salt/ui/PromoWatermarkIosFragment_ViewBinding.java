/*
 * Wires PromoWatermarkIosFragment's close button to onLaterClick, and both its badge and share
 * button to onShareClick. No fragment fields are filled, so the binding keeps the three views only
 * so that unbind can detach their listeners.
 */
package com.ellezo.salt.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class PromoWatermarkIosFragment_ViewBinding implements Unbinder {
  private PromoWatermarkIosFragment target;

  private View closeButton;

  private View appStoreBadge;

  private View shareButton;

  public PromoWatermarkIosFragment_ViewBinding(final PromoWatermarkIosFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.watermark_ios_close_btn, "method 'onLaterClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaterClick();
      }
    });
    // The badge gets its own listener even though it calls the same method as the share button,
    // because each view holds its own listener.
    view = Utils.findRequiredView(source, R.id.watermark_ios_app_store_badge, "method 'onShareClick'");
    appStoreBadge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.watermark_ios_share_btn, "method 'onShareClick'");
    shareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
  }

  @Override
  public void unbind() {
    // This guards against a second unbind. After it runs, the views no longer reference the
    // fragment through their listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
    appStoreBadge.setOnClickListener(null);
    appStoreBadge = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
  }
}
