package app.contest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selmerio.live.AppRun;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;
import com.selmerio.live.Splash_A;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.common.Constants;

/** Test helper: the app started from the launcher as maya (101), its home tab, and requests to the backend. */
final class HomeRun {
    static FragmentActivity menu;

    private HomeRun() {
    }

    static HomeFragment start() {
        AppRun.logIn("101", "maya");
        // The home tab reads the user id under a hidden prefs key that nothing in the app writes
        // (the log-in stores it as u_id only); the test supplies it, so that the follow, report and
        // diamonds requests of these tests carry the user (README, "Parts that stay as written").
        AppRun.prefs().edit().putString("", "101").commit();
        Constants.prefs = AppRun.prefs();
        reset();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.buildActivity(Splash_A.class).setup();
        Intent[] next = {null};
        assertTrue(idleUntil(() -> (next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                && Splash_A.videoList != null && !Splash_A.videoList.isEmpty()));
        menu = Robolectric.buildActivity(MainMenuActivity.class, next[0]).setup().get();
        HomeFragment[] home = {null};
        assertTrue(idleUntil(() -> (home[0] = AppRun.find(menu, HomeFragment.class)) != null && home[0].shotsRecycler.getChildCount() > 0));
        return home[0];
    }

    /** The feed's process-wide state as a fresh process has it (tests share one process). */
    static void reset() {
        AppRun.settle(); // a reply still on its way would otherwise reach the next test's fresh state
        Splash_A.selectedIndex = -1;
        Splash_A.videoList = null;
        Splash_A.events.clear(); // else the home tab shows (and may join the timer of) an earlier test's event
        Splash_A.currentEventId = "";
        Splash_A.pageNumber = 1;
        Splash_A.nextPageAtIndex = 9;
        HomeFragment.clipPage = 1;
        HomeFragment.imagePage = 1;
        HomeFragment.clipList = null;
        HomeFragment.imageList = null;
        HomeFragment.timeEventShown = false;
    }

    /** Waits like AppRun.idleUntil, letting the clock run 20 ms a step so views get laid out. */
    static boolean idleUntil(java.util.function.BooleanSupplier condition) {
        return AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    static View row(HomeFragment home, int position) {
        return home.shotsLayoutManager.findViewByPosition(position);
    }

    /** The screen the home tab put over the main menu. */
    static Fragment shown() {
        Fragment[] top = {null};
        AppRun.idleUntil(() -> (top[0] = menu.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment)) != null);
        return top[0];
    }

    /** The dialog fragment the home tab showed. */
    static Fragment dialog(Fragment host) {
        Fragment[] top = {null};
        AppRun.idleUntil(() -> !host.getChildFragmentManager().getFragments().isEmpty()
                && (top[0] = host.getChildFragmentManager().getFragments().get(0)) != null);
        return top[0];
    }

    /** The feed item of the given video as the backend lists it for maya. */
    static JSONObject video(String id) {
        try {
            return AppRun.request("showAllVideos_1", new JSONObject().put("fb_id", "101").put("video_id", id)).optJSONArray("msg").optJSONObject(0);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
