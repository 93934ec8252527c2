package wallet;

import static org.junit.Assert.assertTrue;

import com.selmerio.live.AppRun;
import com.selmerio.live.Splash_A;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.LocalBackend;

/** The live-event timer a joined time contest starts when the app opens. */
@RunWith(RobolectricTestRunner.class)
public class LiveTimerTest {
    private LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        AppRun.logIn("101", "maya");
        // The home tab reads the user id under its hidden prefs key; the login stores it there too.
        AppRun.prefs().edit().putString("", "101").commit();
        // Process-wide markers an earlier test's home tab may have left set.
        Splash_A.currentEventId = "";
        app.contest.HomeFragment.timeEventShown = false;
        Splash_A.videoList = null;
    }

    @After
    public void tearDown() {
        // The timers are static and run for the whole process otherwise.
        if (TimeSyncManager.updateTimer != null) TimeSyncManager.updateTimer.cancel();
        if (TimeSyncManager.countdownTimer != null) TimeSyncManager.countdownTimer.cancel();
        TimeSyncManager.updateTimer = TimeSyncManager.countdownTimer = null;
        TimeSyncManager.timerThread = null;
        Splash_A.currentEventId = "";
        Splash_A.startTime = 0;
        backend.stop();
    }

    @Test
    public void aJoinedEventStartsTheTimerFromTheServersTimeAndStoresItEachSecond() throws Exception {
        AppRun.request("participate", new JSONObject().put("u_id", "101").put("eventId", "401"));
        AppRun.mainMenu();
        assertTrue(AppRun.idleUntil(() -> "401".equals(Splash_A.currentEventId)));
        assertTrue(AppRun.idleUntil(() -> AppRun.prefs().getLong("time_passed", 0L) >= 1000));
    }
}
