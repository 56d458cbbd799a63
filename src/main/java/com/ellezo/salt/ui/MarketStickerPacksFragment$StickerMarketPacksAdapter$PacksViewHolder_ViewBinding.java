/*
 * Connects a sticker pack row's holder to its item view. The constructor looks up the pack image
 * and name views into the holder's fields, and makes a click on the row's root view call
 * onClickItem. unbind reverses that, and the root view is kept in a field only so unbind can
 * detach its listener.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellezo.salt.R;

public class MarketStickerPacksFragment$StickerMarketPacksAdapter$PacksViewHolder_ViewBinding implements Unbinder {
  private MarketStickerPacksFragment.StickerMarketPacksAdapter.PacksViewHolder target;

  private View rootItemView;

  public MarketStickerPacksFragment$StickerMarketPacksAdapter$PacksViewHolder_ViewBinding(final MarketStickerPacksFragment.StickerMarketPacksAdapter.PacksViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the row layout lacks the id or the view has another type,
    // so a layout change fails here at bind time.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.pack_name_text_view, "field 'nameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rootView, "method 'onClickItem'");
    rootItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem();
      }
    });
  }

  @Override
  public void unbind() {
    MarketStickerPacksFragment.StickerMarketPacksAdapter.PacksViewHolder target = this.target;
    // Clearing target first makes a second unbind call throw rather than touch the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.nameTextView = null;

    rootItemView.setOnClickListener(null);
    rootItemView = null;
  }
}
