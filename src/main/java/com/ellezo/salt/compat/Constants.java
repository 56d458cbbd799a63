package com.ellezo.salt.compat;

import android.os.Build;

/**
 * Platform features the app checks before it uses them, and its own build switches.
 */
public abstract class Constants {
    public static final boolean supportsSetBackground = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean supportsThemedDrawables = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean SUPPORTS_STATUS_BAR_COLOR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean SCENE_TRANSITIONS_SUPPORTED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean supportsNotificationChannels = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean IS_ANDROID_Q_PLUS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    public static final boolean SUPPORTS_MEDIA_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    public static final boolean SUPPORTS_PARTIAL_MEDIA_ACCESS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;

    /** The media list shows each video's length. */
    public static final boolean SHOW_VIDEO_DURATION = true;

    /** The RSS feed comes from the app's server rather than straight from the web feed. */
    public static final boolean DOWNLOAD_RSS_FROM_SERVER = true;
}
