// Stand-in for Firebase Authentication's FirebaseUser (not served here). P1() = getUid.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String P1() {
        return uid;
    }
}
