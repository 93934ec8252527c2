/*
 * Exercises MainMenuActivity against a LocalBackend that is started before and stopped after each
 * test, with user 101 logged in. One test checks start-up effects: locale, app folders, the
 * permission request and the payment session. Another feeds successive intents through a single
 * controller and checks where each extra routes, either a fragment in the MainMenuFragment
 * container or an outside activity. A third walks the back-press sequence with the rating dialog.
 * The pushed helper waits for a fragment to land in that container and returns it.
 */
package com.selmerio.live.Main_Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.selmerio.live.AppRun;
import com.selmerio.live.Clips.WatchImages_New_F;
import com.selmerio.live.R;
import com.willy.ratingbar.b_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import app.common.AppUtils;
import app.home.MainMenuFragment;
import app.messaging.ChatFragment;
import app.tagged.TagMainFragment;
import backend.LocalBackend;
import wallet.ProfileFragment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private LocalBackend backend;
    /**
     * Shadow of the application, used to take the activities the menu starts outside itself. Each
     * getNextStartedActivity call consumes one entry.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // Paired with the stop in tearDown, so each test gets its own backend.
        backend = LocalBackend.start();
        AppRun.logIn("101", "maya");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Fragment pushed(MainMenuActivity menu) {
        // Fragment transactions are committed asynchronously, so the lookup waits until the
        // container holds a fragment.
        AppRun.idleUntil(() -> menu.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment) != null);
        return menu.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment);
    }

    @Test
    public void mainMenuAppliesTheSavedLanguageMakesItsFoldersAsksPermissionsAndHoldsThePaymentSession() {
        // Saved before the menu starts, so that creation applies Hindi to the activity's
        // configuration.
        AppRun.prefs().edit().putString("language", "hi").commit();
        Activity menu = AppRun.start(null);
        assertEquals("hi", menu.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Both folders are expected under the app folder after start-up, and the hidden one must
        // already contain its Draft subfolder.
        assertTrue(new File(AppUtils.getAppFolder(menu) + ".HidedSelmerio/Draft/").isDirectory());
        assertTrue(new File(AppUtils.getAppFolder(menu) + "Selmerio/").isDirectory());
        // Only the last permission request is inspected, and it must include fine location.
        assertTrue(Arrays.asList(shadowOf(menu).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(MainMenuActivity.sessionHelper != null);
    }

    @Test
    public void notificationExtrasOpenTheirScreens() {
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class,
                new Intent().putExtra("type", "message").putExtra("user_id", "102").putExtra("user_name", "arjun")).setup();
        MainMenuActivity menu = controller.get();
        Fragment chat = pushed(menu);
        assertTrue(chat instanceof ChatFragment);
        assertEquals("102", chat.getArguments().getString("user_id"));

        // newIntent delivers to the same running activity, so each block below tests one route in
        // turn. A comment_image open goes to WatchImages_New_F with the comments flag set.
        controller.newIntent(new Intent().putExtra("video_id", "303").putExtra("types_for_open", "comment_image"));
        Intent watch = app.getNextStartedActivity();
        assertEquals(WatchImages_New_F.class.getName(), watch.getComponent().getClassName());
        assertEquals("303", watch.getStringExtra("video_id"));
        assertTrue(watch.getBooleanExtra("open_comments", false));

        controller.newIntent(new Intent().putExtra("user_id_for_profile", "103"));
        // The profile fragment transaction is posted, so the main looper is drained before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment profile = menu.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment);
        assertTrue(profile instanceof ProfileFragment);
        assertEquals("103", profile.getArguments().getString("user_id"));

        // A link starting with # is expected to open the tag screen with the whole text as its tag
        // argument. The web address in the next block goes to Chrome by package instead.
        controller.newIntent(new Intent().putExtra("task_to_do", "_link").putExtra("link_to_open", "#dance"));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tag = menu.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment);
        assertTrue(tag instanceof TagMainFragment);
        assertEquals("#dance", tag.getArguments().getString("tag"));

        controller.newIntent(new Intent().putExtra("task_to_do", "_link").putExtra("link_to_open", "https://example.org/night"));
        Intent tab = app.getNextStartedActivity();
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals("https://example.org/night", tab.getDataString());

        controller.newIntent(new Intent().putExtra("task_to_do", "_appupdate"));
        assertEquals("https://play.google.com/store/apps/details?id=com.selmerio.live", app.getNextStartedActivity().getDataString());

        // _none is expected to select tab index 3 of the static tabLayout.
        controller.newIntent(new Intent().putExtra("task_to_do", "_none"));
        assertEquals(3, MainMenuFragment.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void backTwiceAsksForARatingOnceAndFiveStarsOpenTheStore() {
        MainMenuActivity menu = (MainMenuActivity) AppRun.start(null);
        // The first press only shows a hint toast. The second opens the rating dialog rather than
        // finishing the activity.
        menu.onBackPressed();
        assertEquals("Tap Again To Exit", ShadowToast.getTextOfLatestToast());
        menu.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertFalse(menu.isFinishing());
        ((b_2) rating.findViewById(R.id.rating)).setRating(5);
        // Five stars and ok must open the store page and record is_rating_done in the preferences.
        rating.findViewById(R.id.ok).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.selmerio.live", app.getNextStartedActivity().getDataString());
        assertTrue(AppRun.prefs().getBoolean("is_rating_done", false));

        // With the rating recorded, two more presses finish the activity, so the dialog is asked
        // only once.
        menu.onBackPressed();
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
