/*
 * Verifies a phone number with Firebase phone authentication, then either opens the new-password
 * screen or saves the number as the user's phone on the server, depending on the "type" extra.
 * onCodeSent stores verificationId and resendToken, verifyOtp builds a credential from them, and
 * signInWithPhoneAuthCredential calls nextAction once sign-in succeeds. For "phonenumberupdate",
 * Call_Api_For_phone_number sends the number through a Retrofit service; on a success message it
 * marks the mobile number as added and opens the main menu. Both success paths set result code 2
 * before finishing.
 */
package com.selmerio.live.Accounts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.k_2;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import creators.OtpHelper;
import app.creators.StatusResponse;
import app.creators.ToastUtils;

import app.common.AppUtils;
import app.common.Constants;

import java.util.concurrent.TimeUnit;

import app.discover.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

public class OTPVerificationActivityForUpdate extends AppCompatActivity {

    OtpEditText otpField;
    TextView numberSendText;
    LinearLayout generateOtpLayout;
    LinearLayout resendOtpLayout;
    private FirebaseAuth firebaseAuth;
    String phoneNumber;
    SharedPreferences preferences;
    /**
     * Decides what nextAction does, compared ignoring case: "forgotpassword" or
     * "phonenumberupdate"; with any other value nextAction only hides the loader.
     */
    String type;
    OtpHelper otpHelper;
    String countryCode;

    /**
     * Empty until onCodeSent stores the id of the latest send; verifyOtp checks it before building
     * a credential.
     */
    private String verificationId = "";
    /**
     * Null for the first send and passed back on each resend once onCodeSent has stored it.
     */
    private PhoneAuthProvider.ForceResendingToken resendToken;
    String enteredOtp = "";
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(verificationId, forceResendingToken);
            ToastUtils.makeText(OTPVerificationActivityForUpdate.this, "Verification code send successfully", Toast.LENGTH_LONG).show();
            // Qualified with the outer instance because the parameter shadows the field.
            OTPVerificationActivityForUpdate.this.verificationId = verificationId;
            resendToken = forceResendingToken;

        }

        // Send failures are reported with a toast. verificationId stays empty, so any code entered
        // only produces the "Enter valid OTP" toast.
        @Override
        public void onVerificationFailed(FirebaseException e) {
            ToastUtils.makeText(OTPVerificationActivityForUpdate.this, "Unable to send verification code, please try again", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // A non-null code from N1() is shown in the field and verified as if typed; with null
            // the user must enter it.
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
        otpField = (OtpEditText) findViewById(R.id.otp_value);
        // Saves the phone-added flag in Call_Api_For_phone_number; the user id is read through
        // Constants.prefs instead.
        preferences = getSharedPreferences("pref_name", MODE_PRIVATE);
        numberSendText = (TextView) findViewById(R.id.number_send);
        generateOtpLayout = (LinearLayout) findViewById(R.id.generate_otp);
        FirebaseApp.initializeApp(this);
        firebaseAuth = FirebaseAuth.getInstance();
        resendOtpLayout = (LinearLayout) findViewById(R.id.resend_otp_again);
        otpHelper = new OtpHelper(this);
        Intent intent = getIntent();
        otpField.setTextColor(getColor(R.color.white));
        if (intent != null) {
            countryCode = intent.getStringExtra("countrycode");
            phoneNumber = intent.getStringExtra("phone_number");
            type = intent.getStringExtra("type");
            // The first code is requested as soon as the extras are read, with countryCode joined
            // in front.
            sendVerificationCode(phoneNumber);
            numberSendText.setText(countryCode + phoneNumber);
            otpHelper.setUserName("");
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
                String otp = otpHelper.getOtp();
                // Only exactly six characters reach verifyOtp; anything else gets a toast without
                // a Firebase call.
                if (otp.length() == 6) {
                    verifyOtp(otp);
                } else {
                    ToastUtils.makeText(OTPVerificationActivityForUpdate.this, "Enter valid otp", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Sends or resends a code to countryCode + mobileNo with a 60-second timeout; results come
     * back through verificationCallbacks.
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

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // Passing the activity scopes the listener to it, so the result is delivered while the
        // activity is active.
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {

                        // The loader from verifyOtp is hidden first, then shown again while
                        // nextAction runs. An invalid code gets its own message, other failures a
                        // general one.
                        AppUtils.hideLoader();

                        if (task.isSuccessful()) {
                            enteredOtp = otpField.getText().toString();
                            AppUtils.showLoader(OTPVerificationActivityForUpdate.this, false, false);
                            // nextAction hides the loader that was just shown again; for
                            // "phonenumberupdate" Call_Api_For_phone_number shows it once more
                            // during the server call.
                            nextAction();
                            otpHelper.setOtp("");
                        } else if (task.getException() instanceof k_2) {
                            ToastUtils.makeText(OTPVerificationActivityForUpdate.this, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(OTPVerificationActivityForUpdate.this, "Verification failed, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void verifyOtp(String otpString) {
        // While no code has been sent, verificationId is empty and only a toast is shown.
        if (!verificationId.equalsIgnoreCase("")) {
            AppUtils.showLoader(OTPVerificationActivityForUpdate.this, false, false);
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otpString);
            signInWithPhoneAuthCredential(credential);
        } else {
            ToastUtils.makeText(OTPVerificationActivityForUpdate.this, "Enter valid OTP", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Returns true only when an active network exists and reports connected; a null active network
     * counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void nextAction() {
        AppUtils.hideLoader();

        // For a password reset, the new-password screen gets the number without countryCode, and
        // result code 2 is set before this screen closes.
        if (type.equalsIgnoreCase("forgotpassword")) {
            Intent intent = new Intent(OTPVerificationActivityForUpdate.this, EnterNewPasswordActivity.class);
            intent.putExtra("phone", phoneNumber);
            startActivity(intent);
            setResult(2);
            finish();
        } else if (type.equalsIgnoreCase("phonenumberupdate")) {
            // With no connection the server update is skipped and a toast asks the user to check
            // the connection.
            if (isNetworkAvailable()) {
                // Falls back to "0" when no user id is stored; this activity never assigns
                // Constants.prefs, so it uses the one assigned before.
                String user_id = Constants.prefs.getString("u_id", "0");
                Log.d("nextAction", "nextAction: " + user_id);
                Call_Api_For_phone_number(phoneNumber, user_id);
            } else {
                ToastUtils.makeText(OTPVerificationActivityForUpdate.this, "Please check your internet connection !", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * The loader is hidden on both failure and response. A failed call shows a connection message.
     */
    private void Call_Api_For_phone_number(String phonenumber1, String userId) {

        AppUtils.showLoader(OTPVerificationActivityForUpdate.this, false, false);

        ApiClient.getInstance().getService().updatePhoneNumber(phonenumber1, userId).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                AppUtils.hideLoader();
                ToastUtils.makeText(OTPVerificationActivityForUpdate.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                Log.d("resp123", "Call_Api_For_phone_number_response" + response);
                AppUtils.hideLoader();
                Toast toast;
                // isSuccessful() covers HTTP 2xx; any other status is reported as a connection
                // problem.
                if (response.isSuccessful()) {
                    StatusResponse statusResponse = response.body();
                    Log.d("resp123", "Call_Api_For_phone_number_response" + statusResponse.getMsg());
                    // The check is case-sensitive apart from these two spellings: "Number updated
                    // successfully" matches through "success", but "SUCCESS" does not.
                    if (statusResponse.getMsg().contains("success") || statusResponse.getMsg().contains("Success")) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean(Constants.isMobileNumberAddedKey, true);
                        editor.commit();
                        startActivity(new Intent(OTPVerificationActivityForUpdate.this, MainMenuActivity.class));
                        setResult(2);
                        finish();
                    }
                    // The server's msg is shown whether or not it matched, including after the
                    // success branch has called finish().
                    toast = ToastUtils.makeText(OTPVerificationActivityForUpdate.this, statusResponse.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    toast = ToastUtils.makeText(OTPVerificationActivityForUpdate.this, "Please check your internet connection", Toast.LENGTH_SHORT);
                }
                toast.show();

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(2);
    }
}
