// Stand-in for Firebase Authentication's PhoneAuthProvider (not served here). verifyPhoneNumber
// "sends" a fresh 6-digit code to a well-formed number (+ and 8 to 15 digits): it keeps the code
// and reports onCodeSent on the main thread; a malformed number gets onVerificationFailed. There
// is no SMS here, so a test reads the code through lastCodeSent().
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** verification id -> {phone number, code}. */
    private final Map<String, Object[]> sent = new HashMap<>();
    private static String lastCode;

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[0-9]{8,15}")) {
            main.post(() -> callbacks.onVerificationFailed(new k_2("The format of the phone number provided is incorrect.")));
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String verificationId = UUID.randomUUID().toString();
        synchronized (this) {
            sent.put(verificationId, new Object[]{phoneNumber, code});
            lastCode = code;
        }
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    /** A resend: every call sends a fresh code here, so the token changes nothing. */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks);
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The number the credential's code was sent to, or null when the code does not match. */
    synchronized String phoneFor(PhoneAuthCredential credential) {
        Object[] entry = sent.get(credential.verificationId);
        if (entry == null || !entry[1].equals(credential.N1())) return null;
        return (String) entry[0];
    }

    /** Test hook: the last code "sent" by verifyPhoneNumber. */
    public static synchronized String lastCodeSent() {
        return lastCode;
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
