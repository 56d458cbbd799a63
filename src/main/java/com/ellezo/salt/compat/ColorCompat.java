package com.ellezo.salt.compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Resolves a colour resource on every API level.
 */
public abstract class ColorCompat {
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
