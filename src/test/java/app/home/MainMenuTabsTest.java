/*
 * Drives the main menu's five-tab bar under Robolectric, with a local backend started for each
 * test and user 101 logged in before any screen is built. Tests reach the tab bar through the
 * static MainMenuFragment.tabLayout, so they read whichever menu was built last, and badge() finds
 * the counter view on the tab at index 3. The cases cover the notification badge and the login
 * gate, the add and gift buttons, and a launch intent that carries a message. After clicks, the
 * main looper is idled so posted transactions and delayed work run before the assertions.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.selmerio.live.Accounts.UserLoginActivity;
import com.selmerio.live.AppRun;
import com.selmerio.live.Main_Menu.GiftActivity;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import app.contest.CameraOptionsFragment;
import app.messaging.ChatFragment;
import backend.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTabsTest {
    private LocalBackend backend;
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // The backend started here is stopped in tearDown, so each test gets its own, and logIn
        // stores the account before any screen reads it.
        backend = LocalBackend.start();
        AppRun.logIn("101", "maya");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Looks the badge up again on every call rather than keeping it, so it always follows the tab
     * layout of the most recently built menu.
     */
    private static View badge() {
        return MainMenuFragment.tabLayout.getTabAt(3).getCustomView().findViewById(R.id.badge_notification);
    }

    @Test
    public void fiveTabsTheNotifyBadgeClearedOnItsTabAndTheLoginGate() {
        // A stored count of 3 is what the badge must show; commit writes synchronously, so the
        // value is in place before start reads it.
        AppRun.prefs().edit().putInt("count", 3).commit();
        AppRun.start(null);
        TabLayout tabs = MainMenuFragment.tabLayout;
        assertEquals(5, tabs.getTabCount());
        assertEquals("Home", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, badge().getVisibility());
        assertEquals("3", ((TextView) badge()).getText().toString());

        // Clicking the tab's custom view goes through its click handler, which both selects the
        // tab and clears the badge, resetting the stored count to 0.
        tabs.getTabAt(3).getCustomView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, tabs.getSelectedTabPosition());
        assertEquals(View.GONE, badge().getVisibility());
        assertEquals(0, AppRun.prefs().getInt("count", -1));

        // With is_login turned off, a click on the profile tab at index 4 starts
        // UserLoginActivity, and the selection stays at 3; clearing the queue first makes the next
        // started activity the one from this click.
        AppRun.prefs().edit().putBoolean("is_login", false).commit();
        app.clearNextStartedActivities();
        tabs.getTabAt(4).getCustomView().performClick();
        assertEquals(UserLoginActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, tabs.getSelectedTabPosition());
    }

    @Test
    public void addOpensTheCameraSheetOnceGrantedAndGiftTheGiftScreen() {
        MainMenuActivity menu = (MainMenuActivity) AppRun.start(null);
        // Media, audio and camera permissions are granted before the add click, so the camera
        // options sheet opens without a permission request.
        app.grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MainMenuFragment menuFragment = (MainMenuFragment) menu.getSupportFragmentManager().findFragmentById(R.id.container);
        menuFragment.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The camera sheet is found among the menu fragment's child fragments, not in the
        // activity's own manager.
        assertTrue(menuFragment.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CameraOptionsFragment));

        app.clearNextStartedActivities();
        menuFragment.giftButton.performClick();
        assertEquals(GiftActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMessageLaunchOpensTheChatThenTheNotifyTab() {
        // Extras with action_type "message" and senderid 102 make the menu open a chat on launch;
        // setup runs the activity through create, start and resume.
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, new Intent().putExtra("action_type", "message")
                .putExtra("senderid", "102").putExtra("title", "arjun").putExtra("icon", "")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment chat = menu.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment);
        assertTrue(chat instanceof ChatFragment);
        assertEquals("102", chat.getArguments().getString("user_id"));
        // Moving the clock on by 1.5 seconds lets the delayed switch to the notify tab fire, and
        // index 3 confirms it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(3, MainMenuFragment.tabLayout.getSelectedTabPosition());
    }
}
