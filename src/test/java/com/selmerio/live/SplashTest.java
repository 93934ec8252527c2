/*
 * Tests Splash_A, the launch screen, with a fresh LocalBackend per test. A cold start with a
 * logged-in user must land on MainMenuActivity carrying the launch extras and store the device id
 * and push token. It must also fill Splash_A's static video, event and upload-permission fields
 * from the server. parseResponse is called directly to check bad and non-200 replies, and link
 * intents built by AppRun must route to the watch screen or a profile. MainMenuFragment.tabLayout
 * is static, so the cold-start test clears it first.
 */
package com.selmerio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.WatchVideos.WatchVideos_F;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;


import app.home.MainMenuFragment;
import backend.LocalBackend;
import wallet.ProfileFragment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private LocalBackend backend;
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        backend = LocalBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aColdStartStoresTheIdsPrefetchesTheFeedAndANoneLaunchLandsOnTheNotificationsTab() {
        AppRun.logIn("101", "maya");
        // The secure setting is given a known value so the stored device id can be compared with
        // it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-7");
        // A fresh process: no main menu has built its tabs yet.
        MainMenuFragment.tabLayout = null;
        Activity landed = AppRun.start(new Intent().putExtra("task_to_do", "_none"));

        assertTrue(landed instanceof MainMenuActivity);
        // launchIntent is a static on MainMenuActivity; the splash is expected to forward _none
        // and add type "0".
        Intent menu = MainMenuActivity.launchIntent;
        assertEquals("_none", menu.getStringExtra("task_to_do"));
        assertEquals("0", menu.getStringExtra("type"));
        // _none selects tab 3 even on a cold start, and no tab switch may remain pending
        // afterwards.
        assertEquals(3, MainMenuFragment.tabLayout.getSelectedTabPosition());
        assertFalse(MainMenuActivity.tabSwitchPending);
        assertEquals("dev-7", AppRun.prefs().getString("device_id", null));
        // The stored push token is expected to match the Firebase Messaging token result.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), MainMenuActivity.deviceToken);

        // The prefetch is asynchronous, so the test waits for video 301 to appear in the static
        // list. The events are read only after that, and every one must be ENABLED in any letter
        // case.
        assertTrue(AppRun.idleUntil(() -> Splash_A.videoList.stream().anyMatch(v -> v.videoId.equals("301"))));
        assertTrue(Splash_A.events.stream().anyMatch(e -> e.name.equals("Weekend Live")));
        assertTrue(Splash_A.events.stream().allMatch(e -> e.status.equalsIgnoreCase("ENABLED")));
        assertEquals("Yes", Splash_A.clipUploadAllowed);
    }

    @Test
    public void aBadReplyToastsAndMovesOnAndANon200ReplyOnlyToastsItsMessage() {
        Splash_A splash = Robolectric.buildActivity(Splash_A.class).create().get();
        // A reply that is not JSON shows a connection toast and still moves on to the main menu.
        splash.parseResponse("<html>");
        assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(MainMenuActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        // A parseable reply with a code other than 200 shows its msg and starts nothing, so the
        // next started activity is null.
        splash.parseResponse("{\"code\":\"201\",\"msg\":\"Server busy\"}");
        assertEquals("Server busy", ShadowToast.getTextOfLatestToast());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void linkRoutesOpenTheWatchScreenOrTheProfile() {
        Splash_A splash = Robolectric.buildActivity(Splash_A.class, AppRun.link("video-301")).setup().get();
        Intent watch = app.getNextStartedActivity();
        // A video link opens WatchVideos_F with the id and type "1", and the splash finishes.
        assertEquals(WatchVideos_F.class.getName(), watch.getComponent().getClassName());
        assertEquals("301", watch.getStringExtra("video_id"));
        assertEquals("1", watch.getStringExtra("type"));
        assertTrue(splash.isFinishing());

        AppRun.logIn("101", "maya");
        Splash_A profile = Robolectric.buildActivity(Splash_A.class, AppRun.link("profile-102")).setup().get();
        // The profile is placed inside the splash's own container, so the wait targets
        // R.id.splash.
        AppRun.idleUntil(() -> profile.getSupportFragmentManager().findFragmentById(R.id.splash) != null);
        Fragment shown = profile.getSupportFragmentManager().findFragmentById(R.id.splash);
        assertTrue(shown instanceof ProfileFragment);
        assertEquals("102", shown.getArguments().getString("user_id"));
    }

    @Test
    public void aLinkToTheOwnProfileSelectsTheProfileTab() {
        AppRun.logIn("101", "maya");
        // The main menu is started first so that MainMenuFragment.tabLayout exists. A link to the
        // user's own id, 101, must then select tab 4.
        AppRun.start(null);
        Robolectric.buildActivity(Splash_A.class, AppRun.link("profile-101")).setup();
        assertEquals(4, MainMenuFragment.tabLayout.getSelectedTabPosition());
    }
}
