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
        Splash_A.currentEventId = ""; // a process-wide marker an earlier test's join may have left set
    }

    @After
    public void tearDown() {
        // The timers are static and run for the whole process otherwise.
        if (TimeSyncManager.updateTimer != null) TimeSyncManager.updateTimer.cancel();
        if (TimeSyncManager.countdownTimer != null) TimeSyncManager.countdownTimer.cancel();
        TimeSyncManager.updateTimer = TimeSyncManager.countdownTimer = null;
        TimeSyncManager.timerThread = null;
        Splash_A.currentEventId = "";
        Splash_A.timePassed = 0;
        backend.stop();
    }

    @Test
    public void aJoinedEventsTimerStartsFromTheServersTimeAndStoresItEachSecond() throws Exception {
        AppRun.request("participate", new JSONObject().put("u_id", "101").put("eventId", "401"));
        AppRun.request("updateTime", new JSONObject().put("u_id", "101").put("eventId", "401").put("time", "0:1:0"));
        org.robolectric.android.controller.ActivityController<?> menu = AppRun.mainMenu();
        // as the time contest screen does once the join is accepted (the home tab does it too for a joined event)
        new TimeSyncManager().startLiveTimer("401");
        assertTrue(AppRun.idleUntil(() -> "401".equals(Splash_A.currentEventId)));
        assertTrue(AppRun.idleUntil(() -> AppRun.prefs().getLong("time_passed", 0L) >= 61000)); // one minute from the server, then ticks
        // the 30-second report sends the elapsed time back, as the next start reads it
        JSONObject live = AppRun.request("ifParticipateThenStartLive", new JSONObject().put("u_id", "101").put("eventId", "401"));
        assertTrue(live.getString("time"), live.getString("time").matches("0:1:\\d+"));
        // leaving after a reply that listed no enabled event still archives the live event's time
        Splash_A.events.clear();
        menu.pause().stop().destroy();
    }
}
