// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth is not served): the one anonymous
// user of this device.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
