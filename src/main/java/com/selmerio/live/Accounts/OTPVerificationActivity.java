/*
 * Verifies a sign-up phone number with Firebase phone authentication, then registers the account
 * with a server. onCreate reads the sign-up details from the intent extras and asks Firebase to
 * send a code to countryCode plus phoneNumber. onCodeSent stores verificationId and resendToken,
 * and later calls to verifyOtp and resends read them. A six-character code from OtpHelper, or one
 * arriving through onVerificationCompleted, goes through verifyOtp into
 * signInWithPhoneAuthCredential. On success, callApiForGivePlatformDetails posts the details, and
 * setData saves the returned profile in the "pref_name" preferences and the shared Constants
 * fields before opening the next screen.
 */
package com.selmerio.live.Accounts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.k_2;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import creators.OtpHelper;
import app.creators.ToastUtils;

import app.common.AppUtils;
import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.Constants;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import appevents.AppEventLogger;

public class OTPVerificationActivity extends AppCompatActivity {

    OtpEditText otpField;
    TextView numberSendText;
    LinearLayout generateOtpLayout;
    LinearLayout resendOtpLayout;
    private FirebaseAuth firebaseAuth;
    /**
     * Sign-up details copied from the intent in onCreate and sent unchanged in the sign-up
     * request; firstName comes from the "name" extra and lastName from the "user_name" extra.
     */
    String firstName, lastName, phoneNumber, email, password, location, referralCode;
    SharedPreferences preferences;
    OtpHelper otpHelper;
    /**
     * Starts as "" and is replaced only by a non-null "gender" extra, so the request always
     * carries a string for gender.
     */
    String gender = "";
    /**
     * Joined to the front of every number passed to sendVerificationCode and shown in
     * numberSendText.
     */
    String countryCode;

    /**
     * Empty until onCodeSent stores the id of the latest send; verifyOtp refuses to build a
     * credential while it is still empty.
     */
    private String verificationId = "";
    /**
     * Null for the first send; once onCodeSent stores a token, every later sendVerificationCode
     * passes it back to verifyPhoneNumber.
     */
    private PhoneAuthProvider.ForceResendingToken resendToken;
    String enteredOtp = "";
    /**
     * One callback object serves the first send and every resend, and each onCodeSent overwrites
     * verificationId and resendToken, so verifyOtp always uses the id from the most recent send.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(verificationId, forceResendingToken);
            ToastUtils.makeText(OTPVerificationActivity.this, "Verification code send successfully", Toast.LENGTH_LONG).show();
            // The parameter shadows the field of the same name, so the outer instance must be
            // named for the assignment to reach the field.
            OTPVerificationActivity.this.verificationId = verificationId;
            resendToken = forceResendingToken;

        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // Shows Firebase's own failure message; verificationId keeps its previous value, which
            // is still empty if no code was ever sent.
            ToastUtils.makeText(OTPVerificationActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // When N1() gives a non-null code, it is placed in the field and verified the same way
            // as a typed code; with null nothing happens and the user has to enter the code.
            String code = phoneAuthCredential.N1();
            if (code != null) {
                otpField.setTextColor(getColor(R.color.white));
                otpField.setText(code);
                verifyOtp(code);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification);
        // Constants.prefs is pointed at the same "pref_name" file as preferences;
        // callApiForGivePlatformDetails and setData read through Constants.prefs, so this must run
        // before them.
        Constants.prefs = getSharedPreferences("pref_name", MODE_PRIVATE);
        otpField = (OtpEditText) findViewById(R.id.otp_value);
        preferences = getSharedPreferences("pref_name", MODE_PRIVATE);
        numberSendText = (TextView) findViewById(R.id.number_send);
        generateOtpLayout = (LinearLayout) findViewById(R.id.generate_otp);
        // The default Firebase app is initialised before FirebaseAuth.getInstance() asks for it.
        FirebaseApp.initializeApp(this);
        firebaseAuth = FirebaseAuth.getInstance();
        resendOtpLayout = (LinearLayout) findViewById(R.id.resend_otp_again);
        otpHelper = new OtpHelper(this);
        Intent intent = getIntent();
        otpField.setTextColor(getColor(R.color.white));
        if (intent != null) {
            firstName = intent.getStringExtra("name");
            lastName = intent.getStringExtra("user_name");
            countryCode = intent.getStringExtra("countrycode");
            phoneNumber = intent.getStringExtra("phone_number");
            email = intent.getStringExtra("email");
            password = intent.getStringExtra("password");
            location = intent.getStringExtra("location");
            if (intent.getStringExtra("gender") != null)
                gender = intent.getStringExtra("gender");
            referralCode = intent.getStringExtra("referral_code");
            // The first code is requested here, as soon as the extras are read; no separator is
            // added between countryCode and the number, so the two extras must already form the
            // full number when joined.
            sendVerificationCode(phoneNumber);
            // Shows the same joined string that sendVerificationCode sends to Firebase.
            numberSendText.setText(countryCode + phoneNumber);
            otpHelper.setUserName(lastName);
        }

        resendOtpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend reads the same "phone_number" extra as the first send, so it reaches the
                // same number.
                String pnoneNo = intent.getStringExtra("phone_number");
                sendVerificationCode(pnoneNo);
            }
        });
        findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        generateOtpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code comes from OtpHelper rather than from otpField; OtpEditText.onDraw
                // passes the text to an OtpHelper's setOtp once the field holds exactly six
                // characters.
                String otp = otpHelper.getOtp();
                // Anything other than exactly six characters is rejected here with a toast,
                // without contacting Firebase.
                if (otp.length() == 6) {
                    verifyOtp(otp);
                } else {
                    ToastUtils.makeText(OTPVerificationActivity.this, "Enter valid otp", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Asks Firebase to send a code to countryCode + mobileNo with a 60-second timeout tied to this
     * activity; every result arrives in verificationCallbacks.
     */
    private void sendVerificationCode(String mobileNo) {
        Log.d("sendVerificationCode", "sendVerificationCode: " + countryCode + mobileNo);
        PhoneAuthProvider.getInstance().verifyPhoneNumber(countryCode + mobileNo,
                60,
                TimeUnit.SECONDS,
                this,
                verificationCallbacks,
                resendToken);
    }

    /**
     * The loader shown by verifyOtp is hidden first. On success it is shown again for the sign-up
     * request, whose callback hides it. An invalid code gets its own toast; any other failure
     * shows the failure message.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {

                        AppUtils.hideLoader();

                        if (task.isSuccessful()) {
                            // The field text is kept only after Firebase has accepted the code.
                            enteredOtp = otpField.getText().toString();
                            AppUtils.showLoader(OTPVerificationActivity.this, false, false);
                            // Within this document this is the only caller of the sign-up request,
                            // so the request follows a successful Firebase sign-in.
                            callApiForGivePlatformDetails();
                            otpHelper.setOtp("");
                        } else if (task.getException() instanceof k_2) {
                            ToastUtils.makeText(OTPVerificationActivity.this, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
                        } else {
                            // getException() can be null here, so an empty string is appended
                            // instead of calling getMessage() on null.
                            ToastUtils.makeText(OTPVerificationActivity.this, "Sign-in failed: " + (task.getException() != null ? task.getException().getMessage() : ""), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void verifyOtp(String otpString) {
        // verificationId is still empty when no code has been sent yet or every send has failed;
        // then only a toast is shown and no loader is started.
        if (!verificationId.equalsIgnoreCase("")) {
            AppUtils.showLoader(OTPVerificationActivity.this, false, false);
            // The credential pairs the latest send's id with the entered code; whether the code is
            // right is decided only by signInWithCredential.
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otpString);
            signInWithPhoneAuthCredential(credential);
        } else {
            ToastUtils.makeText(OTPVerificationActivity.this, "Enter valid OTP", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Success needs code "200" with msg as an array whose first object is the profile. Any other
     * code shows msg as a toast. A JSON error is printed and shown as a toast, and the screen stays open.
     */
    public void setData(String responseBody) {
        try {
            JSONObject jObj = new JSONObject(responseBody);
            // optString gives "" when "code" is missing, so a reply without a code goes to the
            // else branch and shows msg.
            String code = jObj.optString("code");
            if (code.equals("200")) {

                // getJSONArray throws when msg is not an array, and the catch below turns that
                // into the generic toast.
                JSONObject json = jObj.getJSONArray("msg").getJSONObject(0);
                String aa = json.optString("code");
                Log.e("code", "......" + aa);

                // Both flags are read before any edit, so the check below sees the values from
                // before this login.
                String f_time = Constants.prefs.getString(Constants.isFirstTimeKey, "");
                String showFlag = Constants.prefs.getString(Constants.valueKey, "");

                SharedPreferences.Editor e = preferences.edit();
                e.putString("u_id", json.optString("fb_id"));
                e.putString("f_name", json.optString("first_name"));
                e.putString("l_name", json.optString("last_name"));
                e.putString("u_name", json.optString("username"));
                e.putString("u_gender", json.optString("gender"));
                e.putString("u_pic", json.optString("profile_pic"));
                // The profile's "code" value is saved under "referralcode".
                e.putString("referralcode", json.optString("code"));

                // On a fresh install both flags are "", so isFirstTimeKey becomes "1" and valueKey
                // "2"; after a later run leaves isFirstTimeKey "0" and valueKey "2", neither flag
                // is touched.
                if (!f_time.equals("1") && !showFlag.equals("2")) {
                    e.putString(Constants.isFirstTimeKey, "1");
                    e.putString(Constants.valueKey, "2");
                }

                e.putBoolean("is_login", true);
                // commit() writes synchronously, so the values are already stored when
                // Constants.prefs is read again below.
                e.commit();

                Constants.prefs = getSharedPreferences("pref_name", MODE_PRIVATE);
                // Caches the saved fb_id as the global user id, read back from the same file just
                // written.
                Constants.userId = Constants.prefs.getString("u_id", "");
                Constants.isLoggedIn = true;
                Constants.isProfileSet = true;
                Constants.isSettingsSet = true;
                Constants.isFeedReady = true;

                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(Constants.isMobileNumberAddedKey, true);
                editor.commit();

                // Analytics failures are only logged, so they cannot stop the login from
                // finishing.
                try {
                    AppEventLogger logger = AppEventLogger.getInstance(OTPVerificationActivity.this);
                    Bundle parameters = new Bundle();
                    parameters.putString("fb_registration_method", "manual");
                    logger.logEvent("fb_mobile_complete_registration", 0.00, parameters);
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                    Bundle params = new Bundle();
                    params.putString("method", "manual");
                    mFirebaseAnalytics.logEvent("sign_up", params);
                } catch (Exception e1) {
                    Log.d("fb_event", "Parse_data: " + e1);
                }

                // finish() only marks the activity to close; the rest of this method still runs
                // and starts the next screen.
                finish();
                Intent nextscreen = null;
                Constants.prefs = getSharedPreferences("pref_name", MODE_PRIVATE);
                String isfirstTime = Constants.prefs.getString(Constants.isFirstTimeKey, "");
                // A "1" here sends the user to AutoFollowActivity once and resets the flag to "0"
                // through the already committed editor, so later logins go to MainMenuActivity.
                if (isfirstTime.equals("1")) {
                    e.putString(Constants.isFirstTimeKey, "0");
                    e.commit();
                    nextscreen = new Intent(this, AutoFollowActivity.class);
                } else {
                    nextscreen = new Intent(this, MainMenuActivity.class);
                }
                startActivity(nextscreen);
                sendBroadcast(new Intent("login"));

            } else {
                // Prefixing "" turns the msg value into a String for the toast.
                ToastUtils.makeText(this, "" + jObj.optString("msg"), Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The JSON error is reported as a toast and the screen stays open, so the user can try
            // again.
            ToastUtils.makeText(this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the sign-up JSON from the intent fields, the app version, the device string resource
     * and the stored device_id, and posts it. The loader shown after Firebase sign-in is hidden
     * when the reply arrives, and setData handles the body.
     */
    public void callApiForGivePlatformDetails() {
        PackageInfo pInfo = null;
        try {
            // The versionName of this installed package is sent as "version".
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("first_name", firstName);
            parameters.put("last_name", lastName);
            parameters.put("email", email);
            // Only the national number is sent, without countryCode.
            parameters.put("phone", phoneNumber);
            parameters.put("version", version);
            parameters.put("device", getResources().getString(R.string.device));
            parameters.put("location", location);
            parameters.put("password", password);
            parameters.put("referral", referralCode);
            parameters.put("gender", gender);
            // Sends "" when no device_id has been saved.
            parameters.put("deviceid", Constants.prefs.getString("device_id", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the keys are logged so the password stays out of the log
        Log.e("parameters", "................" + parameters.names());

        ApiClient.post(this, "https://node.liveapp.example/api/manualsignup", parameters, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                // The loader is hidden before setData runs, so it is gone whichever screen
                // follows.
                AppUtils.hideLoader();
                setData(response);
            }
        });
    }
}
