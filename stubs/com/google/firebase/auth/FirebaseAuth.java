// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth is not served): anonymous sign-in
// only. The anonymous user's uid is made once and kept in this device's SharedPreferences, so it stays
// the same across starts; no server is asked.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseAuth {
    private static final String PREFS_NAME = "firebase_auth";
    private static final String KEY_UID = "anonymous_uid";

    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private final SharedPreferences prefs;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        this.prefs = app.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    /**
     * The signed-in user, or null before the first signInAnonymously on this device.
     */
    public FirebaseUser getCurrentUser() {
        String uid = prefs.getString(KEY_UID, null);
        return uid == null ? null : new FirebaseUser(uid);
    }

    /**
     * Signs in the device's anonymous user, making its uid on the first call.
     */
    public Task<AuthResult> signInAnonymously() {
        synchronized (this) {
            if (prefs.getString(KEY_UID, null) == null) {
                String uid = UUID.randomUUID().toString().replace("-", "");
                if (!prefs.edit().putString(KEY_UID, uid).commit()) {
                    return Tasks.forException(new IllegalStateException("Could not keep the anonymous user"));
                }
            }
        }
        return Tasks.forResult(new AuthResult() {
        });
    }
}
