/*
 * A bottom bar whose five buttons forward clicks to a BottomTabStripListener, one callback per
 * button. The constructor inflates the strip layout into itself and binds the views through
 * ButterKnife, which also wires each button's click to the matching on...Click method.
 * updateGrowButton must run after that binding because it touches growBtn. The grow button's
 * indicator and label come from two stored preferences and from whether
 * PromotionUtils.isLinkAppInstalled returns true. A selected tab index is carried through
 * instance-state save and restore in a SavedState parcel.
 */
package com.ellezo.salt.widget.bottomTabStrip;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.utils.PromotionUtils;

public class BottomTabStrip extends LinearLayout {

    @BindView(R.id.bottom_tab_btn_grow)
    BottomTabStripBtn growBtn;

    public interface BottomTabStripListener {
        void onGrowSelected();
        void onPhotosSelected();
        void onLogosSelected();
        void onTextSelected();
        void onRatioSelected();
    }

    /**
     * Null until setListener is called, and every click handler checks for null, so clicks before
     * then are ignored.
     */
    private BottomTabStripListener listener;

    private final int firstTabIndex = 0;
    private final int secondTabIndex = 1;
    private final int thirdTabIndex = 2;
    private final int fourthTabIndex = 3;

    public BottomTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.bottom_tab_strip, this);

        ButterKnife.bind(this);

        // The framework saves and restores a view's state only when saving is enabled and the view
        // has an id.
        setSaveEnabled(true);

        updateGrowButton();
    }

    /**
     * Public so callers can refresh the button after the preferences or the installed apps change.
     * The indicator shows on a new feed, or when isP2PInstalled and growCardCreated are both
     * false: with all three false it shows, and with only isP2PInstalled true it hides.
     */
    public void updateGrowButton() {
        boolean hasNewRssFeed = Preferences.getBooleanRes(R.string.pref_has_new_rss_feed, false);
        boolean isP2PInstalled = PromotionUtils.isLinkAppInstalled(getContext());
        boolean growCardCreated = Preferences.getBooleanRes(R.string.pref_page_flow_card_created, false);

        boolean showIndicator = false;
        if (hasNewRssFeed) {
            showIndicator = true;
        } else {
            if (!isP2PInstalled && !growCardCreated) {
                showIndicator = true;
            }
        }

        growBtn.setBtnIndicator(showIndicator);

        // The label depends only on isP2PInstalled, independent of whether the indicator is shown.
        if (isP2PInstalled) {
            growBtn.setBtnText(R.string.bottom_tab_strip_grow);
        } else {
            growBtn.setBtnText(R.string.bottom_tab_strip_card);
        }
    }

    private int selectedTab = firstTabIndex;

    @OnClick(R.id.bottom_tab_btn_grow)
    public void onGrowClick() {
        if (this.listener != null) {
            listener.onGrowSelected();
        }
    }

    @OnClick(R.id.bottom_tab_btn_photos)
    public void onPhotosClick() {
        if (this.listener != null) {
            listener.onPhotosSelected();
        }
    }

    @OnClick(R.id.bottom_tab_btn_logos)
    public void onLogosClick() {
        if (this.listener != null) {
            listener.onLogosSelected();
        }
    }

    @OnClick(R.id.bottom_tab_btn_text)
    public void onTextClick() {
        if (this.listener != null) {
            listener.onTextSelected();
        }
    }

    @OnClick(R.id.bottom_tab_btn_ratio)
    public void onRatioClick() {
        if (this.listener != null) {
            listener.onRatioSelected();
        }
    }

    public void setListener(BottomTabStripListener listener) {
        this.listener = listener;
    }

    // Save Selected Tab

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        SavedState ss = new SavedState(superState);
        ss.selectedTab = selectedTab;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState built by onSaveInstanceState; the super state is unwrapped and
        // restored before this view's own field is read back.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());

        selectedTab = ss.selectedTab;
    }

    private static class SavedState extends BaseSavedState {

        int selectedTab;

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The parent's fields are written first, matching the order in which the Parcel
            // constructor reads them back.
            super.writeToParcel(out, flags);
            out.writeInt(selectedTab);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            selectedTab = in.readInt();
        }
    }
}
