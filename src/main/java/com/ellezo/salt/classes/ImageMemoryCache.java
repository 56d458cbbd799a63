/*
 * Sets up an access-ordered, synchronized map whose iteration runs from least to most recently
 * used. Its size budget is a quarter of the maximum heap, for example 64 MB for a 256 MB heap.
 */
package com.ellezo.salt.classes;

import com.ellezo.salt.logging.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageMemoryCache {
	private long currentSize = 0;
	private long maxSize = 1000000;

	private Map cache = Collections.synchronizedMap(new LinkedHashMap(
			10, 1.5f, true));

	public ImageMemoryCache() {
		setMaxSize(Runtime.getRuntime().maxMemory() / 4);
	}

	public void setMaxSize(long new_max_size) {
		maxSize = new_max_size;
		Log.debug("ImageMemoryCache", "ImageMemoryCache will use up to "
				+ maxSize / 1024. / 1024. + "MB");
	}
}
