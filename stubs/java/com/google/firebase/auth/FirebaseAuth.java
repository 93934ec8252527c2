// Stand-in for Firebase Authentication's FirebaseAuth (not served here): a sign-in service kept
// in the process. Phone sign-in accepts the code PhoneAuthProvider sent for that verification;
// e-mail accounts are created once each with a password of at least 6 characters; anonymous
// sign-in makes a new user. Obfuscated members as the app calls them: j() = signInAnonymously,
// c(email, password) = createUserWithEmailAndPassword.
package com.google.firebase.auth;

import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, FirebaseUser> usersByPhone = new HashMap<>();
    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String phone = PhoneAuthProvider.getInstance().phoneFor(credential);
        if (phone == null) {
            return Tasks.forException(new k_2("The sms verification code used to create the phone auth credential is invalid."));
        }
        FirebaseUser user = usersByPhone.get(phone);
        if (user == null) usersByPhone.put(phone, user = newUser());
        return signedIn(user);
    }

    public synchronized Task<AuthResult> j() {
        return signedIn(newUser());
    }

    public synchronized Task<AuthResult> c(String email, String password) {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return Tasks.forException(new k_2("The email address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            return Tasks.forException(new q_2("The given password is invalid. Password should be at least 6 characters"));
        }
        if (usersByEmail.containsKey(email)) {
            return Tasks.forException(new i_2("The email address is already in use by another account."));
        }
        FirebaseUser user = newUser();
        usersByEmail.put(email, user);
        return signedIn(user);
    }

    private static FirebaseUser newUser() {
        return new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28));
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }
}
