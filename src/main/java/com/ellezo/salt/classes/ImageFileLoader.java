/*
 * Keeps one process-wide image loader holding a memory cache, a file cache and a fixed thread
 * pool. getInstance only constructs it, and init must run before the context, file cache or
 * executor are used, since they stay null until then.
 */
package com.ellezo.salt.classes;

import android.content.Context;
import android.os.Handler;

import com.ellezo.salt.R;
import com.ellezo.salt.utils.Utils;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageFileLoader{
	/**
	 * Static, so each init call replaces the count for every loader; 6 applies only before init.
	 */
	private static int threadCount = 6;

	ExecutorService executor;
	private Map pendingViews =
            Collections.synchronizedMap(new WeakHashMap());

	Context context;
	/**
	 * Built with no Looper argument, so it posts to the Looper of the thread that constructs the
	 * loader.
	 */
	Handler handler = new Handler();

	final int placeholderResId = R.drawable.img_place_holder;

	ImageMemoryCache memoryCache = new ImageMemoryCache();
	ImageFileCache fileCache;

    private ImageFileLoader() {
	}

	private static ImageFileLoader instance = null;

	public static ImageFileLoader getInstance() {

		if (instance == null) {
			synchronized (ImageFileLoader.class) {
				if (instance == null)
					instance = new ImageFileLoader();
			}
		}
		return instance;
	}

	public synchronized void init(Context mContext) {
        if (instance == null) {
            instance = new ImageFileLoader();
        }

        context = mContext;
        fileCache = new ImageFileCache(context);
        threadCount = Utils.getThreadCount(mContext, 4);
        executor = Executors.newFixedThreadPool(threadCount);

    }

}
