/*
 * Follows a photo from the camera sheet's image option through capture and the image preview to
 * the post screen it shares with video, then looks the post up in the image feed. The test reuses
 * PostVideoTest's static helpers, so each hop and the wait after posting behave as in the video
 * test, including the upload service registered for Post_Video_A. setUp logs in 101 and copies the
 * prefs and user id into Constants.
 */
package com.selmerio.live.image;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selmerio.live.AppRun;
import com.selmerio.live.R;
import com.selmerio.live.Video_Recording.PostVideoTest;
import com.selmerio.live.Video_Recording.Post_Video_A;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.Constants;
import backend.LocalBackend;

/** A photo taken with the camera, cropped and posted (mediaType IMAGE, as the camera sheet sets). */
@RunWith(RobolectricTestRunner.class)
public class PostImageTest {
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

    @Test
    public void aPhotoCroppedAndPostedIsListedWithTheImages() throws Exception {
        Image_A camera = PostVideoTest.fromCameraSheet(R.id.image_layout, Image_A.class);
        camera.findViewById(R.id.record_image).performClick();
        // The result of this wait is not asserted; next() fails below if no intent was queued.
        AppRun.idleUntil(() -> org.robolectric.Shadows.shadowOf(camera).peekNextStartedActivity() != null);
        Preview_Image preview = PostVideoTest.next(camera, Preview_Image.class);
        preview.findViewById(R.id.rotate).performClick();
        preview.findViewById(R.id.done).performClick();
        preview.findViewById(R.id.next_btn).performClick(); // before the crop is ready: stays here
        // The first next click came before croppedBitmap was set and started nothing, as the null
        // check after this wait confirms; only the second click moves on.
        assertTrue(AppRun.idleUntil(() -> preview.croppedBitmap != null));
        assertNull(org.robolectric.Shadows.shadowOf(preview).peekNextStartedActivity());
        preview.findViewById(R.id.next_btn).performClick();

        Post_Video_A post = PostVideoTest.next(preview, Post_Video_A.class);
        ((EditText) post.findViewById(R.id.description_edit)).setText("Sunset");
        JSONArray images = PostVideoTest.post(post, "showAllImage_1");
        boolean listed = false;
        // |= keeps listed true once any entry matches. Unlike the video test, the description is
        // compared without trimming.
        for (int i = 0; i < images.length(); i++) listed |= images.getJSONObject(i).optString("description").equals("Sunset");
        assertTrue(listed);
    }
}
