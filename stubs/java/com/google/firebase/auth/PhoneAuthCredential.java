// Stand-in for Firebase Authentication's PhoneAuthCredential (not served here): a verification
// id with the code entered for it. N1() = getSmsCode.
package com.google.firebase.auth;

public class PhoneAuthCredential {
    final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String N1() {
        return smsCode;
    }
}
