/*
 * Holds app-wide display values in static fields: screen size and thumbnail size are filled from
 * an Activity by updateFromActivity, while thumbnail defaults of 144 by 75 and a texture limit of
 * 4096 apply until something overwrites them.
 */
package com.ellezo.salt.classes;

import android.app.Activity;

import com.ellezo.salt.utils.Utils;

public abstract class Globals {
	public static int screenWidth;
	public static int screenHeight;
	public static int thumbnailWidth = 144;
	public static int thumbnailHeight = 75;
	public static int maxTextureSize = 4096;

	/**
	 * Returns 0 until updateFromActivity or setScreenWidth has run.
	 */
	public static int getScreenWidth() {
		return screenWidth;
	}
	
	public static void updateFromActivity(Activity activity) {
		setScreenWidth(Utils.getScreenWidth(activity));
		screenHeight = Utils.getScreenHeight(activity);
		setThumbnailWidth(Utils.getThumbnailWidth(activity));
		setThumbnailHeight(Utils.getThumbnailHeight(activity));
	}

	public static void setThumbnailWidth(int thumbnailWidth) {
		Globals.thumbnailWidth = thumbnailWidth;
	}

	public static void setScreenWidth(int screenWidth) {
		Globals.screenWidth = screenWidth;
	}

	public static void setMaxTextureSize(int maxTextureSize) {
		Globals.maxTextureSize = maxTextureSize;
	}

	public static void setThumbnailHeight(int height) {
		thumbnailHeight = height;
	}
}
