/*
 * Connects PromoWatermarkNewLogoFragment to its inflated layout, and unbind undoes each step. The
 * constructor looks up three views into the fragment's fields and sends taps on the close and
 * positive buttons to onLaterClick and onStartClick. The two buttons are kept here so that unbind
 * can remove their listeners.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.SaltTextView;

public class PromoWatermarkNewLogoFragment_ViewBinding implements Unbinder {
  private PromoWatermarkNewLogoFragment target;

  private View closeButton;

  private View positiveButton;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type, so a layout without
   * one of these views fails at bind time. Clicks go through a debouncing listener.
   */
  public PromoWatermarkNewLogoFragment_ViewBinding(final PromoWatermarkNewLogoFragment target,
      View source) {
    this.target = target;

    View view;
    target.identifiersLayout = Utils.findRequiredViewAsType(source, R.id.promo_watermark_identifiers_layout, "field 'identifiersLayout'", LinearLayout.class);
    target.appLogoImageView = Utils.findRequiredViewAsType(source, R.id.promo_watermark_image_view, "field 'appLogoImageView'", ImageView.class);
    target.appNameTextView = Utils.findRequiredViewAsType(source, R.id.promo_watermark_app_name_text_view, "field 'appNameTextView'", SaltTextView.class);
    view = Utils.findRequiredView(source, R.id.promo_watermark_close_btn, "method 'onLaterClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLaterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.promo_watermark_positive_btn, "method 'onStartClick'");
    positiveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClick();
      }
    });
  }

  @Override
  public void unbind() {
    PromoWatermarkNewLogoFragment target = this.target;
    // A second unbind throws here, because the first call sets target to null before it clears
    // anything.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.identifiersLayout = null;
    target.appLogoImageView = null;
    target.appNameTextView = null;

    // Clearing the listeners drops the fragment, which each anonymous listener holds through the
    // captured target.
    closeButton.setOnClickListener(null);
    closeButton = null;
    positiveButton.setOnClickListener(null);
    positiveButton = null;
  }
}
