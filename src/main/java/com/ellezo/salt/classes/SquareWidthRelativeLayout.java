/*
 * RelativeLayout whose height is measured under the width's constraint, so with an exact width it
 * comes out square.
 */
package com.ellezo.salt.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareWidthRelativeLayout extends RelativeLayout{

    public SquareWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //make height to be equal to the width
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
