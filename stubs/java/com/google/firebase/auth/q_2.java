// Stand-in for Firebase Authentication's FirebaseAuthWeakPasswordException (not served here): a
// password shorter than 6 characters.
package com.google.firebase.auth;

public class q_2 extends k_2 {
    q_2(String message) {
        super(message);
    }
}
