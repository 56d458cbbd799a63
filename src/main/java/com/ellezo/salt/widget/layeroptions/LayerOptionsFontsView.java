/*
 * Shows a horizontal, numbered list of font names from the font_files string array and reports a
 * tapped font to a listener. Callers use setup to attach the layout manager and start loading. The
 * array is read on an io thread and delivered on the main thread, where a new FontsAdapter is
 * installed and scrolled to selectedFont. setInitialFontValue may run before or after loading
 * finishes, since both paths call scrollToSelectedFont, which waits for both an adapter and a
 * non-empty name. The adapter keeps the selection as a name and a position, and rows highlight by
 * a case-insensitive name match.
 */
package com.ellezo.salt.widget.layeroptions;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.utils.AppObserver;
import com.ellezo.salt.utils.FontsUtils;

import java.util.ArrayList;
import java.util.Arrays;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class LayerOptionsFontsView extends RelativeLayout {
    /**
     * Name passed to setInitialFontValue, kept so it can be applied once the adapter is created
     * after loading.
     */
    String selectedFont;
    private FontsAdapter adapter;
    @BindView(R.id.layer_options_fonts_recycler_view)
    RecyclerView recyclerView;
    private LayerOptionsFontsViewListener listener;

    public LayerOptionsFontsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layer_options_fonts_view, this);
        ButterKnife.bind(this);
    }

    /**
     * Highlights and scrolls to selectedFont. It does nothing while the name is empty or the
     * adapter is not built yet, which is why both setInitialFontValue and the load callback call
     * it.
     */
    private void scrollToSelectedFont() {
        if (!TextUtils.isEmpty(selectedFont) && adapter != null) {
            adapter.selectFont(selectedFont);
            int selectedFontIndex = adapter.indexOfFont(selectedFont);
            // The not-found value -1 does not scroll.
            if (selectedFontIndex >= 0) {
                recyclerView.scrollToPosition(selectedFontIndex);
            }
        }
    }

    /**
     * The array is read on Schedulers.io and handled on the main thread because setAdapter and
     * scrolling touch the RecyclerView. Each delivery replaces the adapter, so the selection comes
     * back only through selectedFont.
     */
    private void loadFonts() {
        getFontsListObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppObserver<ArrayList<String>>() {
                    @Override
                    public void onNext(ArrayList<String> strings) {
                        if (strings != null) {
                            setAdapter(strings);
                            scrollToSelectedFont();
                        } else {
                            Timber.d("Error loading text fonts list with no Exception");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Error loading text fonts list");
                    }
                });
    }

    private void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation lays the font rows out side by side.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Emits one list and then completes, or emits only onError if reading the array throws. The
     * return after onError keeps onNext from following an error.
     */
    private Observable<ArrayList<String>> getFontsListObservable() {
        return Observable.create(new Observable.OnSubscribe<ArrayList<String>>() {
            @Override
            public void call(Subscriber<? super ArrayList<String>> subscriber) {
                ArrayList<String> fontFilesArray;
                try {
                    String[] items = getResources().getStringArray(R.array.font_files);
                    fontFilesArray = new ArrayList<>(Arrays.asList(items));
                } catch (Exception ex) {
                    Timber.e(ex, "TextOptions getFontsListObservable");
                    subscriber.onError(ex);
                    return;
                }

                subscriber.onNext(fontFilesArray);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * A fresh adapter starts with selectedPosition -1, so the highlight depends on the
     * scrollToSelectedFont call that follows in the load callback.
     */
    private void setAdapter(ArrayList<String> fonts) {
        adapter = new FontsAdapter(fonts);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Until this is called, the list has no layout manager and no adapter.
     */
    public void setup() {
        setupLayoutManager();
        loadFonts();
    }

    protected void dispatchFontSelected(String fontName) {
        if (listener != null) {
            listener.onFontSelected(fontName);
        }
    }

    public void setInitialFontValue(String fontName) {
        this.selectedFont = fontName;

        scrollToSelectedFont();
    }

    public void setListener(LayerOptionsFontsViewListener listener) {
        this.listener = listener;
    }

    public interface LayerOptionsFontsViewListener {
        void onFontSelected(String fontName);
    }

    /**
     * Rows compare against the selected name to decide their highlight. The selected position is
     * used only to know which row to refresh.
     */
    public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.FontsViewHolder> {

        private ArrayList fonts;
        /**
         * -1 means no row is selected, and selectFont skips the refresh for it.
         */
        private int selectedPosition = -1;
        private String selectedFontName;

        FontsAdapter(ArrayList fonts) {
            this.fonts = fonts;
        }

        /**
         * Returns the first index whose name matches ignoring case. It returns -1 for an empty
         * name, a null or empty list, or no match. Example: fonts [Arial, Lato] with name lato
         * gives 1.
         */
        int indexOfFont(String fontName) {
            if (!TextUtils.isEmpty(fontName) && fonts != null && fonts.size() != 0) {
                for (int i = 0; i < fonts.size(); i++) {
                    if (((String)fonts.get(i)).equalsIgnoreCase(fontName)) {
                        return i;
                    }
                }
            }

            return -1;
        }

        @Override
        public void onBindViewHolder(FontsViewHolder holder, int position) {
            holder.bind((String) fonts.get(position));
        }

        @Override
        public FontsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layer_options_fonts_list_item, parent, false);

            return new FontsViewHolder(view);
        }

        /**
         * Leaves selectedPosition at -1 when the font is not in the fonts list.
         */
        void selectFont(String fontName) {
            // The old position is saved before the search so its row can be redrawn without the
            // highlight.
            int previousPosition = selectedPosition;
            selectedFontName = fontName;
            selectedPosition = -1;
            for (int i = 0; i < fonts.size(); i++) {
                if (((String)fonts.get(i)).equalsIgnoreCase(selectedFontName)) {
                    selectedPosition = i;
                    break;
                }
            }

            if (previousPosition >= 0) {
                notifyItemChanged(previousPosition);
            }

            if (selectedPosition < 0 || selectedPosition >= fonts.size()) {
                Timber.d("Set selected font which is not in the fonts list");
            } else {
                notifyItemChanged(selectedPosition);
            }
        }

        /**
         * Only stores the pair; the caller must notify the adapter before rows redraw.
         */
        void setSelection(String fontName, int position) {
            this.selectedFontName = fontName;
            this.selectedPosition = position;
        }

        @Override
        public int getItemCount() {
            return fonts == null ? 0 : fonts.size();
        }

        class FontsViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.layer_options_fonts_list_item_frame)
            RelativeLayout itemLayout;
            @BindView(R.id.layer_options_fonts_list_item_text)
            TextView titleTextView;
            @BindView(R.id.layer_options_fonts_list_item_number)
            TextView numberTextView;

            private String fontName;

            FontsViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }

            void bind(String fontName) {
                this.fontName = fontName;

                // getAdapterPosition is zero-based, so the first row shows 1.
                numberTextView.setText(String.valueOf(getAdapterPosition() + 1));

                FontsUtils.applyTypefaceToView(titleTextView, fontName);

                // fontName is the receiver here, so a null selectedFontName yields false and the
                // background is cleared.
                if (this.fontName.equalsIgnoreCase(selectedFontName)) {
                    itemLayout.setBackgroundResource(R.drawable.square_frame_cream_black);
                } else {
                    itemLayout.setBackground(null);
                }
            }

            @OnClick(R.id.layer_options_fonts_list_item_layout)
            void onTitleItemClick() {
                // The listener gets the row's own name before the adapter's selection changes.
                dispatchFontSelected(fontName);

                // refresh the previously selected row, then the newly selected one
                FontsAdapter.this.notifyItemChanged(selectedPosition);
                // setSelection sits between the two notifications: the first one targets the old
                // position, and by the time rows rebind, bind compares against the new name.
                FontsAdapter.this.setSelection(fontName, getAdapterPosition());
                FontsAdapter.this.notifyItemChanged(getAdapterPosition());
            }
        }
    }
}
