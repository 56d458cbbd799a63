/*
 * Keeps one lazily created ImageLoader holding a memory cache, a placeholder drawable id, a weak
 * view-to-string map and a Handler.
 */
package com.ellezo.salt.classes;

import android.os.Handler;
import android.widget.ImageView;

import com.ellezo.salt.R;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {

    private static ImageLoader instance = null;
    MemoryCache memoryCache = new MemoryCache();
    final int placeholderId = R.drawable.image_loading_bg;
    /**
     * Weak keys let image views be collected, and the wrapper makes each call synchronized.
     */
    private Map<ImageView, String> imageViews =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    Handler handler = new Handler();

    private ImageLoader() {
    }

    /**
     * Synchronized so concurrent first calls still create one instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }

        return instance;
    }

}
