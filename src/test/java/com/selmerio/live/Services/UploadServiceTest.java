/*
 * Tests Upload_Service through Robolectric's ServiceController. A "startservice" intent with a
 * file path and post fields must put the service in the foreground, post the clip to a
 * LocalBackend and make the service stop itself. A "stopservice" intent must stop it directly.
 * Each test starts its own backend with user 101 logged in and Constants.mediaType set to CLIP.
 */
package com.selmerio.live.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.selmerio.live.AppRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

import app.common.Constants;
import backend.LocalBackend;

/** The background upload: started with "startservice" in the foreground, it posts the video and stops. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        AppRun.logIn("101", "maya");
        // Static state is set before any service is built, so the upload in this class runs as a
        // clip.
        Constants.mediaType = "CLIP";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aStartedUploadRunsInTheForegroundPostsTheClipAndStops() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        // The file only needs to exist with some content; its 2048 bytes are all zero.
        Files.write(video.toPath(), new byte[2048]);
        Intent start = new Intent("startservice").putExtra("uri", video.getPath()).putExtra("desc", "Quick clip")
                .putExtra("privacy_type", "Public").putExtra("allow_comment", "true").putExtra("allow_duet", "0")
                .putExtra("selected_category", "Dance");
        ServiceController<Upload_Service> controller = Robolectric.buildService(Upload_Service.class, start).create().startCommand(0, 1);
        Upload_Service service = controller.get();
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        // Polls up to 2000 times at 10 ms, about 20 seconds in all. Each round idles the main
        // looper so callbacks posted by the upload can run and the service can stop itself.
        for (int i = 0; i < 2000 && !shadowOf(service).isStoppedBySelf(); i++) { // the first upload of a run is slow
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The posted clip is looked up through the backend's listing, requested with fb_id 102,
        // and is expected first in msg.
        JSONArray clips = AppRun.request("showAllVideosClip_1", new JSONObject().put("fb_id", "102")).getJSONArray("msg");
        assertEquals("Quick clip", clips.getJSONObject(0).getString("description"));
    }

    @Test
    public void stopserviceEndsTheServiceAndAnIntentWithoutActionIsIgnored() {
        ServiceController<Upload_Service> controller = Robolectric.buildService(Upload_Service.class, new Intent()).create();
        // Called directly with an intent that has no action, onStartCommand must still return
        // START_STICKY.
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(new Intent(), 0, 1));
        controller.withIntent(new Intent("stopservice")).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
