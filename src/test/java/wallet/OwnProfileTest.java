/*
 * One test walks user 101's own profile tab against a fresh LocalBackend. It checks the name and
 * fan count, then the shots grid, whose first cell starts the watch screen at position 0. It then
 * opens the settings button and the following list, which must show its empty-state view.
 */
package wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.selmerio.live.AppRun;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;
import com.selmerio.live.WatchVideos.WatchVideos_F;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.MainMenuFragment;
import app.users.UserListFragment;
import app.tabs.grid.UserVideosFragment2;
import backend.LocalBackend;

/** Tab 4: the signed-in user's own profile, its grid of shots and the settings sheet. */
@RunWith(RobolectricTestRunner.class)
public class OwnProfileTest {
    private LocalBackend backend;

    @Before
    public void setUp() {
        // Only the backend starts here; the test logs in itself before opening the menu.
        backend = LocalBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theProfileTabShowsTheUserAndTheirShotsOpenInTheWatchScreen() {
        AppRun.logIn("101", "maya");
        MainMenuActivity menu = AppRun.mainMenu().get();
        MainMenuFragment.tabLayout.getTabAt(4).select();

        ProfileFragment profile = AppRun.find(menu, ProfileFragment.class);
        assertTrue(AppRun.idleUntil(() -> profile.usernameText.getText().toString().equals("Maya Rao")));
        assertEquals("2", profile.fanCountText.getText().toString());

        UserVideosFragment2 shots = AppRun.find(menu, UserVideosFragment2.class);
        assertTrue(AppRun.idleUntil(() -> shots.items.size() == 1));
        // A RecyclerView has no view holders until it is measured and laid out; 1080 by 1920 gives
        // the first cell a place so it can be found and clicked.
        shots.recyclerView.measure(0, 0);
        shots.recyclerView.layout(0, 0, 1080, 1920);
        shots.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Read from the application's shadow, which records the activities started in this
        // process.
        Intent watch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WatchVideos_F.class.getName(), watch.getComponent().getClassName());
        assertEquals(0, watch.getIntExtra("position", -1));

        AppRun.find(menu, EditProfileFragment2.class).getView().findViewById(R.id.setting_btn).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.find(menu, SettingsFragment.class) != null));

        profile.getView().findViewById(R.id.following_layout).performClick();
        // no_user being visible means the following list came back empty for this user.
        assertTrue(AppRun.idleUntil(() -> AppRun.find(menu, UserListFragment.class) != null
                && AppRun.find(menu, UserListFragment.class).getView().findViewById(R.id.no_user).getVisibility() == View.VISIBLE));
    }
}
