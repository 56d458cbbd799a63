/*
 * Binds ten view fields of MarketStickerPackDetailsFragment by id and wires the download button's
 * clicks to onDownloadButtonClicked. Each lookup fails at bind time if the id is missing or the
 * view has the wrong type. unbind clears every field, detaches the click listener and drops the
 * target, and it throws IllegalStateException if called again.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ellezo.salt.R;

public class MarketStickerPackDetailsFragment_ViewBinding implements Unbinder {
  private MarketStickerPackDetailsFragment target;

  /**
   * Kept so unbind can remove the click listener, which refers to the fragment.
   */
  private View downloadButtonView;

  public MarketStickerPackDetailsFragment_ViewBinding(final MarketStickerPackDetailsFragment target,
      View source) {
    this.target = target;

    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'iconImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.pack_name_text_view, "field 'nameTextView'", TextView.class);
    target.msgTextView = Utils.findRequiredViewAsType(source, R.id.download_msg_text_view, "field 'msgTextView'", TextView.class);
    View view;
    // The button is found as a plain View first, so the same instance can be cast into the field
    // and also given the click listener.
    view = Utils.findRequiredView(source, R.id.download_btn, "field 'downloadButton' and method 'onDownloadButtonClicked'");
    target.downloadButton = Utils.castView(view, R.id.download_btn, "field 'downloadButton'", Button.class);
    downloadButtonView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // has run, so taps in quick succession collapse into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDownloadButtonClicked();
      }
    });
    target.overviewImageView = Utils.findRequiredViewAsType(source, R.id.overview_image_view, "field 'overviewImageView'", ImageView.class);
    target.promoImageView = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'promoImageView'", ImageView.class);
    target.overviewProgressBar = Utils.findRequiredViewAsType(source, R.id.overview_progress_bar, "field 'overviewProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MarketStickerPackDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbar = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.iconImageView = null;
    target.nameTextView = null;
    target.msgTextView = null;
    target.downloadButton = null;
    target.overviewImageView = null;
    target.promoImageView = null;
    target.overviewProgressBar = null;

    // Removing the listener ends the view's link back to the fragment once the fields are cleared.
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
  }
}
