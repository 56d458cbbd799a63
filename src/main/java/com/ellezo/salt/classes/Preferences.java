/*
 * Wraps the private SharedPreferences file named "general", opened through AppLoader.appContext,
 * with static typed getters and setters. Each call opens that file again, so callers need no
 * Context, but AppLoader.appContext must be set before any call. The Res variants turn a string
 * resource id into the key with getString, so a Res variant and a ByKey variant reach the same
 * entry when the resource text equals the key. Writes go through apply, which updates the
 * in-memory values at once and saves to disk in the background.
 */
package com.ellezo.salt.classes;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellezo.salt.AppLoader;

public abstract class Preferences {

    /**
     * Reads a boolean stored under the text of resId; SharedPreferences throws ClassCastException
     * if that key holds a value of another type.
     */
    public static boolean getBooleanRes (int resId, boolean defaultValue){
        SharedPreferences sharedPref = AppLoader.appContext.getSharedPreferences("general", Context.MODE_PRIVATE);
        boolean autoPlay = sharedPref.getBoolean(AppLoader.appContext.getString(resId), defaultValue);

        return autoPlay;
    }

    /**
     * Same lookup as getBooleanRes but with a literal key, for keys that are not string resources.
     */
    public static boolean getBooleanByKey (String key, boolean defaultValue){
        SharedPreferences sharedPref = AppLoader.appContext.getSharedPreferences("general", Context.MODE_PRIVATE);
        boolean autoPlay = sharedPref.getBoolean(key, defaultValue);

        return autoPlay;
    }

    public static int getIntRes (int resId, int defaultValue){
        SharedPreferences sharedPref = AppLoader.appContext.getSharedPreferences("general", Context.MODE_PRIVATE);
        int value = sharedPref.getInt(AppLoader.appContext.getString(resId), defaultValue);
        return value;
    }

    public static long getLongRes (int resId, long defaultValue){
        SharedPreferences sharedPref = AppLoader.appContext.getSharedPreferences("general", Context.MODE_PRIVATE);
        long value = sharedPref.getLong(AppLoader.appContext.getString(resId), defaultValue);
        return value;
    }

    /**
     * Unlike the other ByKey getters this takes no default: a missing key yields -1, so a stored
     * -1 cannot be told apart from an absent entry.
     */
    public static long getLongByKey(String key){
        SharedPreferences sharedPref = AppLoader.appContext.getSharedPreferences("general", Context.MODE_PRIVATE);
        long value = sharedPref.getLong(key, -1);
        return value;
    }

    /**
     * A missing key gives back an empty string; getStringResOrDefault lets the caller choose
     * another fallback.
     */
    public static String getStringRes (int resId){
        SharedPreferences sharedPref = AppLoader.appContext.getSharedPreferences("general", Context.MODE_PRIVATE);
        String value = sharedPref.getString(AppLoader.appContext.getString(resId), "");
        return value;
    }

    public static String getStringResOrDefault (int resId, String defaultValue){
        SharedPreferences sharedPref = AppLoader.appContext.getSharedPreferences("general", Context.MODE_PRIVATE);
        String value = sharedPref.getString(AppLoader.appContext.getString(resId), defaultValue);
        return value;
    }

    public static String getStringByKey(String key, String defaultValue){
        SharedPreferences sharedPref = AppLoader.appContext.getSharedPreferences("general", Context.MODE_PRIVATE);
        String value = sharedPref.getString(key, defaultValue);
        return value;
    }

    /**
     * Each put opens its own editor and applies a single value, so several puts are several
     * separate apply calls rather than one batched edit.
     */
    public static void putBooleanRes (int resId, boolean value){
        SharedPreferences sharedPref = AppLoader.appContext.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        prefEditor.putBoolean(AppLoader.appContext.getString(resId), value);
        // apply returns before the disk write finishes, but a read right after still sees the new
        // value because the in-memory copy is updated first.
        prefEditor.apply();
    }

    public static void putBooleanByKey (String key, boolean value){
        SharedPreferences sharedPref = AppLoader.appContext.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        prefEditor.putBoolean(key, value);
        prefEditor.apply();
    }

    public static void putIntRes (int resId, int value){
        SharedPreferences sharedPref = AppLoader.appContext.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        prefEditor.putInt(AppLoader.appContext.getString(resId), value);
        prefEditor.apply();
    }

    public static void putLongRes (int resId, long value){
        SharedPreferences sharedPref = AppLoader.appContext.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        prefEditor.putLong(AppLoader.appContext.getString(resId), value);
        prefEditor.apply();
    }

    public static void putLongByKey(String key, long value){
        SharedPreferences sharedPref = AppLoader.appContext.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        prefEditor.putLong(key, value);
        prefEditor.apply();
    }

    public static void putStringRes (int resId, String value){
        SharedPreferences sharedPref = AppLoader.appContext.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        prefEditor.putString(AppLoader.appContext.getString(resId), value);
        prefEditor.apply();
    }

    public static void putStringByKey(String key, String value){
        SharedPreferences sharedPref = AppLoader.appContext.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        prefEditor.putString(key, value);
        prefEditor.apply();
    }


}
