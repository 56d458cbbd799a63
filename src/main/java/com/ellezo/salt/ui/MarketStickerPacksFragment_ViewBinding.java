/*
 * Wires the pack list fragment to its layout. The constructor fills the toolbar, progress bar,
 * recycler view and error layout fields from the root view, and sends clicks on the reload button
 * to onReloadBtnClick. unbind nulls those fields and removes the click listener; a second unbind
 * throws because target is cleared first.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class MarketStickerPacksFragment_ViewBinding implements Unbinder {
  private MarketStickerPacksFragment target;

  private View reloadButtonView;

  public MarketStickerPacksFragment_ViewBinding(final MarketStickerPacksFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing view, or one of another type, throws here with the quoted field name in the
    // message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.packs_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.packsRecyclerView = Utils.findRequiredViewAsType(source, R.id.packs_recycler_view, "field 'packsRecyclerView'", RecyclerView.class);
    target.errorReloadLayout = Utils.findRequiredViewAsType(source, R.id.packs_error_reload_layout, "field 'errorReloadLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.packs_reload_btn, "method 'onReloadBtnClick'");
    reloadButtonView = view;
    // The debouncing listener ignores a repeat click that lands before the main thread's next
    // pass, so a quick double tap starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReloadBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    MarketStickerPacksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressBar = null;
    target.packsRecyclerView = null;
    target.errorReloadLayout = null;

    reloadButtonView.setOnClickListener(null);
    reloadButtonView = null;
  }
}
