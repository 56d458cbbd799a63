/*
 * Draws one round dot per page of a ViewPager2 and colours the dot for the current page. The
 * constructor inflates the container, reads colours and spacing from XML attributes and creates an
 * empty list. setViewPager then builds the dots from the adapter's item count and registers a
 * callback that recolours them on each page selection. Dots are kept in tabViews in page order,
 * while spacer views exist only in the container.
 */
package com.ellezo.salt.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.widget.SquareImageView;

import java.util.ArrayList;

public class DotIndicator extends RelativeLayout {
    @BindView(R.id.container)
    LinearLayout container;

    private ViewPager2 viewPager;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    private int selectedColor;
    private int unselectedColor;
    /**
     * Gap in pixels between dots; 0 means no spacer views are added.
     */
    private int spacing;

    /**
     * Holds only the dot ImageViews, so the list index equals the page index even when spacers sit
     * between the dots in the container.
     */
    private ArrayList tabViews;


    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read after inflation but before any dot exists, which matters because
        // each new dot takes unselectedColor when it is created.
        initView();

        readAttributes(context, attrs);

        initTabs();
    }

    private void addTab() {
        ImageView tab = getNewTabView();
        tabViews.add(tab);
        container.addView(tab);
    }

    private void addSpacer() {
        View spacer = new Space(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(spacing, ViewGroup.LayoutParams.MATCH_PARENT);
        spacer.setLayoutParams(layoutParams);
        container.addView(spacer);
    }

    private void initTabs() {
        tabViews = new ArrayList();

    }

    private void addTabs(int tabCount) {
        for (int i = 0; i < tabCount; i++) {
            // Spacers go only between dots: for 3 pages with spacing 8 the container gets dot,
            // spacer, dot, spacer, dot, which is 5 children.
            if (spacing > 0 && i > 0) addSpacer();
            addTab();
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.dot_indicator, this);
        ButterKnife.bind(this);
    }

    private ImageView getNewTabView() {
        final ImageView view = new SquareImageView(getContext());

        final GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        // The oval keeps the unselected colour as its base; selection is shown by the colour
        // filter applied in updateTabColors.
        d.setColor(unselectedColor);
        view.setImageDrawable(d);

        return view;
    }

    private void updateTabColors(int pageNo) {
        for (int i = 0; i < tabViews.size(); i++) {
            // A page number outside the list, such as -1, leaves every dot in the unselected
            // colour.
            if (i == pageNo) {
                ((ImageView) (tabViews.get(i))).setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                ((ImageView) (tabViews.get(i))).setColorFilter(unselectedColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // Read attributes from XML
        final TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.DotIndicator, 0, 0);
        try {
            // Indices 0, 1 and 2 follow the order of R.styleable.DotIndicator; missing attributes
            // fall back to the two indicator colours and a spacing of 0.
            selectedColor = a.getColor(0, ColorCompat.getColor(getContext(), R.color.indicator_dark));
            unselectedColor = a.getColor(1, ColorCompat.getColor(getContext(), R.color.indicator_light));
            spacing = a.getDimensionPixelSize(2, 0);
        } finally {
            a.recycle();
        }
    }

    public void clearTabs() {
        if (tabViews != null) tabViews.clear();
        if (container != null) container.removeAllViews();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Re-applies the colours after each layout pass so the dots match the pager's current
        // page.
        if (viewPager != null) updateTabColors(viewPager.getCurrentItem());
    }

    /**
     * Rebuilds the dots from the pager's adapter and follows its page changes.
     *
     * @param viewPager
     */
    public void setViewPager(ViewPager2 viewPager) {

        // Detaches the callback from the previous pager so that pager no longer recolours these
        // dots.
        if (this.viewPager != null && pageChangeCallback != null) {
            this.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            pageChangeCallback = null;
        }

        this.viewPager = viewPager;

        clearTabs();

        if (this.viewPager == null || this.viewPager.getAdapter() == null) {
            clearTabs();
            return;
        }

        // The count is read once here, so later adapter changes show up only after setViewPager is
        // called again.
        int tabCount = this.viewPager.getAdapter().getItemCount();
        addTabs(tabCount);

        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                updateTabColors(position);
            }
        };
        this.viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // Colours the dots for the page already shown, before any selection event arrives.
        updateTabColors(this.viewPager.getCurrentItem());
    }
}
