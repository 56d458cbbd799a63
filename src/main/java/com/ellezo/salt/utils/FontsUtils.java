/*
 * Loads typefaces from the app's assets by file name and caches them, so each font is read once.
 * It then applies a font to a Paint or a TextView. Both apply methods return false and change
 * nothing when the font cannot be loaded. Failed loads are not cached, so every later call tries
 * again.
 */
package com.ellezo.salt.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.ellezo.salt.AppLoader;

import java.util.Hashtable;

import timber.log.Timber;

public abstract class FontsUtils {

    private final static Hashtable typefaceCache = new Hashtable();

    public static Typeface loadTypeface(String fontName) {
        // Locking the whole table makes the check and the put one step, so two threads cannot load
        // the same font at once.
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(fontName)) {
                Typeface typeface = null;
                try {
                    typeface = Typeface.createFromAsset(AppLoader.appContext.getAssets(), fontName);
                    typefaceCache.put(fontName, typeface);
                } catch (Exception e) {
                    Timber.e(e, "Could not get typeface %s", fontName);
                    // Nothing is stored on failure, so the next call tries to read the asset
                    // again.
                    return null;
                }
            }

            return (Typeface) typefaceCache.get(fontName);

        }
    }

    public static boolean applyTypefaceToPaint(Paint paint, String fontName) {
        Typeface typeFace = loadTypeface(fontName);
        if (typeFace == null) return false;
        paint.setTypeface(typeFace);
        return true;
    }

    public static boolean applyTypefaceToView(TextView textView, String fontName) {
        Typeface typeFace = loadTypeface(fontName);
        if (typeFace == null) return false;
        // setTypeface is skipped when the view already holds an equal typeface.
        if (textView.getTypeface() == null
                || (textView.getTypeface() != null && !textView.getTypeface().equals(typeFace)))
            textView.setTypeface(typeFace);
        return true;
    }
}
