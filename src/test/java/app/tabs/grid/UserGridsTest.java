/*
 * Opens profiles over the main menu against a local backend and checks their post tabs: tab 1
 * holds images, tab 2 holds clips, and the main menu's tab 4 holds the logged-in user's own shots.
 * The tests cover the empty view, opening the clips screen from a tapped clip, and keeping another
 * user's posts across a recreate. They also check that paging stops after an empty page and that
 * the grid reloads after a delete and a newVideo broadcast.
 */
package app.tabs.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selmerio.live.AppRun;
import com.selmerio.live.Clips.WatchClips_New_F;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.common.ApiCallback;
import app.common.AppUtils;
import app.home.MainMenuFragment;
import backend.LocalBackend;
import wallet.AltTabsFragment;
import wallet.ProfileFragment;

/** The grids of a profile's own posts (shots, images, clips). */
@RunWith(RobolectricTestRunner.class)
public class UserGridsTest {
    private LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The given user's profile over the main menu, once its post tabs are up. */
    private static ProfileFragment openProfile(MainMenuActivity menu, String userId) {
        ProfileFragment profile = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        profile.setArguments(args);
        // The commit is asynchronous, so the wait below also lets the transaction run before the
        // tabs child is looked for.
        menu.getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.MainMenuFragment, profile).commit();
        AppRun.idleUntil(() -> AppRun.find(profile.getChildFragmentManager(), AltTabsFragment.class) != null);
        return profile;
    }

    @Test
    public void aUsersClipsOpenTheClipsScreenAndNoImagesShowTheEmptyView() {
        AppRun.logIn("102", "arjun");
        ActivityController<MainMenuActivity> app = AppRun.mainMenu();
        MainMenuActivity menu = app.get();
        // User 102 views user 101's profile, so the grids must ask for 101's posts, not the
        // viewer's.
        ProfileFragment profile = openProfile(menu, "101");
        TabLayout tabs = AppRun.find(profile.getChildFragmentManager(), AltTabsFragment.class).getView().findViewById(R.id.tabs);

        tabs.getTabAt(1).select();
        UserImagesFragment images = AppRun.find(profile.getChildFragmentManager(), UserImagesFragment.class);
        assertTrue(AppRun.idleUntil(() -> images.getView().findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE));

        tabs.getTabAt(2).select();
        UserVideosFragment clips = AppRun.find(profile.getChildFragmentManager(), UserVideosFragment.class);
        assertTrue(AppRun.idleUntil(() -> clips.videos.size() == 1));
        tap(clips.recyclerView, 0);
        Intent watch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WatchClips_New_F.class.getName(), watch.getComponent().getClassName());

        // a turn of the phone keeps maya's posts on her profile, not the viewer's
        app.recreate();
        // A one-slot array lets the lambda hand back the restored fragment. The profile is found
        // again through the recreated activity's container, because the old references belong to
        // the destroyed activity.
        UserVideosFragment[] restored = {null};
        assertTrue(AppRun.idleUntil(() -> app.get().getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment) != null
                && (restored[0] = AppRun.find(app.get().getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment).getChildFragmentManager(),
                        UserVideosFragment.class)) != null && restored[0].videos.size() == 1));
    }

    @Test
    public void aUsersImagesStopAskingPastTheLastPage() {
        AppRun.logIn("101", "maya");
        // User 103's images answer with one item on page 1 and nothing on page 2.
        ProfileFragment profile = openProfile(AppRun.mainMenu().get(), "103");
        TabLayout tabs = AppRun.find(profile.getChildFragmentManager(), AltTabsFragment.class).getView().findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        UserImagesFragment images = AppRun.find(profile.getChildFragmentManager(), UserImagesFragment.class);
        assertTrue(AppRun.idleUntil(() -> images.items.size() == 1));
        // Measure and layout make the grid bind its rows, so the scroll helper can see the last
        // one.
        images.recyclerView.measure(0, 0);
        images.recyclerView.layout(0, 0, 1080, 20000); // the whole grid on screen
        AppRun.scrolledAtEnd(images.recyclerView); // page 2 is empty
        assertTrue(AppRun.idleUntil(() -> images.loaderLayout.getVisibility() == View.INVISIBLE)); // its reply is in
        // Laid out again after the empty reply, before scrolling to the end a second time.
        images.recyclerView.layout(0, 0, 1080, 20000);
        AppRun.scrolledAtEnd(images.recyclerView);
        // Checked at once, without waiting. A further request would show the loader, so INVISIBLE
        // here with one item means no page 3 was asked for.
        assertEquals(View.INVISIBLE, images.loaderLayout.getVisibility());
        assertEquals(1, images.items.size());
    }

    @Test
    public void theOwnShotsReloadAfterANewVideoBroadcast() {
        AppRun.logIn("101", "maya");
        ActivityController<MainMenuActivity> app = AppRun.mainMenu();
        MainMenuActivity menu = app.get();
        // Tab 4 of the main menu holds the logged-in user's own shots.
        MainMenuFragment.tabLayout.getTabAt(4).select();
        UserVideosFragment2 shots = AppRun.find(menu, UserVideosFragment2.class);
        assertTrue(AppRun.idleUntil(() -> shots.items.size() == 1));

        String[] reply = {null};
        // Deletes the only shot, 301, through the app's own API call; only onSuccess matters here.
        AppUtils.deleteVideo(menu, "301", new ApiCallback() {
            public void onSuccess(String response) {
                reply[0] = response;
            }

            public void onFail(String error) {
            }

            public void onListLoaded(ArrayList list) {
            }
        });
        assertTrue(AppRun.idleUntil(() -> reply[0] != null));
        // The broadcast is delivered when the main looper idles. The pause and resume that follow
        // then give the fragment a turn before the grid must be empty and show its no-data view.
        menu.sendBroadcast(new Intent("newVideo"));
        shadowOf(Looper.getMainLooper()).idle();
        app.pause().resume();
        assertTrue(AppRun.idleUntil(() -> shots.items.isEmpty()
                && shots.getView().findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE));
    }

    /**
     * Lays the grid out at 1080 by 1920 so the holder at the position exists. Without a layout,
     * findViewHolderForAdapterPosition returns null and the click throws.
     */
    static void tap(RecyclerView grid, int position) {
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
