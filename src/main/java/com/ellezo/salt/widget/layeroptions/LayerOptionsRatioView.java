/*
 * Presents every CanvasRatio.Ratio value as a horizontal row of selectable items and tells a
 * listener which one the user picks. The adapter holds the list and records the current selection
 * twice, as a value and as a position. Each row's bind picks the selected or unselected title
 * colour and icon by comparing against that value. setRatioValue sets the selection from outside,
 * redraws every row and scrolls to it without notifying the listener. A row click notifies the
 * listener first and then redraws only the old and the new row.
 */
package com.ellezo.salt.widget.layeroptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.compat.DrawableCompat;
import com.ellezo.salt.mile.board.CanvasRatio;

import java.util.ArrayList;
import java.util.Arrays;

import timber.log.Timber;

public class LayerOptionsRatioView extends RelativeLayout {

    @BindView(R.id.layer_options_ratio_recycler_view)
    RecyclerView recyclerView;

    /**
     * Null until setListener is called; while it is null, notifyRatioChanged does nothing.
     */
    private LayerOptionsRatioViewListener listener;

    private RatioAdapter adapter;

    public interface LayerOptionsRatioViewListener {
        void onRatioChanged(CanvasRatio.Ratio ratio);
    }

    public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder> {
        /**
         * Raw list holding CanvasRatio.Ratio enum constants. Items are cast on bind and compared
         * with ==, which for enum constants means the same as equals.
         */
        private ArrayList ratios;
        private CanvasRatio.Ratio selectedRatio;
        /**
         * Stays -1 until a selection is made. It is kept in step with selectedRatio so that the
         * old row can be redrawn when the selection moves.
         */
        private int selectedPosition = -1;

        RatioAdapter(ArrayList ratios) {
            this.ratios = ratios;
        }

        void setSelectedRatio(CanvasRatio.Ratio ratio) {
            selectedRatio = ratio;
            // If no entry matches, selectedPosition keeps its earlier value, so the check below
            // throws only while it is still -1. selectedRatio has already been replaced in either
            // case.
            for (int i = 0; i < ratios.size(); i++) {
                if(ratios.get(i) == selectedRatio) {
                    selectedPosition = i;
                    break;
                }
            }
            if (selectedPosition < 0 || selectedPosition >= ratios.size()) {
                throw new IllegalArgumentException("Set selected ratio which is not in the ratios list");
            }
        }

        /**
         * The caller must pass the position that actually holds ratio; nothing here checks that.
         */
        void setSelection(CanvasRatio.Ratio ratio, int position) {
            selectedRatio = ratio;
            selectedPosition = position;
        }


        @Override
        public int getItemCount() {
            return ratios == null ? 0 : ratios.size();
        }

        @Override
        public void onBindViewHolder(RatioAdapter.RatioViewHolder holder, int position) {
            holder.bind((CanvasRatio.Ratio)ratios.get(position));
        }

        @Override
        public RatioAdapter.RatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layer_options_ratio_list_item, parent, false);
            RatioViewHolder ratioViewHolder = new RatioViewHolder(view);
            return ratioViewHolder;
        }

        /**
         * Does the same identity scan as setSelectedRatio, but returns -1 instead of throwing when
         * the list is null, empty or lacks the ratio.
         */
        int indexOfRatio(CanvasRatio.Ratio ratio) {
            if (ratios == null || ratios.size() == 0) {
                return -1;
            }
            for (int i = 0; i < ratios.size(); i ++) {
                if (ratios.get(i) == ratio ) {
                    return i;
                }
            }
            return -1;
        }

        class RatioViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.layer_options_ratio_list_item_image)
            ImageView imageView;

            @BindView(R.id.layer_options_ratio_list_item_title)
            TextView titleTextView;

            /**
             * The ratio last bound to this row; the click handler reads it because holders are
             * reused for other positions.
             */
            private CanvasRatio.Ratio ratio;

            RatioViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            void bind(CanvasRatio.Ratio ratio) {
                this.ratio = ratio;
                titleTextView.setText(this.ratio.getDisplayName());
                // Compares with the adapter's selection at bind time, so a row changes its look
                // only when it is rebound.
                if (this.ratio == selectedRatio) {
                    titleTextView.setTextColor(ColorCompat.getColor(getContext(), R.color.cream_black));
                    imageView.setImageDrawable(DrawableCompat.getDrawable2(getContext(), ratio.getSelected()));
                } else {
                    titleTextView.setTextColor(ColorCompat.getColor(getContext(), R.color.cream_gray));
                    imageView.setImageDrawable(DrawableCompat.getDrawable2(getContext(), ratio.getUnSelected()));
                }
            }

            @OnClick(R.id.layer_options_ratio_list_item_layout)
            void onTitleItemClick() {
                // Order matters: the old position is marked changed before setSelection overwrites
                // it. Rebinding happens later, so that row then draws against the new selection.
                // Example: the selection is at 2 and the user taps 4; rows 2 and 4 are redrawn, 2
                // as unselected and 4 as selected.
                notifyRatioChanged(ratio);
                RatioAdapter.this.notifyItemChanged(selectedPosition);
                setSelection(ratio, getAdapterPosition());
                RatioAdapter.this.notifyItemChanged(getAdapterPosition());
            }
        }
    }

    public LayerOptionsRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layer_options_ratio_view, this);
        ButterKnife.bind(this);

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Load items from enum
        ArrayList<CanvasRatio.Ratio> ratios = new ArrayList<>(Arrays.asList(CanvasRatio.Ratio.values()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Attach layout manager and adapter
        adapter = new RatioAdapter(ratios);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    protected void notifyRatioChanged(CanvasRatio.Ratio ratio) {
        if (listener != null) {
            listener.onRatioChanged(ratio);
        }
    }

    public void setListener(LayerOptionsRatioViewListener listener) {
        this.listener = listener;
    }

    /**
     * Never calls the listener. The adapter throws IllegalArgumentException if ratio is not in the
     * list and no selection was ever made.
     */
    public void setRatioValue(CanvasRatio.Ratio ratio) {
        Timber.d("setRatioValue %s", ratio);
        if (adapter != null) {
            adapter.setSelectedRatio(ratio);
            // Every row is rebound because this method does not know which position was selected
            // before.
            adapter.notifyDataSetChanged();
            // Looks the ratio up again rather than reading the adapter's position, and scrolls
            // only when it is found.
            int idx = adapter.indexOfRatio(ratio);
            if (idx >= 0) {
                recyclerView.scrollToPosition(idx);
            }
        }
    }

}
