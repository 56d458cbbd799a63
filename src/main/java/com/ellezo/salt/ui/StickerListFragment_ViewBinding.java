/*
 * Connects StickerListFragment to its layout by assigning both recycler views from the inflated
 * view and routing clicks on the sticker market text to onStickerMarketClick; unbind clears the
 * fields and the click listener. unbind may be called once only.
 */
package com.ellezo.salt.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class StickerListFragment_ViewBinding implements Unbinder {
  private StickerListFragment target;

  private View stickerMarketView;

  public StickerListFragment_ViewBinding(final StickerListFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups, so a layout missing either recycler view fails here before onCreateView
    // configures them.
    target.stickersRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'stickersRecyclerView'", RecyclerView.class);
    target.packsRecyclerView = Utils.findRequiredViewAsType(source, R.id.packs_recycler_view, "field 'packsRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sticker_market_text_view, "method 'onStickerMarketClick'");
    stickerMarketView = view;
    // Repeated quick taps are dropped, so a burst of taps opens the market once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStickerMarketClick();
      }
    });
  }

  @Override
  public void unbind() {
    StickerListFragment target = this.target;
    // A second unbind throws because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickersRecyclerView = null;
    target.packsRecyclerView = null;

    // Removes the click listener so the text view no longer points back at the fragment.
    stickerMarketView.setOnClickListener(null);
    stickerMarketView = null;
  }
}
