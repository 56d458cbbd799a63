/*
 * Lazily created single holder for session strings and a session type, filled from Preferences by
 * loadFromPreferences; until then each string is null and the type is 0.
 */
package com.ellezo.salt.classes;

import android.content.Context;

import com.ellezo.salt.R;

public class SessionInfo {

    private static volatile SessionInfo instance = null;
    private String passcode;
    private String userAppId;
    private String publicName;
    private String imageUrl;
    private int sessionType;

    /**
     * Double-checked locking: the volatile field makes a thread that sees a non-null instance also
     * see it fully built, and the lock stops two threads from both creating one.
     */
    public static SessionInfo getInstance(){
        if (instance == null) {
            synchronized (SessionInfo.class) {
                if (instance == null) instance = new SessionInfo();
            }
        }
        return instance;
    }

    private SessionInfo() {

    }

    public String getPasscode() {
        return passcode;
    }

    public String getUserAppId() {
        return userAppId;
    }

    public void loadFromPreferences(Context context){
        userAppId = Preferences.getStringResOrDefault(R.string.pref_user_app_id, "");
        passcode = Preferences.getStringResOrDefault(R.string.pref_passcode, "");
        publicName = Preferences.getStringResOrDefault(R.string.pref_user_public_name, "");
        imageUrl = Preferences.getStringResOrDefault(R.string.pref_user_image_url, "");
        // Missing values read as an empty string for the strings and -1 for the session type.
        sessionType = Preferences.getIntRes(R.string.pref_session_type, -1);
    }

}
