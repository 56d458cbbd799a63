/*
 * Feeds a RecyclerView of media items, with an optional leading add row switched on and off
 * through the base class's header flag. onCreateViewHolder picks a layout and holder by view type:
 * 1 gives the add row with image and video buttons, 2 gives a change-permissions row, and any
 * other value gives a media thumbnail. Every holder receives the adapter's single weak listener
 * reference. bindItem passes each item and the Glide RequestManager to its holder, and holder
 * clicks call back through that reference.
 */
package com.ellezo.salt.classes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.ellezo.salt.R;
import com.ellezo.salt.compat.Constants;
import com.ellezo.salt.model.media.MediaItem;
import com.ellezo.salt.model.media.MediaItemVideo;
import com.ellezo.salt.utils.Utils;

import java.lang.ref.WeakReference;

public class ImageListAdapter extends AddItemPlusListAdapter<MediaItem, ImageListAdapter.ImageListItemViewHolder> {

    /**
     * Any view type other than these two is built as a media row.
     */
    private final static int ITEM_VIEW_TYPE_ADD_IMAGE = 1;
    private final static int ITEM_VIEW_TYPE_CHANGE_PERMISSIONS = 2;

    public static abstract class ImageListItemViewHolder extends RecyclerView.ViewHolder {
        protected MediaItem mediaItem;
        /**
         * Starts as an empty reference, so a click on a holder not yet given the adapter's
         * reference does nothing.
         */
        protected WeakReference<OnItemClickListener> listenerRef = new WeakReference<>(null);

        public ImageListItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Stores the item even when it is null, so a later click reports exactly what was last
         * bound.
         */
        public void bind(MediaItem mediaItem, RequestManager requestManager) {
            this.mediaItem = mediaItem;
        }
    }

    public static class ImageListViewHolder extends ImageListItemViewHolder {

        @BindView(R.id.image_list_item_main_image)
        ImageView image;
        @BindView(R.id.image_list_item_video_layout)
        LinearLayout videoLayout;
        @BindView(R.id.image_list_item_video_duration)
        TextView videoDuration;

        public ImageListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(MediaItem mediaItem, RequestManager requestManager) {
            super.bind(mediaItem, requestManager);
            // A null item leaves whatever image and visibility the recycled view last showed.
            if (mediaItem == null) {
                return;
            }

            if (mediaItem.getType() == MediaItem.MediaItemType.Image) {
                videoLayout.setVisibility(View.GONE);
            } else {
                // Every type other than Image is treated as video here.
                videoLayout.setVisibility(View.VISIBLE);
                // With the flag on, the item must be a MediaItemVideo or the cast throws; with it
                // off, the duration text is left as the recycled view had it.
                if (Constants.SHOW_VIDEO_DURATION) {
                    MediaItemVideo videoItem = (MediaItemVideo) mediaItem;
                    String formattedDuration = Utils.formatDuration(videoItem.getDuration());
                    videoDuration.setText(formattedDuration);
                }
            }
            // Glide loads the URI into the image view, replacing any earlier request made for that
            // view.
            requestManager.load(mediaItem.getUri()).into(image);
        }

        @OnClick(R.id.image_list_item_main_image)
        public void onMediaItemClick() {
            // The listener may have been garbage-collected, in which case the click is ignored.
            OnItemClickListener listener = listenerRef.get();
            if (listener != null) {
                listener.onMediaItemSelected(mediaItem);
            }
        }
    }

    public static class SelectImageViewHolder extends ImageListItemViewHolder {
        public SelectImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.pick_image_btn)
        public void onPickImageClick() {
            OnItemClickListener listener = listenerRef.get();
            if (listener != null) {
                listener.onPickImage();
            }
        }

        @OnClick(R.id.pick_video_btn)
        public void onPickVideoClick() {
            OnItemClickListener listener = listenerRef.get();
            if (listener != null) {
                listener.onPickVideo();
            }
        }
    }

    public static class ChangePermissionsViewHolder extends ImageListItemViewHolder {
        public ChangePermissionsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.set_permission_btn)
        public void onSetPermissionClick() {
            OnItemClickListener listener = listenerRef.get();
            if (listener != null) {
                listener.onSetPermission();
            }
        }
    }

    private final RequestManager requestManager;

    public ImageListAdapter(RequestManager requestManager, OnItemClickListener listener) {
        super();
        this.requestManager = requestManager;
        // Each adapter keeps its own listener and hands it to the holders it creates.
        this.listenerRef = new WeakReference<>(listener);
    }

    public void setAddItemEnabled(boolean enable) {
        // The add row is the base class's header, so this only forwards the flag.
        setHasHeader(enable);
    }

    @Override
    public void bindItem(ImageListItemViewHolder holder, MediaItem item) {
        holder.bind(item, requestManager);
    }

    @Override
    public ImageListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageListItemViewHolder holder;
        if (viewType == ITEM_VIEW_TYPE_ADD_IMAGE) {
            View adapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_list_add_item, parent, false);
            holder = new SelectImageViewHolder(adapterView);
        } else if (viewType == ITEM_VIEW_TYPE_CHANGE_PERMISSIONS) {
            View adapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_list_change_permissions_item, parent, false);
            holder = new ChangePermissionsViewHolder(adapterView);
        } else {
            View adapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_list_item, parent, false);
            holder = new ImageListViewHolder(adapterView);
        }
        // All holders share one WeakReference object, so none keeps the listener alive, and once
        // it is collected every row's clicks are ignored.
        holder.listenerRef = listenerRef;
        return holder;
    }

    public interface OnItemClickListener {
        void onMediaItemSelected(MediaItem item);
        void onPickImage();
        void onPickVideo();
        void onSetPermission();
    }

    /**
     * Assigned once in the constructor; weak so the adapter and its holders do not keep the
     * listener reachable.
     */
    private final WeakReference<OnItemClickListener> listenerRef;
}
