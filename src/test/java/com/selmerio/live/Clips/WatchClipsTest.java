/*
 * Starts the app from shared clip- and image- links against a local backend as user 102, then
 * works with the first row of the list screen that opens. The tests cover commenting, saving from
 * the share sheet, opening full screen, reporting, following, and the older clip screen. The
 * screen field holds whichever activity a test is driving, and the helper shown reads it, so
 * openLink or a direct assignment must come first. shown polls the fragment manager for a fragment
 * of a given type, and until polls a check that may throw.
 */
package com.selmerio.live.Clips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.AppRun;
import com.selmerio.live.R;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import app.common.AppUtils;
import app.common.Constants;
import app.contest.ReportFragment;
import app.share.VideoActionFragment;
import backend.LocalBackend;

/** The clip and image lists, opened by the app from shared "clip-"/"image-" links, and the old clip screen. */
@RunWith(RobolectricTestRunner.class)
public class WatchClipsTest {
    private LocalBackend backend;
    /**
     * Shared with shown(); reassigned when a test switches to another activity.
     */
    private AppCompatActivity screen;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        // Picasso's content provider is set up before any screen loads row images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        AppRun.logIn("102", "arjun");
        Constants.prefs = AppRun.prefs();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The app started from a shared "clip-ID" or "image-ID" link. */
    private View openLink(Class<? extends AppCompatActivity> type, String id) {
        // WatchClips_New_F gets a clip- link; any other type gets an image- link.
        screen = (AppCompatActivity) AppRun.start(AppRun.link((type == WatchClips_New_F.class ? "clip-" : "image-") + id));
        assertEquals(type, screen.getClass());
        RecyclerView list = screen.findViewById(R.id.recylerview);
        // Waits until the adapter has bound position 0, then returns that row's view.
        assertTrue(AppRun.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null));
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // A one-element array lets the lambda record the match; if several fragments match, the
        // last one found wins.
        Fragment[] found = new Fragment[1];
        AppRun.idleUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) found[0] = f;
            return found[0] != null;
        });
        // Raised when idleUntil gives up with no fragment of the type present, naming the type.
        if (found[0] == null) throw new AssertionError(type.getSimpleName() + " not shown");
        return type.cast(found[0]);
    }

    /**
     * Treats an exception from the check as "not yet", so the backend is polled again instead of
     * the test failing early.
     */
    private static boolean until(AppRun.Check check) {
        return AppRun.idleUntil(() -> {
            try {
                return check.holds();
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aCommentSentBeforeAnyTapGoesToTheClipShown() throws Exception {
        openLink(WatchClips_New_F.class, "303");
        ((EditText) screen.findViewById(R.id.message_edit)).setText("neat");
        screen.findViewById(R.id.send_btn).performClick();
        assertTrue(until(() -> ((WatchClips_New_F) screen).videos.get(0).commentCount.equals("1")));
        assertTrue(AppRun.request("showVideoComments", new JSONObject().put("video_id", "303")).toString().contains("neat"));
    }

    @Test
    public void aClipSavedFromTheShareSheetIsDownloadedAndItsThumbnailOpensFullScreen() {
        View row = openLink(WatchClips_New_F.class, "303");
        row.findViewById(R.id.shared_layout).performClick();
        shown(VideoActionFragment.class).getView().findViewById(R.id.save_video_layout).performClick();
        // Clips are saved under ClipsApp with the video id as the file name.
        File saved = new File(AppUtils.getAppFolder(screen) + "ClipsApp/303.mp4");
        assertTrue(AppRun.idleUntil(() -> saved.length() > 0));
        row.findViewById(R.id.video_thumbnail).performClick();
        // The thumbnail tap must start FullScreenVideo_A carrying video_id 303.
        Intent full = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullScreenVideo_A.class.getName(), full.getComponent().getClassName());
        assertEquals("303", full.getStringExtra("video_id"));
    }

    @Test
    public void anImageIsReportedAndItsOwnerFollowedAndSaved() throws Exception {
        View row = openLink(WatchImages_New_F.class, "304");
        row.findViewById(R.id.report).performClick();
        ReportFragment report = shown(ReportFragment.class);
        // The report is expected to carry fb_id 103, not the viewer 102, along with the image's
        // id.
        assertEquals("103", report.getArguments().getString("fb_id"));
        assertEquals("304", report.getArguments().getString("video_id"));
        row.findViewById(R.id.follow_unfollow_btn).performClick();
        // followStatus is read from showAllImage_1, queried as viewer 102 for image 304.
        assertTrue(until(() -> AppRun.request("showAllImage_1", new JSONObject().put("fb_id", "102").put("video_id", "304"))
                .getJSONArray("msg").getJSONObject(0).getBoolean("followStatus")));
        row.findViewById(R.id.shared_layout).performClick();
        shown(VideoActionFragment.class).getView().findViewById(R.id.save_video_layout).performClick();
        // Images are saved under Pixbox as .jpg, unlike clips.
        File saved = new File(AppUtils.getAppFolder(screen) + "Pixbox/304.jpg");
        assertTrue(AppRun.idleUntil(() -> saved.length() > 0));
    }

    @Test
    public void theOldClipScreenShowsMoreClipsOptionsAndItsShareSheet() {
        openLink(WatchClips_New_F.class, "303");
        ArrayList<app.contest.VideoItem> list = ((WatchClips_New_F) screen).videos;
        // The old screen is built from the new screen's videos list, starting at position 0.
        WatchVideos_F_clips_Old old = Robolectric.buildActivity(WatchVideos_F_clips_Old.class,
                new Intent(RuntimeEnvironment.getApplication(), WatchVideos_F_clips_Old.class).putExtra("arraylist", list).putExtra("position", 0)).setup().get();
        // Reassigned so that shown() searches the old screen's fragments.
        screen = old;
        RecyclerView more = old.findViewById(R.id.recylerview);
        assertTrue(AppRun.idleUntil(() -> more.getAdapter() != null && more.getAdapter().getItemCount() > 0));
        WatchVideos_F_clips_Old.accessShowVideoOptions(old, old.currentVideo);
        // accessShowVideoOptions fills options, whose first entry must be Save Video.
        assertEquals("Save Video", old.options[0]);
        old.findViewById(R.id.shared_layout).performClick();
        // The old screen's share sheet must be opened with type clip.
        assertEquals("clip", shown(VideoActionFragment.class).getArguments().getString("type"));
    }
}
