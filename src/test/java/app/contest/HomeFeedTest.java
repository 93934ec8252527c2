/*
 * Drives the home tab's shots, clips and images feeds against a LocalBackend started fresh for
 * each test, and checks the recyclers, the static Splash_A and HomeFragment fields and the refresh
 * layout after each action. HomeRun.start logs in as user 101 and runs the splash screen until it
 * has a non-empty video list. It then opens the main menu and waits until the home tab has laid
 * out its first shots row. Tear-down calls HomeRun.reset before stopping the backend, because the
 * feed's static fields outlive a test in the shared process.
 */
package app.contest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selmerio.live.AppRun;
import com.selmerio.live.R;
import com.selmerio.live.Splash_A;
import com.selmerio.live.Accounts.UserLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.LocalBackend;

/** Home tab, shots/clips/images feeds: load, page, refresh, retry, categories, following. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /**
     * Gives a test its own directory, removed after the test, for a rewritten seed file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A test may replace this with a backend started on another seed, and tearDown stops whichever
     * instance is current at that point.
     */
    private LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
    }

    @After
    public void tearDown() {
        // Reset runs first, so a reply still in flight settles while the backend that sends it is
        // still up.
        HomeRun.reset();
        backend.stop();
    }

    @Test
    public void theShotsFeedShowsTheSplashListAndPlaysTheVisibleItem() {
        HomeFragment home = HomeRun.start();
        // The default seed gives two videos, and the first row belongs to author 102 and shows one
        // like.
        assertEquals(2, home.shotsRecycler.getAdapter().getItemCount());
        assertEquals("arjun", ((TextView) HomeRun.row(home, 0).findViewById(R.id.username)).getText().toString());
        assertEquals("1", ((TextView) HomeRun.row(home, 0).findViewById(R.id.like_txt)).getText().toString());
        // The first visible video becomes the selected one without any scrolling.
        assertEquals("302", home.selectedVideoId);
        assertTrue(home.player.h());
    }

    @Test
    public void scrollingToTheLastItemOfAPageAppendsTheNextPage() throws Exception {
        // The running backend is stopped first, since a second LocalBackend is started on the
        // rewritten seed below.
        backend.stop();
        // The default seed is read relative to the working directory. Adding 23 videos by author
        // 102, with ids "90" to "922", gives 2 + 23 = 25 in all, which is more than one page.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/backend/seed.json").toPath()), StandardCharsets.UTF_8));
        JSONArray videos = seed.getJSONArray("videos");
        for (int i = 0; i < 23; i++) videos.put(new JSONObject().put("id", "9" + i).put("fb_id", "102").put("description", "clip " + i));
        File file = folder.newFile("seed.json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        backend = LocalBackend.start(file.getPath());
        HomeFragment home = HomeRun.start();
        // The first page holds 20 of the 25 videos.
        assertEquals(20, Splash_A.videoList.size());
        home.shotsRecycler.scrollToPosition(4);
        // Selection follows the scroll: both the static index and the fragment's selected id must
        // move to row 4.
        assertTrue(HomeRun.idleUntil(() -> Splash_A.selectedIndex == 4 && home.selectedVideoId.equals(Splash_A.videoList.get(4).videoId)));
        assertNull(Splash_A.videoList.get(8).nativeAd); // the ad asked for row 8 is not filled here
        // Row 9 equals the nextPageAtIndex that HomeRun.reset sets. Reaching it requests page 2,
        // which brings the remaining 25 - 20 = 5 videos and moves pageNumber from 1 to 2.
        home.shotsRecycler.scrollToPosition(9);
        assertTrue(HomeRun.idleUntil(() -> Splash_A.videoList.size() == 25));
        assertEquals(2, Splash_A.pageNumber);
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() throws Exception {
        HomeFragment home = HomeRun.start();
        // User 103 likes video 302 straight on the server, so the first page differs after a
        // reload and its like count reads 2 instead of 1.
        AppRun.request("likeDislikeVideo", new JSONObject().put("fb_id", "103").put("video_id", "302").put("action", "1"));
        // No swipe gesture is simulated. Instead, the listener is read by reflection from
        // SwipeRefreshLayout's private mListener field and invoked directly. getDeclaredField
        // throws NoSuchFieldException if the library names that field differently.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.refreshLayout)).onRefresh();
        // Once the new count shows, the refresh indicator must also have been switched off.
        assertTrue(HomeRun.idleUntil(() -> Splash_A.videoList.get(0).likeCount.equals("2")));
        assertFalse(home.refreshLayout.isRefreshing());
    }

    @Test
    public void theNoInternetRetryReloadsTheFeed() {
        HomeFragment home = HomeRun.start();
        // The reload is detected by identity: a retry is expected to put a new list object into
        // Splash_A.videoList rather than change the old one.
        Object before = Splash_A.videoList;
        home.retryButton.performClick();
        // The indicator is on as soon as the click returns, before any reply arrives.
        assertTrue(home.refreshLayout.isRefreshing());
        assertTrue(HomeRun.idleUntil(() -> Splash_A.videoList != before && !home.refreshLayout.isRefreshing()));
        assertEquals(2, home.shotsRecycler.getAdapter().getItemCount());
    }

    @Test
    public void theClipsAndImagesTabsLoadTheirListsAndPageOnwards() {
        HomeFragment home = HomeRun.start();
        home.clipsText.performClick();
        assertEquals(View.VISIBLE, home.clipsRecycler.getVisibility());
        // The seed has one clip, so one row appears.
        assertTrue(HomeRun.idleUntil(() -> home.clipsRecycler.getChildCount() == 1));
        // Scrolling far past the single row and then firing the end-of-list callback a second time
        // must leave clipPage at 2, not 3.
        home.clipsRecycler.scrollBy(0, 5000);
        AppRun.scrolledAtEnd(home.clipsRecycler); // a second callback while page 2 loads asks for no other page
        assertEquals(2, HomeFragment.clipPage);
        // The loader hides once page 2 is answered. The list still holds one clip, so page 2 added
        // nothing.
        assertTrue(HomeRun.idleUntil(() -> home.loaderLayout.getVisibility() == View.INVISIBLE));
        assertEquals(1, HomeFragment.clipList.size());
        // Opening the images tab hides the clips list with GONE. The same paging check then
        // repeats with imagePage.
        home.imagesText.performClick();
        assertEquals(View.GONE, home.clipsRecycler.getVisibility());
        assertTrue(HomeRun.idleUntil(() -> home.imagesRecycler.getChildCount() == 1));
        home.imagesRecycler.scrollBy(0, 5000);
        AppRun.scrolledAtEnd(home.imagesRecycler);
        assertEquals(2, HomeFragment.imagePage);
        assertTrue(HomeRun.idleUntil(() -> home.loaderLayout.getVisibility() == View.INVISIBLE));
        assertEquals(1, HomeFragment.imageList.size());
    }

    @Test
    public void aCategoryChipIsHighlightedAndReloadsTheFeed() {
        HomeFragment home = HomeRun.start();
        home.loveButton.performClick();
        // The chosen chip turns theme_yellow and gets its underline, while the "all" underline is
        // removed.
        assertEquals(home.getResources().getColor(R.color.theme_yellow), home.loveButton.getCurrentTextColor());
        assertEquals(View.VISIBLE, home.loveLine.getVisibility());
        assertEquals(View.GONE, home.allLine.getVisibility());
        assertTrue(HomeRun.idleUntil(() -> !home.refreshLayout.isRefreshing()));
    }

    @Test
    public void theFollowingFeedNeedsALogin() {
        HomeFragment home = HomeRun.start();
        home.followingButton.performClick();
        // While logged in, the first click shows the following underline and hides the related one
        // with INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, home.followingLine.getVisibility());
        assertEquals(View.INVISIBLE, home.relatedLine.getVisibility());
        // After is_login is set to false in the prefs, the same click starts UserLoginActivity
        // instead of switching the feed.
        AppRun.prefs().edit().putBoolean("is_login", false).commit();
        home.followingButton.performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
