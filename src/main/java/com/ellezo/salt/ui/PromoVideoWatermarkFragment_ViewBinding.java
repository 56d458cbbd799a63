/*
 * Binds PromoVideoWatermarkFragment's three view fields and wires its close and share buttons to
 * onLaterClick and onShareClick. The constructor fills the fields before onViewCreated starts the
 * timers that use them. Unbind nulls the fields, removes both listeners, and fails if called a
 * second time.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

import nl.dionsegijn.konfetti.KonfettiView;

public class PromoVideoWatermarkFragment_ViewBinding implements Unbinder {
  private PromoVideoWatermarkFragment target;

  private View closeButton;

  private View shareButton;

  public PromoVideoWatermarkFragment_ViewBinding(final PromoVideoWatermarkFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts the view, throwing if the id is missing or the
    // view has the wrong type, for example if video_watermark_confetti is not a KonfettiView.
    target.staticConfettiView = Utils.findRequiredViewAsType(source, R.id.video_watermark_static_confetti, "field 'staticConfettiView'", ImageView.class);
    target.confettiView = Utils.findRequiredViewAsType(source, R.id.video_watermark_confetti, "field 'confettiView'", KonfettiView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.video_watermark_icon_img, "field 'iconView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_watermark_close_btn, "method 'onLaterClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_watermark_share_btn, "method 'onShareClick'");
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
    // The local copy keeps the fragment reachable after this.target is cleared, so its three view
    // fields can be nulled below. After that, the fragment's view fields are null.
    PromoVideoWatermarkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.staticConfettiView = null;
    target.confettiView = null;
    target.iconView = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
  }
}
