package com.ellezo.salt;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric does not create the manifest's FirebaseInitProvider; this creates it, as the system
 * does when the app starts, so the default FirebaseApp exists and belongs to this test's app (an
 * app left from an earlier test would keep that test's files dir).
 */
public final class FirebaseStart {
    private FirebaseStart() {
    }

    public static void ensure() {
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.ellezo.salt.firebaseinitprovider");
    }

    /** Reads a node of the database stand-in once. */
    public static DataSnapshot read(DatabaseReference ref) {
        final DataSnapshot[] result = new DataSnapshot[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        ShadowLooper.idleMainLooper();
        return result[0];
    }
}
