/*
 * Covers two ways into the phone screens. One is the login screen's forgot-password link, followed
 * through number, OTP and new password to a login with that password. The other is
 * EnterNumberActivity opened with type "phonenumberupdate" for a session without a phone. Sessions
 * for the second way are seeded with AppRun.logIn instead of a real login. Progress is read from
 * toasts, finishing screens, the "pref_name" preferences and the next screen started.
 */
package com.selmerio.live.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;

/** Forgot password (number, OTP, new password) and adding a phone number after a social sign-up. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberTest {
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
    public void forgotPasswordSetsANewPasswordThatLogsIn() {
        UserLoginActivity login = LogInTest.fromStart();
        login.findViewById(R.id.forgotpassord).performClick();
        EnterNumberActivity number = Robolectric.buildActivity(EnterNumberActivity.class,
                LogInTest.started(login, EnterNumberActivity.class.getName())).setup().get();
        number.findViewById(R.id.submit_button_click).performClick();
        // The empty number is rejected by a toast right in the click handler.
        assertEquals("Please enter phone number", ShadowToast.getTextOfLatestToast());
        ((EditText) number.findViewById(R.id.phone_number)).setText("9000000001");
        number.findViewById(R.id.submit_button_click).performClick();

        OTPVerificationActivityForUpdate otp = Robolectric.buildActivity(OTPVerificationActivityForUpdate.class,
                LogInTest.started(number, OTPVerificationActivityForUpdate.class.getName())).setup().get();
        // The earlier "Please enter phone number" toast is counted too. Waiting for two and then
        // three confirms that one more toast came after setup and one more after the resend,
        // without depending on their wording.
        assertTrue(AppRun.idleUntil(() -> ShadowToast.shownToastCount() == 2));
        otp.findViewById(R.id.resend_otp_again).performClick();
        assertTrue(AppRun.idleUntil(() -> ShadowToast.shownToastCount() == 3));
        // After the resend, lastCodeSent holds the newer code, so that is the one entered.
        ManualSignUpTest.typeCode(otp.findViewById(R.id.otp_value), PhoneAuthProvider.lastCodeSent());
        otp.findViewById(R.id.generate_otp).performClick();
        assertTrue(AppRun.idleUntil(otp::isFinishing));
        // The verified number reaches the new-password screen as the "phone" extra.
        Intent toNewPassword = LogInTest.started(otp, EnterNewPasswordActivity.class.getName());
        assertEquals("9000000001", toNewPassword.getStringExtra("phone"));

        EnterNewPasswordActivity reset = Robolectric.buildActivity(EnterNewPasswordActivity.class, toNewPassword).setup().get();
        reset.findViewById(R.id.submit_button_click).performClick();
        // An empty password is refused by a toast before any request is sent.
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.user_password)).setText("Maya@2025");
        ((EditText) reset.findViewById(R.id.user_password_confirm)).setText("Maya@2025");
        // With matching entries the reset screen finishes and starts the login screen. Built from
        // that intent, the login screen accepts the new password for the same number.
        reset.findViewById(R.id.submit_button_click).performClick();
        assertTrue(AppRun.idleUntil(reset::isFinishing));

        UserLoginActivity again = Robolectric.buildActivity(UserLoginActivity.class, LogInTest.started(reset, UserLoginActivity.class.getName())).setup().get();
        ((EditText) again.findViewById(R.id.user_emailno)).setText("9000000001");
        ((EditText) again.findViewById(R.id.user_password)).setText("Maya@2025");
        again.findViewById(R.id.signin_button).performClick();
        assertTrue(AppRun.idleUntil(again::isFinishing));
    }

    @Test
    public void addingAPhoneNumberAfterSocialSignUpOpensTheMainMenu() {
        // Seeds a session for user 103, then clears isMobileNumberAdded, because logIn sets it to
        // true, so the state matches a social sign-up without a phone.
        AppRun.logIn("103", "lena");
        AppRun.prefs().edit().putBoolean("isMobileNumberAdded", false).commit();
        EnterNumberActivity number = Robolectric.buildActivity(EnterNumberActivity.class,
                new Intent().putExtra("type", "phonenumberupdate")).setup().get();
        ((CountryCodePicker) number.findViewById(R.id.ccp)).setCountryForNameCode("SG"); // eight-digit numbers
        ((EditText) number.findViewById(R.id.phone_number)).setText("81234567");
        number.findViewById(R.id.submit_button_click).performClick();

        OTPVerificationActivityForUpdate otp = Robolectric.buildActivity(OTPVerificationActivityForUpdate.class,
                LogInTest.started(number, OTPVerificationActivityForUpdate.class.getName())).setup().get();
        // Submitting before a code is entered gives "Enter valid otp". The test then waits until a
        // code has been sent before entering it.
        otp.findViewById(R.id.generate_otp).performClick();
        assertEquals("Enter valid otp", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.idleUntil(() -> PhoneAuthProvider.lastCodeSent() != null));
        ManualSignUpTest.typeCode(otp.findViewById(R.id.otp_value), PhoneAuthProvider.lastCodeSent());
        otp.findViewById(R.id.generate_otp).performClick();
        assertTrue(AppRun.idleUntil(otp::isFinishing));
        // Success shows a toast, stores isMobileNumberAdded as true and starts the main menu,
        // which is matched by its class name string.
        assertEquals("Phone number updated successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.prefs().getBoolean("isMobileNumberAdded", false));
        LogInTest.started(otp, "com.selmerio.live.Main_Menu.MainMenuActivity");
    }

    @Test
    public void skipOpensTheMainMenuAndLogInAgainClearsTheSession() {
        AppRun.logIn("103", "lena");
        EnterNumberActivity number = Robolectric.buildActivity(EnterNumberActivity.class,
                new Intent().putExtra("type", "phonenumberupdate")).setup().get();
        // Skip works without a looper run: the screen is already finishing, the flag is true and
        // the main menu is queued.
        number.findViewById(R.id.tv_skip).performClick();
        assertTrue(number.isFinishing());
        assertTrue(AppRun.prefs().getBoolean("isMobileNumberAdded", false));
        LogInTest.started(number, "com.selmerio.live.Main_Menu.MainMenuActivity");

        EnterNumberActivity other = Robolectric.buildActivity(EnterNumberActivity.class,
                new Intent().putExtra("type", "phonenumberupdate")).setup().get();
        // "Login again" must store is_login as false and u_id as an empty string. The defaults
        // true and "x" make both asserts fail if either key were simply missing. The app then
        // restarts from Splash_A.
        other.findViewById(R.id.tv_loginagain).performClick();
        assertFalse(AppRun.prefs().getBoolean("is_login", true));
        assertEquals("", AppRun.prefs().getString("u_id", "x"));
        LogInTest.started(other, "com.selmerio.live.Splash_A");
    }
}
