/*
 * Gathers device and app facts, namely screen class, OS name and release, model, app version name
 * and the stored billing currency preference, into a DeviceObject, and offers small helpers for
 * escaping path segments and building a frame picture address.
 */
package com.ellezo.salt.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.DeviceObject;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.logging.Log;

public abstract class ComUtils {
    static public String OS_TYPE = "Android";

    static public String TYPE_PHONE = "Phone";
    static public String TYPE_TABLET = "Tablet";

    static public DeviceObject getDeviceObject(Context context) {
        DeviceObject deviceObject = new DeviceObject();

        deviceObject.setType(getDeviceType(context));
        deviceObject.setOsType(getOsType());
        deviceObject.setOsVersion(Build.VERSION.RELEASE);
        // The code field receives the stored billing currency preference, with null passed as the
        // fallback.
        deviceObject.setCode(Preferences.getStringResOrDefault(R.string.pref_billing_currency, null));
        deviceObject.setModel(Build.MODEL);
        deviceObject.setAppVersion(getVersionName(context));

        return deviceObject;
    }

    public static String getOsType() {
        return OS_TYPE;
    }

    public static String getDeviceType(Context context) {
        // The size bits rise from small to xlarge, so both large and xlarge screen layouts count
        // as a tablet and small and normal as a phone.
        boolean xlarge = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return xlarge ? TYPE_TABLET : TYPE_PHONE;
    }

    /**
     * Escapes a value for use as one segment of a url path.
     */
    public static String encode(String value) {
        // Slashes are escaped too, so a b/c becomes a%20b%2Fc and stays one segment.
        return Uri.encode(value);
    }

    public static String getFrameUrl(String serverId) {
        // The server id is inserted as given, without escaping.
        return "http://203.0.113.10/frame/" + serverId + "/picture/frame";
    }

    public static String getVersionName(Context context) {
        String softwareVersion = "";
        try {
            // Yields an empty string when the package lookup fails.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            softwareVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.warn("ComUtils", "getSoftwareVersion", e);
        }
        return softwareVersion;
    }

}
