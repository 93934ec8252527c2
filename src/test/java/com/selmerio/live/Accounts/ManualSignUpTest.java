/*
 * Follows a new account from the login screen's sign-up link through the form and the OTP screen
 * to the first screen after sign-up, with a local backend per test. Each screen is built from the
 * intent its predecessor started, so extras such as the chosen gender travel as they do in the
 * app. The code to enter is read from PhoneAuthProvider.lastCodeSent and entered with typeCode,
 * which the forgot-password tests reuse.
 */
package com.selmerio.live.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.PhoneAuthProvider;
import com.hbb20.CountryCodePicker;
import com.selmerio.live.AppRun;
import com.selmerio.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;

/** The sign-up form, its phone check, the OTP screen and the account it creates. */
@RunWith(RobolectricTestRunner.class)
public class ManualSignUpTest {
    private LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void signUpFormThenOtpCreatesTheAccountAndLogsIn() {
        UserLoginActivity login = LogInTest.fromStart();
        login.findViewById(R.id.signup).performClick();
        Intent toSignup = LogInTest.started(login, SignupActivity.class.getName());
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, toSignup).setup().get();

        // Submitting the empty form shows the name error at once, with no looper run.
        signup.findViewById(R.id.signup_button_click).performClick();
        assertEquals(View.VISIBLE, signup.findViewById(R.id.error_name).getVisibility());

        ((EditText) signup.findViewById(R.id.name)).setText("Nora");
        ((EditText) signup.findViewById(R.id.user_name)).setText("Lind");
        // a country whose numbers are not ten digits long: its number passes the phone check
        CountryCodePicker country = signup.findViewById(R.id.ccp);
        // With Singapore chosen, the eight digits "81234567" clear the phone error, and the next
        // error shown is the missing gender.
        country.setCountryForNameCode("SG");
        ((EditText) signup.findViewById(R.id.phone_number)).setText("81234567");
        signup.findViewById(R.id.signup_button_click).performClick();
        assertEquals(View.GONE, signup.findViewById(R.id.error_phone_number).getVisibility());
        assertEquals(View.VISIBLE, signup.findViewById(R.id.error_gender).getVisibility());
        // The test returns to India and a ten-digit number. Gender comes from a dialog that the
        // spinner view opens; the test takes the latest dialog and clicks its female option.
        country.setCountryForNameCode("IN");
        ((EditText) signup.findViewById(R.id.phone_number)).setText("9000000009");
        signup.findViewById(R.id.gender_spinner).performClick();
        Dialog gender = ShadowDialog.getLatestDialog();
        gender.findViewById(R.id.female).performClick();
        ((EditText) signup.findViewById(R.id.email)).setText("nora@example.com");
        ((EditText) signup.findViewById(R.id.password)).setText("Nora@2024");
        // A complete form hides the name error and starts the OTP screen; the "gender" extra
        // carries the label "Female" from the dialog choice.
        signup.findViewById(R.id.signup_button_click).performClick();
        assertEquals(View.GONE, signup.findViewById(R.id.error_name).getVisibility());
        Intent toOtp = LogInTest.started(signup, OTPVerificationActivity.class.getName());
        assertEquals("Female", toOtp.getStringExtra("gender"));

        OTPVerificationActivity otp = Robolectric.buildActivity(OTPVerificationActivity.class, toOtp).setup().get();
        // On setup the OTP screen sends a code, and its success toast only appears after the
        // looper runs. Submitting with the code field still empty gives "Enter valid otp"
        // immediately.
        assertTrue(AppRun.idleUntil(() -> "Verification code send successfully".equals(ShadowToast.getTextOfLatestToast())));
        otp.findViewById(R.id.generate_otp).performClick();
        assertEquals("Enter valid otp", ShadowToast.getTextOfLatestToast());

        // Entering the last code sent completes sign-up: the screen finishes, the form's first
        // name is stored as f_name, and the account goes to AutoFollowActivity as after a first
        // login.
        typeCode(otp.findViewById(R.id.otp_value), PhoneAuthProvider.lastCodeSent());
        otp.findViewById(R.id.generate_otp).performClick();
        assertTrue(AppRun.idleUntil(otp::isFinishing));
        assertEquals("Nora", AppRun.prefs().getString("f_name", ""));
        LogInTest.started(otp, AutoFollowActivity.class.getName());
    }

    /** Types the code into the OTP field and lets it draw, as the screen does while the user types. */
    static void typeCode(EditText field, String code) {
        field.setText(code);
        // Draws the field once onto an off-screen 600 by 100 ARGB bitmap, which runs its draw pass
        // without a window.
        field.draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)));
    }
}
