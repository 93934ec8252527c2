/*
 * Drives the login screen under Robolectric against a local backend that is started before each
 * test and stopped after it. Each test reaches the screen through fromStart, which replays the
 * app's own start from the splash through the main menu. The tests then click views and run the
 * main looper with AppRun.idleUntil until a backend reply shows up as a toast, a finishing screen
 * or stored preferences. The started helper, shared with the other account tests, takes started
 * intents off a screen's queue until the named screen appears, and fails the test otherwise.
 */
package com.selmerio.live.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selmerio.live.AppRun;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;
import com.selmerio.live.Splash_A;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;

/** The login screen the start opens without a stored login: e-mail or phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest {
    /**
     * Replaced in every setUp and stopped in every tearDown, so each test talks to its own running
     * backend.
     */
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
    public void logInWithPhoneAndPasswordStoresTheSessionAndOpensAutoFollowOnce() {
        // Robolectric gives each test empty preferences, so the start finds no stored login and
        // the menu opens this screen.
        UserLoginActivity login = fromStart();
        EditText email = login.findViewById(R.id.user_emailno), password = login.findViewById(R.id.user_password);
        // Both fields are empty here; the assertions follow without running the looper, so the
        // click handler shows this error synchronously, before any request.
        login.findViewById(R.id.signin_button).performClick();
        TextView emailError = login.findViewById(R.id.error_email);
        assertEquals(View.VISIBLE, emailError.getVisibility());
        assertEquals("Please enter your email", emailError.getText().toString());

        // The e-mail field also takes a phone number. With a wrong password the e-mail error is
        // hidden again, and the rejection only arrives as a toast once the backend replies, hence
        // the wait.
        email.setText("9000000001");
        password.setText("wrong");
        login.findViewById(R.id.signin_button).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.error_email).getVisibility());
        assertTrue(AppRun.idleUntil(() -> "Invalid email/phone or password".equals(ShadowToast.getTextOfLatestToast())));

        // With the right password the screen finishes and the session for user 101 is stored under
        // "pref_name". AutoFollowActivity is started, and a broadcast with action "login" is among
        // those the application sent.
        password.setText("maya123");
        login.findViewById(R.id.signin_button).performClick();
        assertTrue(AppRun.idleUntil(login::isFinishing));
        assertEquals("101", AppRun.prefs().getString("u_id", ""));
        assertEquals("maya", AppRun.prefs().getString("u_name", ""));
        assertTrue(AppRun.prefs().getBoolean("is_login", false));
        started(login, AutoFollowActivity.class.getName());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "login".equals(i.getAction())));

        // A second login by e-mail for the same account opens MainMenuActivity rather than
        // AutoFollowActivity; the test name counts on this difference.
        UserLoginActivity again = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.user_emailno)).setText("maya@example.com");
        ((EditText) again.findViewById(R.id.user_password)).setText("maya123");
        again.findViewById(R.id.signin_button).performClick();
        assertTrue(AppRun.idleUntil(again::isFinishing));
        started(again, MainMenuActivity.class.getName());
    }

    @Test
    public void eyeShowsAndHidesThePasswordAndThePolicyLinkOpensThePrivacyPage() {
        UserLoginActivity login = LogInTest.fromStart();
        EditText password = login.findViewById(R.id.user_password);
        // The first tap switches the field to plain text input; the second restores
        // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, which is 1 | 128 = 129.
        login.findViewById(R.id.eye).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        login.findViewById(R.id.eye).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        TextView terms = login.findViewById(R.id.login_terms_condition_txt);
        // The terms line is a Spanned holding clickable spans; the first span is treated as the
        // privacy link, and calling onClick does what a tap on that text does.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        links[0].onClick(terms);
        // Only the action and the path prefix /privacy-policy are checked, so the host may change
        // without breaking this test.
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertNotNull(page.getData());
        assertTrue(page.getData().getPath().startsWith("/privacy-policy"));
    }

    @Test
    public void theLocationListenerGoesWithTheScreen() {
        // The permission is granted before setup so the screen registers for updates while it is
        // created; the shadow manager then lists exactly one listener.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<UserLoginActivity> login = Robolectric.buildActivity(UserLoginActivity.class).setup();
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        // The listener is gone once the screen has been paused, stopped and destroyed, so a
        // destroyed screen leaves nothing registered with the location service.
        login.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        // one fix is read, so no later fix runs another address lookup on the main thread
        Robolectric.buildActivity(UserLoginActivity.class).setup();
        // A network fix at 48.2, 16.4 is delivered to the fresh screen, and its listener is
        // removed right after that first fix.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.2);
        fix.setLongitude(16.4);
        shadowOf(locations).simulateLocation(fix);
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    /** The app's start without a stored login: the splash opens the main menu, which opens the login screen. */
    static UserLoginActivity fromStart() {
        // Each screen is built from the intent the previous one actually started, so extras the
        // app adds reach the next screen as they would on a device.
        Splash_A splash = Robolectric.buildActivity(Splash_A.class).setup().get();
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, started(splash, MainMenuActivity.class.getName())).setup().get();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, started(menu, UserLoginActivity.class.getName())).setup().get();
        while (shadowOf(login).getNextStartedActivity() != null || shadowOf(login).getNextStartedActivityForResult() != null) ;
        return login;
    }

    /** Waits until the app starts the named screen (other starts on the way are passed over) and returns its intent. */
    static Intent started(Activity from, String className) {
        // A one-element array, because the lambda may only capture effectively final locals. Each
        // poll removes one intent, so starts of other screens are dropped: with another screen's
        // intent queued ahead of MainMenuActivity, the first poll discards it and the second
        // matches.
        Intent[] found = {null};
        AppRun.idleUntil(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(className)) found[0] = next;
            return found[0] != null;
        });
        // The result of idleUntil is ignored; if nothing matched within its 500 rounds, found[0]
        // is still null and this fails with the class name as the message.
        assertNotNull(className, found[0]);
        return found[0];
    }
}
