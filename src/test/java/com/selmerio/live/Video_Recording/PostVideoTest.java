/*
 * Drives the posting flow one screen at a time: the camera sheet opens the recorder, the recorder
 * hands over to the preview, and the preview hands over to the post screen, whose post button
 * uploads to the local backend. Each hop reads the intent Robolectric recorded for the previous
 * activity and builds the target activity from it, so the chain runs in order without a system to
 * launch anything. The helpers next, fromCameraSheet and post are public static, and the image
 * posting test reuses them. setUp logs in user 101 and copies that login into the static
 * Constants.prefs and Constants.userId, which the screens read.
 */
package com.selmerio.live.Video_Recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.AppRun;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;
import com.selmerio.live.Services.Upload_Service;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import app.common.AppUtils;
import app.common.Constants;
import backend.LocalBackend;

/** Record a video, preview it with a filter, describe and post it (mediaType VIDEO, as the camera sheet sets). */
@RunWith(RobolectricTestRunner.class)
public class PostVideoTest {
    LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        AppRun.logIn("101", "maya");
        Constants.prefs = AppRun.prefs();
        Constants.userId = "101";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The next screen an activity started, built as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the recorded queue, so each started
        // screen can be taken once; when nothing was started it returns null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Only Post_Video_A gets a service registered. The Upload_Service built here has its
        // binder registered with the shadow application, so the activity's bindService call for
        // that component connects to this instance.
        if (type == Post_Video_A.class) {
            // the upload service Post_Video_A binds to
            Upload_Service service = Robolectric.buildService(Upload_Service.class).create().get();
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(from, Upload_Service.class), service.onBind(null));
        }
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // on screen and its views accept clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen an option of the camera sheet (main menu's add button) opens. */
    public static <T extends Activity> T fromCameraSheet(int option, Class<T> type) {
        // A bare AppCompatActivity is enough as the host, since only its support fragment manager
        // is used.
        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        new app.contest.CameraOptionsFragment().show(host.getSupportFragmentManager(), "camera");
        // Idling the main looper runs the pending show transaction, so the sheet's view exists
        // before the click.
        shadowOf(Looper.getMainLooper()).idle();
        // Every fragment in the manager gets a click on the option's view; with only the camera
        // sheet added, that is one click on the chosen option.
        for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) f.getView().findViewById(option).performClick();
        return next(host, type);
    }

    /** Posts and waits for the screen to hand over to the main menu; gives the feed's items. */
    public static JSONArray post(Post_Video_A post, String feed) throws Exception {
        post.findViewById(R.id.post_btn).performClick();
        // Each round sleeps 10 ms of real time and advances the paused main looper by 100 ms.
        // After the full 2000 rounds, about 20 s of real time and 200 s of looper time have
        // passed, and only then does the assertion below fail.
        for (int i = 0; i < 2000 && !post.isFinishing(); i++) { // the hand-over comes 1 s after the reply
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(post.isFinishing());
        Intent started;
        // Intents are taken from the queue until one names a component; implicit intents with no
        // component are discarded.
        do started = shadowOf(post).getNextStartedActivity();
        while (started.getComponent() == null); // the location settings check may start first
        assertEquals(MainMenuActivity.class.getName(), started.getComponent().getClassName());
        // The feed is read as viewer 102, a different user from the poster 101, and its msg array
        // is returned for the caller to search.
        return AppRun.request(feed, new JSONObject().put("fb_id", "102")).getJSONArray("msg");
    }

    @Test
    public void aRecordedVideoWithAFilterIsPostedAndListedInTheFeed() throws Exception {
        Simple_Video_Recoder_A recorder = fromCameraSheet(R.id.video_layout, Simple_Video_Recoder_A.class);
        assertEquals("VIDEO", Constants.mediaType);
        // The record button is clicked twice with three seconds of looper time between the clicks,
        // making one take before done is pressed.
        recorder.findViewById(R.id.record_image).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        recorder.findViewById(R.id.record_image).performClick();
        recorder.findViewById(R.id.done).performClick();

        Preview_Video_A preview = next(recorder, Preview_Video_A.class);
        RecyclerView filters = preview.findViewById(R.id.recylerview);
        // A RecyclerView under Robolectric binds no children until it is measured and laid out;
        // the 2000x200 size makes child 2, the third filter, exist and accept a click.
        filters.measure(2000, 200);
        filters.layout(0, 0, 2000, 200);
        filters.getChildAt(2).performClick();
        // selectedIndex is static on Preview_Video_A, so it is read from the class rather than
        // from the preview instance.
        assertEquals(2, Preview_Video_A.selectedIndex);
        preview.findViewById(R.id.next_btn).performClick();
        // peekNextStartedActivity leaves the intent queued, so next() can still take it below.
        AppRun.idleUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
        // The filtered file's path is the app folder and Constants.filteredVideoPath joined by
        // plain string concatenation.
        assertTrue(new File(AppUtils.getAppFolder(preview) + Constants.filteredVideoPath).exists());

        Post_Video_A post = next(preview, Post_Video_A.class);
        EditText description = post.findViewById(R.id.description_edit);
        description.setText("Morning #da");
        RecyclerView tags = post.findViewById(R.id.hashtag_recycler_view);
        // Typing the partial tag "#da" leads to exactly one hashtag suggestion. Clicking it
        // replaces the partial word, so "Morning #da" becomes "Morning #dance " with a trailing
        // space.
        assertTrue(AppRun.idleUntil(() -> tags.getAdapter().getItemCount() == 1));
        tags.measure(1000, 1000);
        tags.layout(0, 0, 1000, 1000);
        tags.getChildAt(0).performClick();
        assertEquals("Morning #dance ", description.getText().toString());
        assertEquals(View.VISIBLE, post.findViewById(R.id.information_layout).getVisibility());
        // food_view picks the category that the feed entry must later report as "food".
        post.findViewById(R.id.food_view).performClick();
        // The privacy row is clicked twice: the first click sets the label to Private, and the
        // second is made so the video does not go out as Private before posting.
        post.findViewById(R.id.privacy_type_layout).performClick();
        assertEquals("Private", ((TextView) post.findViewById(R.id.privcy_type_txt)).getText().toString());
        post.findViewById(R.id.privacy_type_layout).performClick();

        JSONArray feed = post(post, "showAllVideos_1");
        JSONObject mine = null;
        // Descriptions are trimmed before comparing, because the posted text keeps the trailing
        // space that the tag suggestion added.
        for (int i = 0; i < feed.length(); i++)
            if (feed.getJSONObject(i).optString("description").trim().equals("Morning #dance")) mine = feed.getJSONObject(i);
        assertEquals("food", mine.getString("category"));
        assertEquals("true", mine.getString("allow_comments"));
        assertEquals("101", mine.getString("fb_id"));
    }

    @Test
    public void anUnfilteredVideoIsCopiedAndCanBeSavedAsADraft() throws Exception {
        // A three-byte file is written at outputVideoPath2 for the preview to use; its length is
        // what the draft copy is checked against.
        File video = new File(AppUtils.getAppFolder(RuntimeEnvironment.getApplication()) + Constants.outputVideoPath2);
        video.getParentFile().mkdirs();
        java.nio.file.Files.write(video.toPath(), new byte[]{1, 2, 3});
        Preview_Video_A preview = Robolectric.buildActivity(Preview_Video_A.class).setup().get();
        preview.findViewById(R.id.next_btn).performClick();
        Post_Video_A post = next(preview, Post_Video_A.class);
        post.findViewById(R.id.save_draft_btn).performClick();
        // The draft is looked for in a Draft folder beside the video. Exactly one file of 3 bytes
        // shows the file was copied at full length.
        File[] drafts = new File(video.getParentFile(), "Draft").listFiles();
        assertEquals(1, drafts.length);
        assertEquals(3, drafts[0].length());
    }
}
