/*
 * Holds an access-ordered synchronized bitmap map and a byte limit, which the constructor sets to
 * a quarter of the maximum heap and logs in megabytes.
 */
package com.ellezo.salt.classes;

import android.graphics.Bitmap;

import com.ellezo.salt.logging.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
    private Map<String, Bitmap> cache = Collections.synchronizedMap(
            new LinkedHashMap<String, Bitmap>(10, 1.5f, true));//Last argument true for LRU ordering
    private long size = 0;
    /**
     * Overwritten by the constructor.
     */
    private long limit = 1000000;

    public MemoryCache() {
        setLimit(Runtime.getRuntime().maxMemory() / 4);
    }

    public void setLimit(long new_limit) {
        limit = new_limit;
        Log.i("MemoryCache", "MemoryCache will use up to " + limit / 1024. / 1024. + "MB");
    }
}
