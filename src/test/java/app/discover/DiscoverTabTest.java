/*
 * Opens the main menu as user 101, selects tab 1 and checks the discover tab. The checks cover the
 * sections in DiscoverFragment's static fields, the explore grid, the top creators row, the search
 * screen, refresh and the login broadcast. openTab waits until the grid has two cells and there
 * are seven sections. Each test then clicks into the tab and finds what it opened either through
 * the next started activity or through the fragment in the main menu container. Waits use
 * runUntil, which moves the looper clock 20 ms a step, and the search tests add real sleeps. A
 * LocalBackend is started before and stopped after each test.
 */
package app.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.AppRun;
import com.selmerio.live.Discover.HashtagDetailsActivity;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;
import com.selmerio.live.WatchVideos.WatchVideos_F;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.common.ApiClient;
import app.home.MainMenuFragment;
import app.search.SearchFragment;
import backend.LocalBackend;
import wallet.ProfileFragment;

/** Tab 1 of the main menu: banners, explore grid, top creators, the section rows and what they open. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {
    private LocalBackend backend;
    /**
     * The controller is kept so that a test can drive the activity through pause, stop and
     * destroy.
     */
    private ActivityController<MainMenuActivity> app;
    private MainMenuActivity main;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Maya's discover tab from the app's start, once its three requests are answered (she sees videos 301 and 302). */
    private DiscoverFragment openTab() {
        AppRun.logIn("101", "maya");
        app = AppRun.mainMenu();
        main = app.get();
        MainMenuFragment.tabLayout.getTabAt(1).select();
        DiscoverFragment discover = AppRun.find(main, DiscoverFragment.class);
        RecyclerView grid = discover.getView().findViewById(R.id.trending_hash_tag_recylerview);
        // The two cells are videos 301 and 302. Seven sections means every request the tab makes
        // has been answered.
        assertTrue(runUntil(() -> grid.getChildCount() == 2 && DiscoverFragment.sections.size() == 7));
        return discover;
    }

    private Fragment top() {
        Fragment[] top = {null};
        // The result is null if the wait ends with the container still empty.
        runUntil(() -> (top[0] = main.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment)) != null);
        return top[0];
    }

    @Test
    public void theTabShowsBannersTheGridCreatorsAndOneRowPerHashtagThatTheTextFilters() {
        DiscoverFragment discover = openTab();
        int[] types = new int[DiscoverFragment.sections.size()];
        for (int i = 0; i < types.length; i++) types[i] = DiscoverFragment.sections.get(i).getType();
        // stories, banners, #dance #sunny #night, the creators maya does not follow, the marked video
        assertEquals("[0, 1, 2, 2, 2, 3, 4]", Arrays.toString(types));
        // Index 1 of the stories section is the logged-in user's own cell, identified by the path
        // of their picture.
        assertTrue(DiscoverFragment.sections.get(0).tags.get(1).getId().endsWith("/media/pic_101.png")); // maya's story cell: her picture
        assertEquals(2, DiscoverFragment.sections.get(1).getBanners().size());
        assertEquals("#dance", DiscoverFragment.sections.get(2).label);
        assertEquals(2, DiscoverFragment.topCreatorsAdapter.getItemCount());

        ((EditText) discover.getView().findViewById(R.id.search_edit)).setText("nig");
        RecyclerView sections = discover.getView().findViewById(R.id.recylerview);
        // Typing filters the sections list down to a single matching row.
        assertTrue(runUntil(() -> sections.getAdapter().getItemCount() == 1));
    }

    @Test
    public void theGridOpensTheVideoAndItsOwnersProfileAndAHashtagRowItsPage() {
        DiscoverFragment discover = openTab();
        RecyclerView grid = discover.getView().findViewById(R.id.trending_hash_tag_recylerview);
        // Clicking the second cell starts WatchVideos_F at position 1, the cell's own index.
        grid.getChildAt(1).findViewById(R.id.thumb_image).performClick();
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WatchVideos_F.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.getIntExtra("position", -1));

        RecyclerView sections = discover.getView().findViewById(R.id.recylerview);
        // Rows 0 and 1 are the stories and banners, so index 2 is the first hashtag row, #dance.
        assertTrue(runUntil(() -> sections.getChildCount() >= 3));
        sections.getChildAt(2).findViewById(R.id.title).performClick();
        Intent tag = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("#dance", tag.getStringExtra("title"));
        // The page is built from the captured intent, and its grid shows the one video tagged
        // #dance.
        HashtagDetailsActivity page = Robolectric.buildActivity(HashtagDetailsActivity.class, tag).setup().get();
        RecyclerView tagGrid = page.findViewById(R.id.recylerview);
        assertTrue(runUntil(() -> tagGrid.getChildCount() == 1));

        // The profile icon of the second cell opens its owner's profile, user 102.
        grid.getChildAt(1).findViewById(R.id.profileicon).performClick();
        Fragment profile = top();
        assertTrue(profile instanceof ProfileFragment);
        assertEquals("102", profile.getArguments().getString("user_id"));
    }

    @Test
    public void followingATopCreatorDropsThemFromTheRow() {
        DiscoverFragment discover = openTab();
        RecyclerView creators = discover.getView().findViewById(R.id.topcreatorsrv);
        // Both creators that user 101 does not follow are laid out before one of them is followed.
        assertTrue(runUntil(() -> creators.getChildCount() == 2));
        creators.getChildAt(0).findViewById(R.id.follow_btn).performClick();
        // the row goes 200 ms after the follow is answered
        assertTrue(runUntil(() -> {
            // Each step here moves the clock 20 + 50 = 70 ms, so the 200 ms removal delay passes
            // within about three steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return creators.getAdapter().getItemCount() == 1;
        }));
    }

    @Test
    public void theSearchBoxOpensTheSearchWhoseTabsListWhatTheLastSearchMatches() throws InterruptedException {
        DiscoverFragment discover = openTab();
        discover.getView().findViewById(R.id.search_layout).performClick();
        SearchFragment search = (SearchFragment) top();
        // The single letter "a" matches entries in all three tabs.
        search("a", search);
        // users maya, arjun, lena; sounds Sunny Beat, Rain Walk
        assertTrue(runUntil(() -> tabCounts(search)[0] == 3 && tabCounts(search)[1] > 0 && tabCounts(search)[2] == 2));
        search("night", search);
        // no user; video 302 "City lights #night"; sound Night Drive
        assertTrue(runUntil(() -> Arrays.equals(tabCounts(search), new int[]{0, 1, 1})));

        // typed, then left within the second: the search that was due runs on no screen
        ((EditText) search.getView().findViewById(R.id.search_edit)).setText("rain");
        main.getSupportFragmentManager().popBackStackImmediate();
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The test passes only if the pending search, which fires after the pop, leaves the
        // fragment detached.
        assertFalse(search.isAdded());
    }

    @Test
    public void aRefreshThatFindsNoVideosEmptiesTheGrid() throws Exception {
        DiscoverFragment discover = openTab();
        // Both seeded videos are deleted on the server, so the refresh gets an empty list.
        AppRun.request("deleteVideo", new JSONObject().put("video_id", "301"));
        AppRun.request("deleteVideo", new JSONObject().put("video_id", "302"));
        AppRun.pullToRefresh(discover.refreshLayout);
        RecyclerView grid = discover.getView().findViewById(R.id.trending_hash_tag_recylerview);
        assertTrue(runUntil(() -> !discover.refreshLayout.isRefreshing() && grid.getChildCount() == 0));
    }

    /**
     * Only sets the text and lets both kinds of time pass. The results are checked by the caller.
     */
    private static void search(String text, SearchFragment search) throws InterruptedException {
        ((EditText) search.getView().findViewById(R.id.search_edit)).setText(text);
        // the search runs a second after the last key, once more than half a second has really passed
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The rows of the Users, Videos and Sounds tabs. */
    private static int[] tabCounts(SearchFragment search) {
        // A -1 marks a tab whose view does not exist yet. The loop reads at most three child
        // fragments and takes them as Users, Videos and Sounds, in that order.
        int[] counts = {-1, -1, -1};
        for (int i = 0; i < 3 && i < search.getChildFragmentManager().getFragments().size(); i++) {
            Fragment tab = search.getChildFragmentManager().getFragments().get(i);
            if (tab.getView() != null) counts[i] = ((RecyclerView) tab.getView().findViewById(R.id.recylerview)).getAdapter().getItemCount();
        }
        return counts;
    }

    @Test
    public void aLoginBroadcastReloadsTheTabTheNextTimeItShows() throws Exception {
        DiscoverFragment discover = openTab();
        // maya follows arjun elsewhere: the creators row keeps him until a reload
        JSONObject follow = new JSONObject().put("fb_id", "101").put("followed_fb_id", "102").put("status", "1");
        String[] reply = {null};
        // The follow is posted through ApiClient directly, outside the tab, so the tab's shown
        // data does not know about it.
        ApiClient.post(main, "https://api.videoapp.example/api/follow_users", follow, r -> reply[0] = r);
        assertTrue(runUntil(() -> reply[0] != null));
        MainMenuFragment.tabLayout.getTabAt(0).select();
        MainMenuFragment.tabLayout.getTabAt(1).select();
        Thread.sleep(300);
        // A condition that is already true runs exactly one 20 ms step.
        runUntil(() -> true);
        // Switching tabs alone, even after 300 ms of real time, does not reload, so both creators
        // remain.
        assertEquals(2, DiscoverFragment.topCreatorsAdapter.getItemCount());

        // After the login broadcast, the next time the tab is shown it reloads, and the followed
        // creator drops out.
        main.sendBroadcast(new Intent("login"));
        runUntil(() -> true);
        MainMenuFragment.tabLayout.getTabAt(0).select();
        MainMenuFragment.tabLayout.getTabAt(1).select();
        assertTrue(runUntil(() -> DiscoverFragment.topCreatorsAdapter.getItemCount() == 1));

        // the tab's login receiver goes with its view
        app.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.getBroadcastReceiver() == discover.loginReceiver));
    }

    /** Like AppRun.idleUntil, but the main looper's clock moves on too, so new rows get laid out and short delays run. */
    private static boolean runUntil(BooleanSupplier condition) {
        // The condition is checked only after each 20 ms clock step, so at least one step always
        // runs.
        return AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }
}
