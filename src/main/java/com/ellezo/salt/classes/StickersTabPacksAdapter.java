/*
 * Shows sticker packs as selectable square tiles, loading each thumbnail with Glide and calling
 * OnPackClickListener when a tile becomes the single selection. Selection state lives in
 * SelectableAdapter's shared selector, keyed by the string from buildPackKey, which lets
 * findSelectedPosition map the selection back to a list index. The listener is held weakly and
 * passed to each holder on creation, so a collected listener just stops receiving clicks.
 */
package com.ellezo.salt.classes;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.ellezo.salt.R;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.mile.model.StickerPackModel;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Selectable strip of sticker packs. Each pack's selection key is its name followed by its tag id. The
 * listener and the auto-click flag are static, so the newest adapter sets them for all instances.
 */
public class StickersTabPacksAdapter extends SelectableAdapter<String, StickersTabPacksAdapter.PacksViewHolder> {

    private final WeakReference listenerRef;
    private static boolean pendingAutoClick = false;
    private final RequestManager requestManager;
    private List packs;

    public StickersTabPacksAdapter(List packs, OnPackClickListener listener, RequestManager glide) {
        listenerRef = new WeakReference<OnPackClickListener>(listener);

        this.packs = packs;
        requestManager = glide;
    }

    public List getPacks() {
        return packs;
    }

    /**
     * Returns -1 for an empty list, for no single selection, or when no pack's key matches; keys
     * compare case-insensitively and the last match wins. Example: a pack named Cats with tag id
     * 12 has the key Cats12.
     */
    public int findSelectedPosition() {
        if (packs == null || packs.size() == 0) {
            return -1;
        }

        // getSelectedItem returns null in multi-select mode, which TextUtils.isEmpty treats as no
        // selection.
        String selectedItem = (String) getSelectedItem();

        if (TextUtils.isEmpty(selectedItem)) {
            return -1;
        }

        int result = -1;

        for (int i = 0; i < packs.size(); i++) {
            if (selectedItem.equalsIgnoreCase(buildPackKey((StickerPackModel) packs.get(i)))) {
                result = i;
            }
        }
        return result;
    }

    @Override
    public void onBindViewHolder(PacksViewHolder holder, final int position) {
        StickerPackModel pack = (StickerPackModel) packs.get(position);
        holder.bindPack(requestManager, pack);
    }

    @Override
    public PacksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.stickers_tab_list_pack_item, parent, false);
        PacksViewHolder viewHolder = new PacksViewHolder(view);
        // Every holder shares the adapter's weak reference, so none of them keeps the listener
        // alive.
        viewHolder.listenerRef = listenerRef;
        return viewHolder;
    }

    /**
     * Replaces the list and redraws every row; the selection set is left as it is, so a selected
     * key still highlights its pack if that pack is in the new list.
     */
    public void setPacks(List packs) {
        this.packs = packs;
        notifyDataSetChanged();
    }

    /**
     * One-shot flag, used up by the next bindPack at position 0.
     */
    public void enableAutoClick() {
        pendingAutoClick = true;
    }

    @Override
    public int getItemCount() {
        if (packs == null) {
            return 0;
        }
        return packs.size();
    }

    private static String buildPackKey(StickerPackModel model) {
        return model.getPackName() + model.getArTagId();
    }

    public interface OnPackClickListener {
        public void onPackClick(StickerPackModel pack);
    }

    public static class PacksViewHolder extends SelectableAdapter.SelectableViewHolder{

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.rootView)
        SquareWidthRelativeLayout backgroundLayout;

        private StickerPackModel pack;
        private WeakReference listenerRef;

        public PacksViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        void updateBackground() {
            if(this.isItemSelected()){
                this.backgroundLayout.setBackgroundColor(ColorCompat.getColor(this.backgroundLayout.getContext(), R.color.white));
            }else{
                this.backgroundLayout.setBackgroundColor(ColorCompat.getColor(this.backgroundLayout.getContext(), R.color.transparent));
            }
            this.backgroundLayout.invalidate();
        }

        public void bindPack(RequestManager requestManager, StickerPackModel pack) {
            this.pack = pack;
            // The key is set before updateBackground so a recycled holder paints this pack's
            // selection state, not the previous pack's.
            this.item = buildPackKey(pack);
            updateBackground();
            requestManager.load(pack.getThumbnailUri()).into(image);
            // Clearing the flag before onClickItem keeps a later rebind of position 0 from
            // clicking again.
            if (pendingAutoClick && getAdapterPosition() == 0) {
                pendingAutoClick = false;
                onClickItem();
            }
        }

        @OnClick(R.id.rootView)
        public void onClickItem() {
            // In selection mode the click only toggles and repaints; otherwise this pack becomes
            // the sole selection and the listener, if still alive, is told.
            if (this.handleItemClick()){
                updateBackground();
            }else{
                updateBackground();
                OnPackClickListener listener = (OnPackClickListener) listenerRef.get();
                if (listener != null) {
                    listener.onPackClick(pack);
                }
            }
        }
    }
}
