/*
 * Drives a recorded WAV file through the ringtone editor, the audio preview screen and the shared
 * post screen against a local backend, then checks that the server's sound list holds the new
 * sound. setUp starts the backend, logs user 101 in and sets the static Constants the screens
 * read, so it must run before any activity is built. tearDown stops the backend.
 * PostVideoTest.next is given the current screen and an expected class and returns a screen of
 * that class, so the test can move from one screen to the next.
 */
package com.selmerio.live.Audio_Recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.selmerio.live.AppRun;
import com.selmerio.live.Audio_Recording.mp3cutter.soulappsworld.RingtoneEditActivity;
import com.selmerio.live.R;
import com.selmerio.live.Video_Recording.PostVideoTest;
import com.selmerio.live.Video_Recording.Post_Video_A;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.common.Constants;
import backend.LocalBackend;

/** A recording edited (cover chosen), previewed and posted as a sound (mediaType AUDIO). */
@RunWith(RobolectricTestRunner.class)
public class PostAudioTest {
    /**
     * Kept as a field so tearDown stops the same instance that setUp started.
     */
    LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        AppRun.logIn("101", "maya");
        // Constants are static and shared by every screen the test opens; userId matches the
        // logged-in 101 that the allSounds query below sends as fb_id.
        Constants.prefs = AppRun.prefs();
        Constants.userId = "101";
        Constants.mediaType = "AUDIO";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anEditedRecordingWithItsCoverIsPostedAsASound() throws Exception {
        File wav = File.createTempFile("my_recording", ".wav");
        // The file holds 4000 zero bytes and no WAV header; the editor receives only its path,
        // through the data extra.
        Files.write(wav.toPath(), new byte[4000]);
        Intent open = new Intent().putExtra("privacy", false).putExtra("was_get_content_intent", false).putExtra("data", wav.getPath());
        // setClass gives the intent an explicit component, so Robolectric builds the editor from
        // this intent and its three extras.
        RingtoneEditActivity editor = Robolectric.buildActivity(RingtoneEditActivity.class, open.setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), RingtoneEditActivity.class)).setup().get();
        editor.findViewById(R.id.next_btn).performClick();
        // Pressing next before any cover is chosen must show this toast and start no activity;
        // peek only inspects the queue.
        assertEquals("Choose a cover picture", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).peekNextStartedActivity());

        editor.findViewById(R.id.cover_btn).performClick();
        // The cover button is expected to start an activity for result; its intent is kept so the
        // result below can answer it.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 8×8 PNG is written, so the returned URI points at a decodable image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Acts as the picker returning RESULT_OK with the PNG's file URI; only then does the
        // second next tap reach the preview.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        editor.findViewById(R.id.next_btn).performClick();

        Preview_Audio_A preview = PostVideoTest.next(editor, Preview_Audio_A.class);
        preview.findViewById(R.id.next_btn).performClick();
        Post_Video_A post = PostVideoTest.next(preview, Post_Video_A.class);
        ((android.widget.EditText) post.findViewById(R.id.description_edit)).setText("Evening hum");
        PostVideoTest.post(post, "showAllVideos_1");

        // The msg array is a list of sections, each holding a sections_sounds array; the nested
        // loop ORs every match, so the test passes if any sound in any section is named after the
        // description typed on the post screen.
        JSONArray sections = AppRun.request("allSounds", new JSONObject().put("fb_id", "101")).getJSONArray("msg");
        boolean listed = false;
        for (int i = 0; i < sections.length(); i++) {
            JSONArray sounds = sections.getJSONObject(i).getJSONArray("sections_sounds");
            for (int j = 0; j < sounds.length(); j++) listed |= sounds.getJSONObject(j).getString("sound_name").equals("Evening hum");
        }
        assertTrue(listed);
    }
}
