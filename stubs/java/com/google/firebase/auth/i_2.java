// Stand-in for Firebase Authentication's FirebaseAuthUserCollisionException (not served here): the
// e-mail address is already in use.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class i_2 extends FirebaseException {
    i_2(String message) {
        super(message);
    }
}
