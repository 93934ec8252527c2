// Stand-in for Firebase Authentication's FirebaseAuthInvalidCredentialsException (not served here):
// a wrong code, a malformed phone number or e-mail address.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class k_2 extends FirebaseException {
    k_2(String message) {
        super(message);
    }
}
