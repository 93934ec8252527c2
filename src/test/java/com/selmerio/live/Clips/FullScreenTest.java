/*
 * Opens the full-screen video and image activities with hand-built intents carrying a media URL,
 * video_id and allowDownload, against a local backend with user 102 logged in. openVideo adds
 * allowDownload only when it is given, so the case of a missing extra can be tested; views reads
 * an id's view count from the backend's showAllVideos_1 response. The tests cover downloading into
 * the app folder, when the download button is visible, rotation with a lock, and an image view
 * being counted.
 */
package com.selmerio.live.Clips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.selmerio.live.AppRun;
import com.selmerio.live.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.common.AppUtils;
import backend.LocalBackend;

/** Full-screen video and image, opened with the extras the watch screens and the feed put. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {
    private LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        AppRun.logIn("102", "arjun");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private FullScreenVideo_A openVideo(String allowDownload) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenVideo_A.class)
                .putExtra("video_url", backend.baseUrl() + "/media/video_303.mp4").putExtra("video_id", "303");
        // A null argument leaves the extra out entirely, which differs from passing "0".
        if (allowDownload != null) intent.putExtra("allowDownload", allowDownload);
        return Robolectric.buildActivity(FullScreenVideo_A.class, intent).setup().get();
    }

    private static int views(String id) throws Exception {
        // Follows msg[0].count.view, so the response is expected to list the requested video
        // first.
        return AppRun.request("showAllVideos_1", new JSONObject().put("video_id", id)).getJSONArray("msg").getJSONObject(0).getJSONObject("count").getInt("view");
    }

    @Test
    public void anAllowedClipDownloadsIntoTheAppFolder() {
        FullScreenVideo_A screen = openVideo("1");
        View download = screen.findViewById(R.id.download);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        File saved = new File(AppUtils.getAppFolder(screen) + "VideoApp/303.mp4");
        // The download runs asynchronously, so the test polls with the looper running until the
        // saved file has content instead of checking once.
        assertTrue(AppRun.idleUntil(() -> saved.length() > 0));
    }

    @Test
    public void withoutAllowDownloadThereIsNoDownload() {
        assertEquals(View.GONE, openVideo(null).findViewById(R.id.download).getVisibility());
        // Both a missing extra and "0" must hide the button.
        assertEquals(View.GONE, openVideo("0").findViewById(R.id.download).getVisibility());
    }

    @Test
    public void rotateTurnsTheScreenUnlessLocked() {
        FullScreenVideo_A screen = openVideo("1");
        screen.findViewById(R.id.zoom).performClick();
        // The first zoom tap requests landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        screen.findViewById(R.id.lock).performClick();
        int pinned = screen.getRequestedOrientation();
        // Locking pins the current orientation and hides zoom as INVISIBLE, which keeps its space
        // in the layout.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.zoom).getVisibility());
        screen.findViewById(R.id.zoom).performClick();
        // A zoom tap while locked must leave the pinned orientation unchanged.
        assertEquals(pinned, screen.getRequestedOrientation());
        screen.findViewById(R.id.lock).performClick();
        // Unlocking hands orientation back to the user setting, not to the earlier landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, screen.getRequestedOrientation());
    }

    @Test
    public void anImageOpensFullScreenAndCountsAView() throws Exception {
        // The count is read before the screen opens, so the check compares against the server's
        // own baseline.
        int before = views("304");
        FullScreenImage_A screen = Robolectric.buildActivity(FullScreenImage_A.class, new Intent(RuntimeEnvironment.getApplication(), FullScreenImage_A.class)
                .putExtra("image_url", backend.baseUrl() + "/media/image_304.png").putExtra("video_id", "304").putExtra("allowDownload", "1")).setup().get();
        assertTrue(screen.findViewById(R.id.imgview).isShown());
        // views throws a checked exception, so the check catches it and returns false, which lets
        // the poll try again.
        assertTrue(AppRun.idleUntil(() -> {
            try {
                return views("304") == before + 1;
            } catch (Exception e) {
                return false;
            }
        }));
    }
}
