/*
 * Shows recent text colours as swatches in a horizontal RecyclerView and reports swatch and
 * palette taps to a listener. The constructor inflates the layout into this view, and ButterKnife
 * binds the recycler and the palette click. setup installs the layout manager and adapter and
 * starts the first load. refreshColors queries the colours on the io scheduler, then on the main
 * thread refills the shared colors list and notifies the adapter, which reads that list for both
 * its count and its bindings.
 */
package com.ellezo.salt.widget.layeroptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.db.record.TextColorRecord;
import com.ellezo.salt.utils.AppObserver;
import com.ellezo.salt.utils.TextOperations;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * The text colours used lately (newest first, from TextOperations.getTextColors) in a horizontal
 * row, and a palette button that asks for a new colour. setup() must be called before the row
 * shows anything.
 */
public class LayerOptionsColorView extends LinearLayout {
    @BindView(R.id.layer_options_colors_recycler_view)
    RecyclerView recyclerView;
    /**
     * Only touched on the main thread: it is filled in onNext after observeOn and read by the
     * adapter.
     */
    private final List<Integer> colors = new ArrayList<>();
    /**
     * May stay null; the palette click and the swatch clicks both check it before calling.
     */
    private LayerOptionsColorViewListener listener;

    public interface LayerOptionsColorViewListener {
        void onColorSelected(int color);

        void onPaletteRequested();
    }

    public LayerOptionsColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this view as root, so the layout's children become this view's children.
        // ButterKnife.bind must come after this so recyclerView can be found.
        LayoutInflater.from(context).inflate(R.layout.layer_options_color_view, this);
        ButterKnife.bind(this);
    }

    public void setup() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new ColorsAdapter());
        // Loads after the adapter is set, so onNext's notify reaches it.
        refreshColors();
    }

    public void setListener(LayerOptionsColorViewListener listener) {
        this.listener = listener;
    }

    public void refreshColors() {
        TextOperations.getTextColors(getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppObserver<List<TextColorRecord>>() {
                    @Override
                    public void onNext(List<TextColorRecord> records) {
                        // Cleared and refilled rather than replaced, since the adapter reads this
                        // field directly. An empty result empties the row.
                        colors.clear();
                        for (TextColorRecord record : records) {
                            colors.add(record.getColor());
                        }
                        // refreshColors may run before setup has set an adapter. The list is still
                        // filled, and getItemCount reads it once the adapter exists.
                        if (recyclerView.getAdapter() != null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load only logs, and the row keeps the colours it already had.
                        Timber.e(e, "Error loading text colors");
                    }
                });
    }

    @OnClick(R.id.layer_options_colors_palette_view)
    void onPaletteClicked() {
        if (listener != null) {
            listener.onPaletteRequested();
        }
    }

    private class ColorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layer_options_color_list_item, parent, false);
            // An anonymous holder is enough, because bind looks up the swatch view on each call.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final int color = colors.get(position);
            holder.itemView.findViewById(R.id.layer_options_colors_list_item_color).setBackgroundColor(color);
            // Replaced on every bind, so a recycled swatch reports its current colour, which is
            // captured at bind time.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onColorSelected(color);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }
    }
}
