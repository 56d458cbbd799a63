/*
 * Builds the list of apps that can receive a shared image, ordered by how often each was used, and
 * keeps those per-package counts. The single instance loads the counts from a JSON preference when
 * it is first created. recordPackageUse increments a count and rewrites the whole JSON.
 * getShareTargets sorts its results by the in-memory counts and puts a save-to-disk entry first.
 */
package com.ellezo.salt.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.classes.SharePackageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ShareInfoUtils {

	/**
	 * Volatile so the double-checked creation in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private volatile static ShareInfoUtils instance;
	/**
	 * Maps package name to use count and is shared by sortByUsage and recordPackageUse.
	 */
	private HashMap packageUsage;
	private Gson gson;

	public static ShareInfoUtils getInstance() {
		if (instance == null) {
			synchronized (ShareInfoUtils.class) {
				if (instance == null) {
					instance = new ShareInfoUtils();
				}
			}
		}
		return instance;
	}

	private ShareInfoUtils() {
		gson = new GsonBuilder().setPrettyPrinting().create();
		loadPackageUsage();
	}

	private Intent createShareIntent() {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("image/*");
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return share;
	}

	private void loadPackageUsage() {
		String usageJson = Preferences.getStringResOrDefault(R.string.pref_share_picture_map, "");
		// An empty or missing preference starts with no counts; otherwise, parsing through the
		// wrapper's typed field gives Gson the Long value type.
		if (TextUtils.isEmpty(usageJson))
			packageUsage = new HashMap<String, Long>();
		else
			packageUsage = ( (ShareInfoMapWrapper)gson.fromJson(usageJson, ShareInfoMapWrapper.class)).getPackageUse();
	}

	/**
	 * Sort by package usage
	 *
	 * @param shareInfo info is sorted by number of usages
	 */
	private void sortByUsage(List shareInfo) {
		if (packageUsage != null) {
			for (int i = 0; i < shareInfo.size(); i++) {
				SharePackageInfo info = (SharePackageInfo)shareInfo.get(i);
				Long usage = (Long)packageUsage.get(info.packageName);
				// Packages never recorded get count 0, so they sort after every used package.
				info.count = usage == null ? 0L : usage;
			}

			Collections.sort(shareInfo, new Comparator<SharePackageInfo>() {
				public int compare(SharePackageInfo one, SharePackageInfo other) {
					// Compares other to one for descending order, so counts 5, 0, 2 sort as 5, 2,
					// 0; Collections.sort is stable, so equal counts keep the resolver's order.
					return other.count.compareTo(one.count);
				}
			});
		}
	}

	public SharePackageInfo createSaveToDiskInfo(Context context) {
		SharePackageInfo shareInfo = new SharePackageInfo();
		shareInfo.label = context.getString(R.string.action_save_to_disk);
		shareInfo.packageName = "save.to.disk";
		// getShareTargets inserts this entry at index 0 after sorting, so its position does not
		// depend on this count.
		shareInfo.count = Long.MAX_VALUE;
		return shareInfo;
	}

	public Intent createPackageShareIntent(String packageString, Uri uri, boolean isPicture){
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setPackage(packageString);
		share.setType(isPicture ? "image/*" : "video/mp4");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return share;
	}

	/**
	 * @param clearPackage True to exclude current application/package name; Used for sharing outside the app
	 * @return A List of SharePackageInfo of all applications capable of handling sharing of pictures
	 */
	public List getShareTargets(Context context, boolean clearPackage) {
		Intent shareIntent = createShareIntent();
		List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);
		List shareInfo = new ArrayList();
		for (ResolveInfo resolveInfo : resolveInfos) {
			SharePackageInfo info = new SharePackageInfo();
			info.label = resolveInfo.loadLabel(context.getPackageManager()).toString();
			info.packageName = resolveInfo.activityInfo.packageName;
			// Skips an entry only when clearPackage is true and its package equals
			// Definitions.packageName, ignoring case.
			if (clearPackage && !TextUtils.isEmpty(info.packageName)
					&& Definitions.packageName.equalsIgnoreCase(info.packageName))
				continue;
			shareInfo.add(info);
		}

		sortByUsage(shareInfo);
		SharePackageInfo saveToDisk = createSaveToDiskInfo(context);
		// Added after sortByUsage, so the save entry is always first and never gets a count from
		// the usage map.
		shareInfo.add(0, saveToDisk);
		return shareInfo;
	}

	public void recordPackageUse(String packageName){
		if (packageUsage == null)
			packageUsage = new HashMap<String, Long>();
		Long usage = (Long)packageUsage.get(packageName);
		// A first use stores 1 and later uses add one, so a count of 3 becomes 4.
		if (usage == null)
			packageUsage.put(packageName, 1L);
		else {
			usage++;
			packageUsage.put(packageName, usage);
		}
		ShareInfoMapWrapper wrapper = new ShareInfoMapWrapper();
		wrapper.setPackageUse(packageUsage);
		// The whole map is rewritten on every call, in Gson's pretty-printed form.
		String newMap = gson.toJson(wrapper, ShareInfoMapWrapper.class);
		Preferences.putStringRes( R.string.pref_share_picture_map, newMap);
		Preferences.putStringRes( R.string.pref_share_last_used_package, packageName);
	}

	public void reloadPackageUsage() {
		// Replaces the in-memory counts with what is stored, picking up preference writes made
		// outside this instance.
		loadPackageUsage();
	}
}
