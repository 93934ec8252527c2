/*
 * Follows the discover tab's first banner into the tag page. It checks the title, the contest box
 * and gift price, the shots and clips tabs, the show-more link to the contest screen, and that
 * paging stops after an empty page. A recreate must bring back the shots tab with the tag's single
 * video. Every wait goes through runUntil, which also moves the main looper's clock.
 */
package app.tagged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selmerio.live.AppRun;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;
import com.selmerio.live.Taged.ContestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.home.MainMenuFragment;

import backend.LocalBackend;

/** The tag page, opened from the "#dance" banner of the discover tab. */
@RunWith(RobolectricTestRunner.class)
public class TagPageTest {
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
    public void aTagBannerOpensTheTagPageWithItsContestAndItsVideos() {
        AppRun.logIn("101", "maya");
        ActivityController<MainMenuActivity> app = AppRun.mainMenu();
        MainMenuActivity main = app.get();
        // Tab 1 of the main menu is the discover tab that holds the banner pager.
        MainMenuFragment.tabLayout.getTabAt(1).select();
        ViewPager[] banners = {null};
        // The one-slot array lets the lambda keep the pager it found.
        assertTrue(runUntil(() -> (banners[0] = main.findViewById(R.id.bannerViewPager)) != null && banners[0].getAdapter() != null
                && banners[0].getAdapter().getCount() > 2));
        // the page the pager shows first: the first banner, "#dance"
        ((View) banners[0].getAdapter().instantiateItem(banners[0], banners[0].getCurrentItem())).findViewById(R.id.bannerSlider).performClick();
        TagMainFragment[] tagPages = {null};
        assertTrue(runUntil(() -> (tagPages[0] = AppRun.find(main, TagMainFragment.class)) != null && tagPages[0].getView() != null));
        TagMainFragment tagPage = tagPages[0];
        View page = tagPage.getView();
        assertEquals("#dance", ((TextView) page.findViewById(R.id.tag_title_txt)).getText().toString());
        assertTrue(runUntil(() -> page.findViewById(R.id.contest_layout).getVisibility() == View.VISIBLE));
        assertEquals("500", ((TextView) page.findViewById(R.id.gift_price)).getText().toString());
        RecyclerView shots = page.findViewById(R.id.recylerview);
        assertTrue(runUntil(() -> shots.getAdapter() != null && shots.getAdapter().getItemCount() == 1));
        TagVideosFragment shotsTab = AppRun.find(tagPage.getChildFragmentManager(), TagVideosFragment.class);
        AppRun.scrolledAtEnd(shots); // page 2 is empty
        // Lets the empty page-2 reply land before the second scroll. The loader then staying
        // INVISIBLE shows that no page 3 was asked for.
        AppRun.settle();
        AppRun.scrolledAtEnd(shots);
        assertEquals(View.INVISIBLE, shotsTab.loaderLayout.getVisibility());

        ((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(2);
        RecyclerView[] clips = {null};
        assertTrue(runUntil(() -> {
            for (Fragment tab : tagPage.getChildFragmentManager().getFragments())
                if (tab instanceof TaggedClipsFragment) clips[0] = tab.getView().findViewById(R.id.recylerview);
            return clips[0] != null && clips[0].getAdapter().getItemCount() == 1;
        }));

        // Show more opens the contest screen with the tag as its heading; the intent is read from
        // the application's shadow.
        page.findViewById(R.id.shomore).performClick();
        Intent contest = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContestActivity.class.getName(), contest.getComponent().getClassName());
        assertEquals("#dance", contest.getStringExtra("heading"));

        // a turn of the phone keeps the shots of #dance alone
        app.recreate();
        TagVideosFragment[] restored = {null};
        // After recreate the old fragment is gone, so the restored shots tab is looked up through
        // the new activity.
        assertTrue(runUntil(() -> (restored[0] = AppRun.find(app.get(), TagVideosFragment.class)) != null
                && restored[0].videos.size() == 1));
    }

    /** Like AppRun.idleUntil, but the main looper's clock moves on too, so new rows get laid out and short delays run. */
    private static boolean runUntil(BooleanSupplier condition) {
        return AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }
}
