/*
 * Shows five fixed dot images from its layout and switches which one uses the on drawable as the
 * page of a ViewPager changes. setViewPager adds a page listener that calls updateDots, and
 * onLayout re-applies the state for the pager's current item. setCount separately creates
 * ImageViews, adds them directly to this layout and records them in dots, marking the first one
 * on; updateDots works only on the five bound views.
 */
package com.ellezo.salt.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellezo.salt.R;

import java.util.ArrayList;

import timber.log.Timber;

public class DotIndicatorOld extends RelativeLayout {

    /**
     * Left and right margin in pixels for each view that setCount creates.
     */
    int margin = 1;
    @BindView(R.id.dot_01_image_view)
    ImageView dot01;
    @BindView(R.id.dot_02_image_view)
    ImageView dot02;
    @BindView(R.id.dot_03_image_view)
    ImageView dot03;
    @BindView(R.id.dot_04_image_view)
    ImageView dot04;
    @BindView(R.id.dot_05_image_view)
    ImageView dot05;
    /**
     * Raw list of the ImageViews made by setCount, emptied at the start of each setCount call.
     */
    ArrayList dots = new ArrayList();
    private ViewPager viewPager;

    public DotIndicatorOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.dot_indicator_old, this);
        ButterKnife.bind(this);
    }

    /**
     * Only pages 0 to 4 match a case, and any other page leaves all five dots as they were.
     * Example: page 2 turns dot03 on and the other four off.
     */
    private void updateDots(int pageNo) {
        switch (pageNo) {
            case 0:
                dot01.setImageResource(R.drawable.ic_intro_progress_dot_on);
                dot02.setImageResource(R.drawable.ic_intro_progress_dot_off);
                dot03.setImageResource(R.drawable.ic_intro_progress_dot_off);
                dot04.setImageResource(R.drawable.ic_intro_progress_dot_off);
                dot05.setImageResource(R.drawable.ic_intro_progress_dot_off);
                break;
            case 1:
                dot01.setImageResource(R.drawable.ic_intro_progress_dot_off);
                dot02.setImageResource(R.drawable.ic_intro_progress_dot_on);
                dot03.setImageResource(R.drawable.ic_intro_progress_dot_off);
                dot04.setImageResource(R.drawable.ic_intro_progress_dot_off);
                dot05.setImageResource(R.drawable.ic_intro_progress_dot_off);
                break;
            case 2:
                dot01.setImageResource(R.drawable.ic_intro_progress_dot_off);
                dot02.setImageResource(R.drawable.ic_intro_progress_dot_off);
                dot03.setImageResource(R.drawable.ic_intro_progress_dot_on);
                dot04.setImageResource(R.drawable.ic_intro_progress_dot_off);
                dot05.setImageResource(R.drawable.ic_intro_progress_dot_off);
                break;
            case 3:
                dot01.setImageResource(R.drawable.ic_intro_progress_dot_off);
                dot02.setImageResource(R.drawable.ic_intro_progress_dot_off);
                dot03.setImageResource(R.drawable.ic_intro_progress_dot_off);
                dot04.setImageResource(R.drawable.ic_intro_progress_dot_on);
                dot05.setImageResource(R.drawable.ic_intro_progress_dot_off);
                break;
            case 4:
                dot01.setImageResource(R.drawable.ic_intro_progress_dot_off);
                dot02.setImageResource(R.drawable.ic_intro_progress_dot_off);
                dot03.setImageResource(R.drawable.ic_intro_progress_dot_off);
                dot04.setImageResource(R.drawable.ic_intro_progress_dot_off);
                dot05.setImageResource(R.drawable.ic_intro_progress_dot_on);
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs on every layout pass, so the dots reflect the pager's current item even before any
        // page selection event.
        if (viewPager != null) updateDots(viewPager.getCurrentItem());

    }

    /* 1 is the min value. Less values are invalid */
    public void setCount(int itemsCount) {
        Timber.d("setCount itemsCount %d", itemsCount);

        // Checked before the list is cleared, so an invalid count throws without changing the
        // existing dots.
        if (itemsCount < 1)
            throw new IllegalArgumentException("Dots cannot be less than 1");

        dots.clear();

        for (int i = 0; i < itemsCount; i++) {
            final ImageView view = new ImageView(getContext());
            // Each view gets full-size layout params within this RelativeLayout, with the margin
            // on both sides.
            MarginLayoutParams p =
                    new RelativeLayout.LayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
            p.setMargins(margin, 0, margin, 0);

            view.setLayoutParams(p);

            view.setImageResource(R.drawable.ic_intro_progress_dot_off);
            dots.add(view);

            addView(view);

            Timber.d("setCount add %d", i);
        }

        ((ImageView) dots.get(0)).setImageResource(R.drawable.ic_intro_progress_dot_on);

        // Redraws and re-lays out so the new views and the first dot's on image appear.
        invalidate();
        requestLayout();
    }


    /**
     * Follows the page changes of the given pager.
     *
     * @param viewPager
     */
    public void setViewPager(ViewPager viewPager) {

        // The pager must not be null, since a listener is added to it on the next line.
        this.viewPager = viewPager;

        // Only onPageSelected acts, and the two scroll callbacks do nothing.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }
}
