/*
 * Shows a list of sticker images loaded with Glide and reports taps through
 * OnStickerClickListener. Each holder keeps the sticker it was last bound to and a shared weak
 * reference to the listener, so a tap reports that sticker while the listener is still alive.
 * Unlike the packs adapter, no selection state is kept here.
 */
package com.ellezo.salt.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.ellezo.salt.R;
import com.ellezo.salt.mile.model.StickerModel;
import com.ellezo.salt.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class StickersTabStickersAdapter extends RecyclerView.Adapter<StickersTabStickersAdapter.StickersViewHolder> {

    private final WeakReference listenerRef;
    private final RequestManager requestManager;
    private List stickers;

    public StickersTabStickersAdapter(RequestManager glide, List stickers, OnStickerClickListener listener) {
        listenerRef = new WeakReference<OnStickerClickListener>(listener);

        this.stickers = stickers;
        this.requestManager = glide;
    }

    @Override
    public void onBindViewHolder(StickersViewHolder holder, final int position) {
        StickerModel sticker = (StickerModel) stickers.get(position);
        // Binding a recycled holder replaces its sticker, so a tap reports the model last bound to
        // it.
        holder.bindSticker(sticker);
        requestManager.load(sticker.getImageUri()).into(holder.image);
    }

    @Override
    public StickersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.stickers_tab_list_sticker_item, parent, false);
        StickersViewHolder viewHolder = new StickersViewHolder(view);
        viewHolder.listenerRef = listenerRef;
        return viewHolder;
    }

    /**
     * With the feature flag on, with a null or empty list, or with a change in size, every item
     * is refreshed. Otherwise the range of the new list is refreshed.
     */
    public void setStickers(List stickers) {
        // The size is read before the field is replaced, because getItemCount reads that field.
        // Example: 8 stickers replaced by 8 take the range path, while 8 replaced by 10 redraw
        // everything.
        int oldSize = getItemCount();
        this.stickers = stickers;
        if (Utils.isFeatureEnabled()) {
            notifyDataSetChanged();
        } else {
            if (stickers != null && stickers.size() > 0 && stickers.size() == oldSize) {
                // Rebinds rows 0 to size-1 in place without signalling insertions or removals,
                // which matches the list only because its size is unchanged.
                notifyItemRangeChanged(0, stickers.size());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        if (stickers == null) {
            return 0;
        }
        return stickers.size();
    }

    public interface OnStickerClickListener {
        public void onStickerClick(StickerModel sticker);
    }

    public static class StickersViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        ImageView image;

        private StickerModel sticker;
        private WeakReference listenerRef;

        public StickersViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindSticker(StickerModel sticker) {
            this.sticker = sticker;
        }

        @OnClick(R.id.image)
        public void onClickItem() {
            // Once the listener has been collected, the tap is simply dropped.
            OnStickerClickListener listener = (OnStickerClickListener) listenerRef.get();
            if (listener != null) {
                listener.onStickerClick(sticker);
            }
        }
    }
}
