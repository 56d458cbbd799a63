/*
 * TextView that, when built with XML attributes, sets its typeface to Roboto-Light.ttf through
 * ImageUtils.applyTypeface.
 */
package com.ellezo.salt.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ellezo.salt.utils.ImageUtils;

public class StyledTextView extends TextView {
    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    private void applyFont(Context context){
        ImageUtils.applyTypeface(this, "Roboto-Light.ttf");
    }
}
