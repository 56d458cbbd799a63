package com.ellezo.salt.widget.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;

/**
 * A picker's drawn gradient kept between draws, with the canvas that draws into it and, for the
 * saturation/value square, the hue it was drawn for.
 */
class BitmapCache {
    Bitmap bitmap;
    Canvas canvas;
    float hue;

    static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
