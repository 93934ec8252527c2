/*
 * User 101 blocks user 102 through the app's API, then opens the blocked users screen. The test
 * checks the listed row, the unblock toast, and that the row goes away even with a second tap on
 * unblock before the first reply.
 */
package com.selmerio.live.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.AppRun;
import com.selmerio.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.common.ApiCallback;
import app.common.AppUtils;
import app.common.Constants;
import backend.LocalBackend;

/** Settings' blocked users: the list of users I blocked, and unblocking one. */
@RunWith(RobolectricTestRunner.class)
public class BlockedUsersTest {
    private LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        AppRun.logIn("101", "maya");
        // Set after logging in, so code that reads the shared static prefs sees user 101.
        Constants.prefs = AppRun.prefs();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void blockedUserIsListedAndUnblockRemovesTheRow() {
        boolean[] blocked = {false};
        AppUtils.blockUser(RuntimeEnvironment.getApplication(), "101", "102", new ApiCallback() {
            public void onSuccess(String response) {
                blocked[0] = true;
            }

            public void onFail(String error) {
            }

            public void onListLoaded(ArrayList list) {
            }
        });
        // The screen opens only once the block is stored, so its first load includes it.
        assertTrue(AppRun.idleUntil(() -> blocked[0]));

        BlockedUsersActivity screen = Robolectric.buildActivity(BlockedUsersActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.creator_recyclerView);
        assertTrue(AppRun.idleUntil(() -> rows.getChildCount() == 1));
        // The blocked user's name is shown in the view with id user_followers.
        assertEquals("arjun", ((TextView) rows.getChildAt(0).findViewById(R.id.user_followers)).getText().toString());
        View unblock = rows.getChildAt(0).findViewById(R.id.unblock);
        unblock.performClick();
        unblock.performClick(); // a second tap before the first reply
        assertTrue(AppRun.idleUntil(() -> "User unblocked successfully".equals(ShadowToast.getTextOfLatestToast())));
        // After both taps the list must end empty.
        assertTrue(AppRun.idleUntil(() -> rows.getChildCount() == 0));
    }
}
