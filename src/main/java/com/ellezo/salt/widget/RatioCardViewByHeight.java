/*
 * A CardView whose width is limited to 9/16 of the height its parent offers.
 */
package com.ellezo.salt.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class RatioCardViewByHeight extends CardView
{
    public RatioCardViewByHeight(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // width is limited to a 9:16 ratio of the height
        int ratioWidth = (int)(((float)MeasureSpec.getSize(heightMeasureSpec) / 16f) * 9f);
        // For example, a height spec of 1600 px gives a ratioWidth of 900, passed as an AT_MOST
        // limit so a smaller width is kept; this second measure sets the final size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(ratioWidth, MeasureSpec.AT_MOST), heightMeasureSpec);

    }
}
