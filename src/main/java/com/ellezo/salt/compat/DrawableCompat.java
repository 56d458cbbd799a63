/*
 * Wraps two Android calls whose API changed across platform versions, picking the newer call or
 * the deprecated one according to flags in Constants.
 */
package com.ellezo.salt.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;

public abstract class DrawableCompat {
    public static void setBackground(View view, Drawable d) {
        if (Constants.supportsSetBackground)
            view.setBackground(d);
        else //noinspection deprecation
            view.setBackgroundDrawable(d);
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable2(Context c, @DrawableRes int res) {
        // A null context gives a null drawable instead of throwing, so callers must handle null.
        if (c == null) return null;
        // The newer overload takes a theme, and passing null loads the drawable without theme
        // attributes.
        if (Constants.supportsThemedDrawables)
            return c.getResources().getDrawable(res, null);
        else
            return c.getResources().getDrawable(res);
    }
}
