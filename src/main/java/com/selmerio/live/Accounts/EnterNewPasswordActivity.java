/*
 * Sets a new password for the phone number passed in the "phone" intent extra, after checking the
 * two fields locally. onCreate binds views, reads the extra and calls initViews, which wires
 * submit and the two visibility toggles. Submit runs validatePasswords, then isNetworkAvailable,
 * then changePassword, which forwards to submitNewPassword. That method sends the update through
 * the Retrofit service. When the response body's code is "200" it opens the login screen and
 * finishes this one.
 */
package com.selmerio.live.Accounts;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selmerio.live.R;

import app.creators.StatusResponse;
import app.creators.ToastUtils;

import app.common.AppUtils;

import app.discover.ApiClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterNewPasswordActivity extends AppCompatActivity {

    /**
     * Static wrapper that only calls submitNewPassword on the given instance.
     */
    static void changePassword(EnterNewPasswordActivity enterNewPasswordActivity, String phone, String password) {
        enterNewPasswordActivity.submitNewPassword(phone,password);
    }


    /**
     * The loader is hidden on every callback path. A non-2xx HTTP response gets the same
     * connection message as a network failure.
     */
    private void submitNewPassword(String phone, String password) {

        AppUtils.showLoader(this, false, false);

        ApiClient.getInstance().getService().updatePassword(phone, password).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                AppUtils.hideLoader();
                ToastUtils.makeText(EnterNewPasswordActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                AppUtils.hideLoader();

                if (response.isSuccessful()) {

                    StatusResponse res = response.body();
                    // The server message is shown for any successful HTTP response. Only a code of
                    // "200" adds the second toast and leaves this screen; other codes keep the
                    // user here.
                    ToastUtils.makeText(EnterNewPasswordActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();

                    if (res.getCode().equalsIgnoreCase("200")) {
                        ToastUtils.makeText(EnterNewPasswordActivity.this, "Please  login with new credentials", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(EnterNewPasswordActivity.this, UserLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    ToastUtils.makeText(EnterNewPasswordActivity.this, "Please check your internet connection",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Read from the intent in onCreate; stays null when no "phone" extra is present.
     */
    String phone;
    EditText passwordField, confirmField;
    RelativeLayout submitButton;
    ImageView backButton, passwordToggle, confirmToggle;

    /**
     * Track whether each field shows plain text; both start masked.
     */
    boolean passwordVisible = false;
    boolean confirmVisible = false;

    public void initViews(){

        passwordField = findViewById(R.id.user_password);
        confirmField = findViewById(R.id.user_password_confirm);
        submitButton = findViewById(R.id.submit_button_click);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("submit_button_click", ".............");
                if (validatePasswords()){
                    if (isNetworkAvailable()){
                        changePassword(EnterNewPasswordActivity.this,phone, passwordField.getText().toString());
                    }
                    else {
                        ToastUtils.makeText(EnterNewPasswordActivity.this, "Please check your internet connection !", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Toggles between masked and plain text for the password field
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVisible) {

                    passwordVisible = false;
                    passwordToggle.setImageResource(R.drawable.ic_eye_white);
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                }
                else {
                    passwordVisible = true;
                    passwordToggle.setImageResource(R.drawable.eyecross);
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // After the input type change, moves the cursor back to the end of the typed text.
                passwordField.setSelection(passwordField.getText().length());
            }
        });

        // Same masking toggle for the confirm field, with its own state flag and icon.
        confirmToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmVisible) {

                    confirmVisible = false;
                    confirmToggle.setImageResource(R.drawable.ic_eye_white);
                    confirmField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                }
                else {
                    confirmVisible = true;
                    confirmToggle.setImageResource(R.drawable.eyecross);
                    confirmField.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                confirmField.setSelection(confirmField.getText().length());
            }
        });

    }

    /**
     * Runs the checks in order: password empty, strength pattern, confirm empty, then match. The
     * first failure shows a toast and returns false.
     */
    public Boolean validatePasswords(){

        String password = passwordField.getText().toString();
        String confirmPassword = confirmField.getText().toString();

        // Comparing with "" ignoring case is just an empty check.
        if (password.equalsIgnoreCase("")) {
            ToastUtils.makeText(this, "Please enter password", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Matches any password that is too short or lacks a digit, an upper case letter, a lower case letter or a special character
        final String passPattern =
                "^(.{0,7}|[^0-9]*|[^A-Z]*|[^a-z]*|[a-zA-Z0-9]*)$";
        Pattern pattern = Pattern.compile(passPattern);
        Matcher matcher = pattern.matcher(password.toString());
        // The anchors make each alternative cover the whole string. "Abcdef1!" matches none and
        // passes. "Abcdefg1" matches [a-zA-Z0-9]* and is rejected, and "Ab1!" matches .{0,7}.
        if (matcher.find()) {
            ToastUtils.makeText(this, "Your password should be of minimum 8 characters " +
                    "and should contains atleast one special character, " +
                    "one upper case letter, one lower case letter and one number.", Toast.LENGTH_LONG).show();
            return false;
        }

        else if (confirmPassword.equalsIgnoreCase("")){
            ToastUtils.makeText(this, "Please confirm password", Toast.LENGTH_SHORT).show();
            return false;
        }

        else if (!confirmPassword.equals(password)) {
            ToastUtils.makeText(this, "Passwords are not matching",Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Returns false when there is no active network or it is not connected.
     */
    public boolean isNetworkAvailable() {
        // Using ConnectivityManager to check for Network Connection
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_newpassword);

            backButton = findViewById(R.id.goBack);

            passwordToggle = findViewById(R.id.eye1);
            confirmToggle = findViewById(R.id.eye2);

            Intent intent = getIntent();
            if (intent != null) {
                phone = intent.getStringExtra("phone");
            }

            // passwordToggle and confirmToggle are looked up above because initViews attaches
            // listeners to them.
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The back button closes this screen without setting a result.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
