/*
 * Opens the logged-in user's own profile from main menu tab 4, switches its inner tabs to the
 * liked section, and checks the three nested grids of liked shots, images and clips. setUp waits
 * until LikedVideosFragment exists and keeps the tab bar of its parent fragment, so tests can move
 * among the grids. like sends a like through AppUtils, then waits for the reply and for posted
 * main-thread work. tap lays a grid out at a fixed size so a row view exists to click.
 */
package app.liked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selmerio.live.AppRun;
import com.selmerio.live.Clips.WatchImages_New_F;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;
import com.selmerio.live.WatchVideos.WatchVideos_F;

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
import wallet.ProfileFragment;

/** The own profile's liked tab: liked shots, images and clips. */
@RunWith(RobolectricTestRunner.class)
public class LikedGridsTest {
    private LocalBackend backend;
    private ActivityController<MainMenuActivity> app;
    private TabLayout likedTabs;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        AppRun.logIn("101", "maya");
        app = AppRun.mainMenu();
        // Tab 4 of the menu is the profile, and tab 1 of the profile's own bar is the liked
        // section.
        MainMenuFragment.tabLayout.getTabAt(4).select();
        ProfileFragment profile = AppRun.find(app.get(), ProfileFragment.class);
        ((TabLayout) profile.getView().findViewById(R.id.tabs)).getTabAt(1).select();
        assertTrue(AppRun.idleUntil(() -> AppRun.find(app.get(), LikedVideosFragment.class) != null));
        // The tab bar for the three liked grids belongs to the parent of LikedVideosFragment, not
        // to the profile.
        likedTabs = AppRun.find(app.get(), LikedVideosFragment.class).getParentFragment().getView().findViewById(R.id.tabs);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void likedShotsOpenTheWatchScreenAndANewLikeReloadsThem() {
        LikedVideosFragment shots = AppRun.find(app.get(), LikedVideosFragment.class);
        // The backend data starts this user with one liked shot.
        assertTrue(AppRun.idleUntil(() -> shots.videos.size() == 1));
        tap(shots.recyclerView, 0);
        Intent watch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WatchVideos_F.class.getName(), watch.getComponent().getClassName());

        like("301", "shots");
        // The like only flags the shots grid; the pause and resume that follow make it reload,
        // after which it holds two shots.
        assertTrue(shots.needsRefresh);
        app.pause().resume();
        assertTrue(AppRun.idleUntil(() -> shots.videos.size() == 2));
    }

    @Test
    public void likedImagesAndClipsOpenTheirWatchScreens() {
        like("304", "images");
        likedTabs.getTabAt(1).select();
        LikedImagesFragment images = AppRun.find(app.get(), LikedImagesFragment.class);
        assertTrue(AppRun.idleUntil(() -> images.recyclerView.getAdapter().getItemCount() == 1));
        tap(images.recyclerView, 0);
        assertEquals(WatchImages_New_F.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        likedTabs.getTabAt(2).select();
        LikedClipsFragment clips = AppRun.find(app.get(), LikedClipsFragment.class);
        // No clip has been liked, so the clips grid shows its no-data layout.
        assertTrue(AppRun.idleUntil(() -> clips.getView().findViewById(R.id.no_data_layout).getVisibility() == android.view.View.VISIBLE));
    }

    /** Likes as the watch screens do, waiting for the reply (and the broadcast it sends). */
    private void like(String videoId, String type) {
        // A one-slot array lets the anonymous callback store either the success or the failure
        // text, and either one ends the wait.
        String[] reply = {null};
        AppUtils.likeVideo(app.get(), videoId, "1", type, new ApiCallback() {
            public void onSuccess(String response) {
                reply[0] = response;
            }

            public void onFail(String error) {
                reply[0] = error;
            }

            public void onListLoaded(ArrayList list) {
            }
        });
        assertTrue(AppRun.idleUntil(() -> reply[0] != null));
        // Idling after the reply delivers the broadcast the like sends, which is what sets
        // needsRefresh.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(RecyclerView grid, int position) {
        // Measuring and laying out at 1080 by 1920 creates view holders, so that
        // findViewHolderForAdapterPosition finds one in a grid that was never drawn.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
