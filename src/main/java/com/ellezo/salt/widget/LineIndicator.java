/*
 * Shows one LineIndicatorLine segment per step inside the container from the inflated layout, and
 * tints the segments up to the progress index as active. setCount rebuilds the segments, with
 * Space gaps of the spacing attribute between neighbours. setProgress and every layout pass
 * reapply the tints. The constructor order matters: the container must exist and spacing must be
 * read before any segments are added, and tabViews is created last, so setCount only works once
 * construction is done.
 */
package com.ellezo.salt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.ColorCompat;
import com.ellezo.salt.databinding.LineIndicatorBinding;

import java.util.ArrayList;

public class LineIndicator extends RelativeLayout
{
    private int count;
    private int progress = 0;
    private int activeColor;
    private int inactiveColor;
    private int spacing;
    /**
     * Field initialisers run after the RelativeLayout constructor, so getContext() is already set
     * here; the layout is attached to this view.
     */
    private LineIndicatorBinding binding = LineIndicatorBinding.inflate(LayoutInflater.from(getContext()), this, true);
    private LinearLayout container;
    /**
     * A raw list of LineIndicatorLine; readers cast each element.
     */
    private ArrayList tabViews;


    public LineIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initContainer();
        readAttributes(context, attrs);
        initTabs();
    }

    /**
     * Keeps tabViews and the container's children in step; spacers exist only in the container, so
     * tab indexes count segments alone.
     */
    private void addTab()
    {
        LineIndicatorLine line = getNewTabView();
        tabViews.add(line);
        container.addView(line);
    }

    private void addSpacer()
    {
        Space space = new Space(getContext());
        space.setLayoutParams(new LinearLayout.LayoutParams(spacing, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(space);
    }

    private void initContainer()
    {
        container = binding.getRoot();
    }

    private void initTabs()
    {
        tabViews = new ArrayList<LineIndicatorLine>();
    }

    /**
     * A spacer goes before every segment except the first, so n segments get n-1 gaps; for
     * example, 3 segments with spacing 8 px give segment, gap, segment, gap, segment.
     */
    private void addTabs(int newTabsCount)
    {
        for (int i = 0; i < newTabsCount; i++)
        {
            if (spacing > 0 && i > 0)
                addSpacer();
            addTab();
        }
    }

    private LineIndicatorLine getNewTabView()
    {
        LineIndicatorLine view = new LineIndicatorLine(getContext());
        return view;
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        // Styled indices 0, 1 and 2 are read as the active color, the inactive color and the
        // spacing; spacing defaults to 0, which adds no spacers.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LineIndicator, 0, 0);
        try
        {
            activeColor = a.getColor(0, ColorCompat.getColor(getContext(), R.color.red));
            inactiveColor = a.getColor(1, ColorCompat.getColor(getContext(), R.color.cream_gray_dark));
            spacing = a.getDimensionPixelSize(2, 0);
        }
        finally
        {
            a.recycle();
        }
    }

    /**
     * The null checks allow this to be called before both tabViews and the container exist.
     */
    public void clearTabs()
    {
        if(tabViews != null)
            tabViews.clear();

        if(container != null)
            container.removeAllViews();
    }

    /**
     *
     * @param activeTab - index of the last tab tinted as active; tabs up to and including it are active
     */
    public void updateTabTints(int activeTab)
    {
        // For example, with 4 segments and activeTab 1, segments 0 and 1 get main_watermark and
        // segments 2 and 3 get main_watermark_alpha_30; -1 leaves every segment inactive.
        for (int i = 0; i < tabViews.size(); i++)
        {
            if (i <= activeTab)
                ((LineIndicatorLine)(tabViews.get(i))).setTint(R.color.main_watermark);
            else
                ((LineIndicatorLine)(tabViews.get(i))).setTint(R.color.main_watermark_alpha_30);

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // Tints are reapplied on every layout, so newly added segments pick up the stored
        // progress.
        updateTabTints(progress);
    }


    /**
     * Old segments are cleared first, so a second call replaces them rather than adding to them; 0
     * leaves the indicator empty.
     */
    public void setCount(int count)
    {
        this.count = count;
        clearTabs();
        addTabs(count);
    }

    public void setProgress(int p)
    {
        this.progress = p;
        updateTabTints(p);
    }




}
