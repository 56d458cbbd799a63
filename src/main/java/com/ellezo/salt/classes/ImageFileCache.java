/*
 * Chooses a cache directory at construction: a resource-named folder on external storage when that
 * storage is mounted, otherwise the app's internal cache directory. It creates the directory if it
 * does not exist.
 */
package com.ellezo.salt.classes;

import android.content.Context;
import android.os.Environment;

import com.ellezo.salt.R;

import java.io.File;

public class ImageFileCache {
	private File cacheDirectory;

	public ImageFileCache(Context mContext) {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			cacheDirectory = new File(
					Environment.getExternalStorageDirectory(),
					mContext.getResources().getString(
							R.string.external_image_cache_dir));
		else
			this.cacheDirectory = mContext.getCacheDir();

		if (!cacheDirectory.exists())
			cacheDirectory.mkdirs();

	}
}
