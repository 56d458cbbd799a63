/*
 * Shows logos through Glide in a RecyclerView, building an add row for view type 1 and a logo row
 * for any other type, and giving every holder the adapter's weak listener reference. Holders turn
 * clicks into listener calls: the add row reports create-logo and add-image, and a logo row
 * reports its bound model and, on delete, its adapter position. selectItem and getSelectedItemId
 * work as a pair: the first takes one item out of the list, and the second puts it back at the
 * same position.
 */
package com.ellezo.salt.classes;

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
import com.ellezo.salt.mile.model.LogoModel;

import java.lang.ref.WeakReference;

/**
 * Logo list with an add row; clicks reach the adapter's listener through a weak reference held by each row.
 */
public class LogoListAdapter extends AddItemListAdapter<LogoModel, LogoListAdapter.LogoListItemViewHolder> {

    public static abstract class LogoListItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Defaults to an empty reference, so clicks before the adapter assigns its own are
         * dropped.
         */
        private WeakReference<OnLogoListItemClickListener> listenerRef = new WeakReference<>(null);

        public LogoListItemViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void bind(RequestManager requestManager, LogoModel logoModel);

        protected void notifyCreateLogoClicked() {
            // Each holder reads the reference given by the adapter that created it.
            OnLogoListItemClickListener listener = listenerRef.get();
            if (listener != null) {
                listener.onCreateLogoClicked();
            }
        }

        protected void notifyAddImageClicked() {
            OnLogoListItemClickListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAddImageClicked();
            }
        }

        protected void notifyLogoClicked(LogoModel logoModel) {
            OnLogoListItemClickListener listener = listenerRef.get();
            if (listener != null) {
                listener.onLogoClicked(logoModel);
            }
        }

        protected void notifyDeleteClicked(LogoModel logoModel, int position) {
            OnLogoListItemClickListener listener = listenerRef.get();
            if (listener != null) {
                listener.onDeleteClicked(logoModel, position);
            }
        }
    }

    public static class AddLogoItemViewHolder extends LogoListItemViewHolder {
        public AddLogoItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The add row has no data, so binding does nothing.
         */
        @Override
        public void bind(RequestManager requestManager, LogoModel logoModel) {
        }

        @OnClick(R.id.create_logo_btn)
        public void onCreateLogoClick() {
            super.notifyCreateLogoClicked();
        }

        @OnClick(R.id.add_logo_btn)
        public void onImageClick() {
            super.notifyAddImageClicked();
        }
    }

    public static class LogoItemViewHolder extends LogoListItemViewHolder {

        @BindView(R.id.image)
        ImageView image;

        private LogoModel logoModel;

        public LogoItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(RequestManager requestManager, LogoModel logoModel) {
            // Kept so the click handlers report the model bound last, not one from an earlier use
            // of this recycled row.
            this.logoModel = logoModel;

            requestManager
                .load(logoModel.getPreviewUri())
                .into(image);
        }

        @OnClick(R.id.image)
        public void onImageClick() {
            super.notifyLogoClicked(logoModel);
        }

        @OnClick(R.id.delete_btn)
        public void onDeleteClick() {
            // getAdapterPosition is read at click time and can be RecyclerView.NO_POSITION (-1)
            // while the row's position is pending a layout update.
            super.notifyDeleteClicked(logoModel, getAdapterPosition());
        }
    }

    private final RequestManager requestManager;

    private LogoModel selectedModel;
    private int selectedPosition;

    public LogoListAdapter(RequestManager requestManager, OnLogoListItemClickListener listener) {
        super();

        listenerRef = new WeakReference<>(listener);
        this.requestManager = requestManager;
    }

    @Override
    public void bindItem(LogoListItemViewHolder holder, LogoModel item) {
        holder.bind(requestManager, item);
    }

    @Override
    public LogoListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View adapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.logo_list_add_item, parent, false);
            LogoListItemViewHolder holder = new AddLogoItemViewHolder(adapterView);
            // Every holder receives the same WeakReference object, so no holder keeps the listener
            // alive and all rows stop reporting once it is collected.
            holder.listenerRef = listenerRef;
            return holder;
        } else {
            View adapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.logo_list_item, parent, false);
            LogoListItemViewHolder holder = new LogoItemViewHolder(adapterView);
            holder.listenerRef = listenerRef;
            return holder;
        }
    }

    public void selectItem(int position) {
        // Removes the item and holds it with its position until getSelectedItemId restores it; a
        // second call before that replaces the held item, so only the latest one is put back.
        selectedPosition = position;
        selectedModel = removeItem(selectedPosition);
        notifyItemRemoved(selectedPosition);
        // Refreshes rows from the removed position onward, since their positions shifted down by
        // one.
        notifyItemRangeChanged(selectedPosition, getItemCount());
    }

    public long getSelectedItemId() {
        // Example: after selectItem(2), this re-inserts the held model at position 2, returns its
        // primary id and clears the hold, so an immediate second call returns -1.
        if (selectedModel != null) {
            // Re-add the item
            insertItem(selectedPosition, selectedModel);
            notifyItemInserted(selectedPosition);
            notifyItemRangeChanged(selectedPosition, getItemCount());
            long id = selectedModel.getPrimaryId();
            selectedModel = null;
            return id;
        } else {
            // -1 means no item is held, either because selectItem never ran or because its item
            // was already restored.
            return -1;
        }
    }

    public interface OnLogoListItemClickListener {
        void onAddImageClicked();
        void onCreateLogoClicked();
        void onDeleteClicked(LogoModel logoModel, int position);
        void onLogoClicked(LogoModel logoModel);
    }

    /**
     * Weak so neither the adapter nor its holders keep the listener reachable.
     */
    private final WeakReference<OnLogoListItemClickListener> listenerRef;
}
