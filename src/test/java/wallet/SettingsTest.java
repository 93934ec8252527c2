/*
 * Opens each row of the settings sheet for user 102 from the own-profile tab and checks what it
 * leads to. Rows either replace a fragment into the main container with a url argument, or start
 * an activity through the application with its extras. Others send verification and referral
 * requests answered by toasts, and log-out clears the session and restarts the menu. Each test
 * runs against a LocalBackend started in setUp and stopped in tearDown.
 */
package wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selmerio.live.Accounts.BlockedUsersActivity;
import com.selmerio.live.AppRun;
import com.selmerio.live.LanguageActivity;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import app.common.WebViewFragment;
import app.contest.SubscriptionFragment;
import app.creators.VerificationFragment;
import app.home.MainMenuFragment;
import backend.LocalBackend;

/** The settings sheet of the own profile and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private LocalBackend backend;
    private MainMenuActivity menu;
    /**
     * Activities started from the app land in this application shadow; each getNextStartedActivity
     * call takes the next one off its queue.
     */
    private final ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        AppRun.logIn("102", "arjun");
        menu = AppRun.mainMenu().get();
        MainMenuFragment.tabLayout.getTabAt(4).select();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Reopens the sheet from EditProfileFragment2 on every call, so a test must be back on the
     * profile tab before tapping another row.
     */
    private void tapRow(int id) {
        AppRun.find(menu, EditProfileFragment2.class).getView().findViewById(R.id.setting_btn).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.find(menu, SettingsFragment.class) != null));
        AppRun.find(menu, SettingsFragment.class).getView().findViewById(id).performClick();
        // The wait's result is not asserted, so a row that leaves the sheet showing does not fail
        // the test here.
        AppRun.idleUntil(() -> AppRun.find(menu, SettingsFragment.class) == null);
    }

    private Object shown() {
        // The fragment in the main container, where the rows put their screens.
        return menu.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment);
    }

    @Test
    public void legalPoliciesAndAboutUsOpenTheirPages() {
        tapRow(R.id.legal_policy);
        assertTrue(shown() instanceof LegalPoliciesFragment);
        menu.findViewById(R.id.diamondpolicy).performClick();
        assertTrue(AppRun.idleUntil(() -> menu.getSupportFragmentManager().findFragmentById(R.id.privacy_frame) != null));
        assertEquals("https://www.app.example/diamond-policy/",
                menu.getSupportFragmentManager().findFragmentById(R.id.privacy_frame).getArguments().getString("url"));
        // Two pops remove the policy page and the legal page, returning to the profile before the
        // next tapRow.
        menu.getSupportFragmentManager().popBackStackImmediate();
        menu.getSupportFragmentManager().popBackStackImmediate();

        tapRow(R.id.aboutus);
        assertTrue(shown() instanceof WebViewFragment);
        assertEquals("https://webapp.example/about/", ((WebViewFragment) shown()).getArguments().getString("url"));
    }

    @Test
    public void walletAndSubscriptionRowsOpenTheirScreens() {
        tapRow(R.id.wallet);
        assertTrue(shown() instanceof WalletFragment);
        menu.getSupportFragmentManager().popBackStackImmediate();
        tapRow(R.id.subscription);
        assertTrue(shown() instanceof SubscriptionFragment);
    }

    @Test
    public void languageAndBlockedUsersStartTheirScreens() {
        tapRow(R.id.language);
        Intent language = started.getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), language.getComponent().getClassName());
        assertEquals("profile", language.getStringExtra("from"));
        tapRow(R.id.blockedusers);
        assertEquals(BlockedUsersActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVerificationRequestIsSentOnce() {
        tapRow(R.id.request_verification);
        VerificationFragment verification = (VerificationFragment) shown();
        verification.getView().findViewById(R.id.submit).performClick();
        assertTrue(AppRun.idleUntil(() -> "Verification request sent".equals(ShadowToast.getTextOfLatestToast())));
        // The second submit must be refused, so the backend keeps the first request for the rest
        // of the test.
        verification.getView().findViewById(R.id.submit).performClick();
        assertTrue(AppRun.idleUntil(() -> "Your request is already under review".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void referralSubmitsACodeAndListsReferredUsers() {
        // A referral code is stored before the screen opens; with it in place, submitting another
        // code is expected to be refused.
        AppRun.prefs().edit().putString("referralcode", "MAYA101").commit();
        tapRow(R.id.referral);
        ReferralCodeFragment referral = (ReferralCodeFragment) shown();
        referral.codeInput.setText("LENA103");
        referral.getView().findViewById(R.id.submit_refCode_img).performClick();
        assertTrue(AppRun.idleUntil(() -> "A referral code is already applied".equals(ShadowToast.getTextOfLatestToast())));

        referral.getView().findViewById(R.id.show_ref_user).performClick();
        // The list screen must replace the code screen and hold exactly one referred user.
        assertTrue(AppRun.idleUntil(() -> shown() instanceof ReferralUsersFragment && ((ReferralUsersFragment) shown()).users.size() == 1));
    }

    @Test
    public void logOutClearsTheSessionAndRestartsTheMenu() {
        tapRow(R.id.logout);
        // Empty string, not missing: the null default would fail this, and is_login's true default
        // means the key must have been written as false.
        assertEquals("", AppRun.prefs().getString("u_id", null));
        assertFalse(AppRun.prefs().getBoolean("is_login", true));
        // The current menu finishes and a new MainMenuActivity is started in its place.
        assertTrue(menu.isFinishing());
        assertEquals(MainMenuActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
    }
}
