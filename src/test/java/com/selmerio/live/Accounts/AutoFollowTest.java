/*
 * Logs user 101 in from the start screen and opens the auto-follow screen the login started.
 * Against the local backend, it checks that every suggested creator is followed at once, that
 * tapping a row unfollows it, and that continue opens the main menu. Opening the screen again with
 * the same intent lists only the creator left unfollowed.
 */
package com.selmerio.live.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.AppRun;
import com.selmerio.live.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.LocalBackend;

/** The first login's suggested creators: all followed at once, one tap unfollows, continue goes home. */
@RunWith(RobolectricTestRunner.class)
public class AutoFollowTest {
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
    public void suggestedCreatorsAreFollowedAndOneTapUnfollows() {
        UserLoginActivity login = LogInTest.fromStart();
        ((EditText) login.findViewById(R.id.user_emailno)).setText("maya");
        ((EditText) login.findViewById(R.id.user_password)).setText("maya123");
        login.findViewById(R.id.signin_button).performClick();
        assertTrue(AppRun.idleUntil(login::isFinishing));
        // The intent the login started, reused below to open the screen a second time.
        Intent toAutoFollow = LogInTest.started(login, AutoFollowActivity.class.getName());

        AutoFollowActivity follow = Robolectric.buildActivity(AutoFollowActivity.class, toAutoFollow).setup().get();
        RecyclerView rows = follow.findViewById(R.id.creator_recyclerView);
        assertTrue(AppRun.idleUntil(() -> rows.getChildCount() == 2));
        View arjun = rows.getChildAt(0);
        assertEquals("arjun", ((TextView) arjun.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.VISIBLE, arjun.findViewById(R.id.user_selected).getVisibility());
        // Two rows and two follows: all suggestions are followed without a tap.
        assertTrue(AppRun.idleUntil(() -> followed("101") == 2));
        arjun.performClick();
        assertEquals(View.VISIBLE, arjun.findViewById(R.id.user_unselected).getVisibility());
        // the unfollow is stored before the screen is opened again
        assertTrue(AppRun.idleUntil(() -> followed("101") == 1));
        follow.findViewById(R.id.creator_continue).performClick();
        LogInTest.started(follow, "com.selmerio.live.Main_Menu.MainMenuActivity");

        AutoFollowActivity again = Robolectric.buildActivity(AutoFollowActivity.class, toAutoFollow).setup().get();
        RecyclerView left = again.findViewById(R.id.creator_recyclerView);
        assertTrue(AppRun.idleUntil(() -> left.getChildCount() == 1));
        assertEquals("arjun", ((TextView) left.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
    }

    /** How many users the backend says this user follows (the suggestions reply marks them). */
    private static int followed(String userId) {
        try {
            // Splitting with limit -1 keeps trailing empty parts, so the part count minus one
            // equals the number of matches, even when a match ends the text. A reply with two
            // followed users splits into three parts and gives 2.
            return AppRun.request("getMarkUserProfile", new JSONObject().put("fb_id", userId)).toString().split("\"follow_status\":\"1\"", -1).length - 1;
        } catch (JSONException e) {
            // A failure to build the JSON fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }
}
