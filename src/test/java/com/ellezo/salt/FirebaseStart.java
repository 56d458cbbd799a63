/*
 * Reads a database node synchronously in tests: read adds a one-shot listener, runs the main
 * looper's queued work so the listener's callback fires, and returns the stored snapshot, or null
 * if no data arrived.
 */
package com.ellezo.salt;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.shadows.ShadowLooper;

/**
 * Reads of the database stand-in for tests.
 */
public final class FirebaseStart {
    private FirebaseStart() {
    }

    /** Reads a node of the database stand-in once. */
    public static DataSnapshot read(DatabaseReference ref) {
        // A one-element array lets the anonymous listener hand its snapshot back to this method;
        // it stays null after a cancelled read.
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
        // The listener's callback is posted to the main looper, so without this idle result[0]
        // would still be null at the return.
        ShadowLooper.idleMainLooper();
        return result[0];
    }
}
