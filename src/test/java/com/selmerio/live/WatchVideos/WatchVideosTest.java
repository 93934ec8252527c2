/*
 * Exercises the video pager WatchVideos_F from each way it is opened: a shared "video-" link, a
 * notification intent carrying a video id and an open type, and an explicit list of VideoItem
 * entries with a start position. Each test starts the local backend, sets up Picasso's content
 * provider and logs in a user, then checks the screen's fields and the backend's state after
 * clicks. Backend effects are polled through until, which counts a thrown exception as not yet
 * true. UI effects are checked with shown, which waits for a fragment of a given class in the
 * pager's fragment manager.
 */
package com.selmerio.live.WatchVideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import app.comments.CommentsFragment;
import app.common.AppUtils;
import app.common.Constants;
import app.contest.ReportFragment;
import app.contest.VideoItem;
import app.messaging.ChatFragment;
import app.sounds.VideoSoundFragment;
import app.tabs.grid.EditDescriptionFragment;
import app.tagged.TagMainFragment;
import backend.LocalBackend;
import wallet.ProfileFragment;

/** The video pager, opened by the app from a shared link and a comment notification, and as the grids open a list. */
@RunWith(RobolectricTestRunner.class)
public class WatchVideosTest {
    private LocalBackend backend;
    private WatchVideos_F screen;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        // Picasso takes its context from this content provider, so the provider has to exist
        // before any screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The default viewer is 102; several tests log in another user before opening a link.
        AppRun.logIn("102", "arjun");
        // as Splash_A leaves it for the screens the app opens
        Constants.prefs = AppRun.prefs();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The app started from a shared "video-ID" link. */
    private View openLink(String videoId) {
        // The cast fails if the start lands on any activity other than the pager.
        screen = (WatchVideos_F) AppRun.start(AppRun.link("video-" + videoId));
        // Waiting until player is set, and asserting that the wait did not time out, comes before
        // findViewByPosition(0) reads the first page's view.
        assertTrue(AppRun.idleUntil(() -> screen.player != null));
        return screen.layoutManager.findViewByPosition(0);
    }

    private static JSONObject video(String viewer, String id) throws Exception {
        // Asks the backend for one video as seen by viewer. The reply's msg array holds that video
        // with per-viewer fields such as liked and followStatus, next to count.view.
        return AppRun.request("showAllVideos_1", new JSONObject().put("fb_id", viewer).put("video_id", id));
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // A one-element array lets the lambda store the match, since locals captured by a lambda
        // must be effectively final.
        Fragment[] found = new Fragment[1];
        AppRun.idleUntil(() -> {
            // All fragments are scanned and the last match is kept, so with several of one type
            // the one listed last wins.
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) found[0] = f;
            return found[0] != null;
        });
        // The result of idleUntil is ignored here; this null check gives a failure that names the
        // missing type.
        if (found[0] == null) throw new AssertionError(type.getSimpleName() + " not shown");
        return type.cast(found[0]);
    }

    private void choose(String option) {
        AppRun.idleUntil(() -> true);
        // Only the latest dialog is searched. Each list item equal to option is clicked, and an
        // option not in the list clicks nothing.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) if (list.getItemAtPosition(i).equals(option)) shadowOf(list).performItemClick(i);
    }

    /**
     * Turns a check that may throw, such as the JSON reads on a backend reply, into an idleUntil
     * condition by counting any exception as false.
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
    public void aLinkOpensThatVideoPlayingAndCountsAView() throws Exception {
        // The view count is read before opening, so the poll below expects exactly one more; for
        // example, 4 before means 5 after.
        int views = video("102", "301").getJSONArray("msg").getJSONObject(0).getJSONObject("count").getInt("view");
        openLink("301");
        assertEquals("301", screen.videos.get(0).videoId);
        assertTrue(screen.player.h());
        assertTrue(until(() -> video("102", "301").getJSONArray("msg").getJSONObject(0).getJSONObject("count").getInt("view") == views + 1));
    }

    @Test
    public void aNotificationOpensTheVideoWithItsCommentsOnce() {
        // A notification start carries only the video id and types_for_open, with no link.
        screen = (WatchVideos_F) AppRun.start(new Intent().putExtra("video_id", "301").putExtra("types_for_open", "comment_video"));
        shown(CommentsFragment.class);
        // openComments must read false once the comments fragment is shown, so this start opens
        // comments only once.
        assertFalse(screen.openComments);
    }

    @Test
    public void aGridListOpensAtItsPositionAndAMissingTypeOpensNothing() {
        ArrayList<VideoItem> list = new ArrayList<>();
        for (String id : new String[]{"301", "302"}) {
            VideoItem item = new VideoItem();
            item.videoId = id;
            item.fbId = "101";
            // A chained assignment sets all five text fields to the same empty string, so none of
            // them is null when the page binds the item.
            item.username = item.description = item.marked = item.soundName = item.soundThumb = "";
            item.liked = "0";
            item.likeCount = item.commentCount = "0";
            item.videoUrl = backend.baseUrl() + "/media/video_" + id + ".mp4";
            list.add(item);
        }
        screen = Robolectric.buildActivity(WatchVideos_F.class, new Intent(RuntimeEnvironment.getApplication(), WatchVideos_F.class)
                .putExtra("arraylist", list).putExtra("position", 1).putExtra("type", "0")).setup().get();
        assertTrue(AppRun.idleUntil(() -> screen.player != null));
        assertEquals(1, screen.currentPosition);

        // Built with no extras at all, the screen leaves videos null.
        screen = Robolectric.buildActivity(WatchVideos_F.class).setup().get();
        assertNull(screen.videos);
    }

    @Test
    public void aTapPausesAndADoubleTapLikes() throws Exception {
        // Logging in 103 replaces the default viewer, so the like below is checked for 103.
        AppRun.logIn("103", "lena");
        View page = openLink("302");
        View player = page.findViewById(R.id.playerview);
        // The touches are sent only after the playback state reaches 3, polled through idleUntil.
        assertTrue(AppRun.idleUntil(() -> screen.player.getPlaybackState() == 3));
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t. The up 50 ms later completes a single tap, and the
        // second down at t+100 falls inside Android's double-tap timeout, so the gesture detector
        // sees a double tap.
        player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertFalse(screen.player.h());
        player.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertTrue(screen.player.h());
        // The like is confirmed on the backend by polling until liked reads "1" for viewer 103.
        assertTrue(until(() -> video("103", "302").getJSONArray("msg").getJSONObject(0).getString("liked").equals("1")));
    }

    @Test
    public void theLikeButtonTakesALikeBackAndTheFollowButtonFollows() throws Exception {
        // As user 101, the like button takes back an existing like, while the follow button sets
        // followStatus.
        AppRun.logIn("101", "maya");
        View page = openLink("302");
        page.findViewById(R.id.like_layout).performClick();
        page.findViewById(R.id.follow_unfollow_btn).performClick();
        // Both conditions are polled together, so the assertion holds whichever of the two
        // requests finishes first.
        assertTrue(until(() -> video("101", "302").getJSONArray("msg").getJSONObject(0).getString("liked").equals("0")
                && video("101", "302").getJSONArray("msg").getJSONObject(0).getBoolean("followStatus")));
        // likeCount is a string on VideoItem, so the page's own copy is compared with "0".
        assertEquals("0", screen.videos.get(0).likeCount);
    }

    @Test
    public void commentsListAndACommentFromTheBarCountsOnThePage() throws Exception {
        View page = openLink("301");
        page.findViewById(R.id.comment_layout).performClick();
        shown(CommentsFragment.class);
        ((EditText) screen.findViewById(R.id.message_edit)).setText("nice one");
        screen.findViewById(R.id.send_btn).performClick();
        // The page's comment count must reach "3" once the new comment is counted.
        assertTrue(until(() -> screen.videos.get(0).commentCount.equals("3")));
        // The backend's comment list is turned into raw JSON text and searched for the message.
        assertTrue(AppRun.request("showVideoComments", new JSONObject().put("video_id", "301")).toString().contains("nice one"));
    }

    @Test
    public void reportHireProfileAndSoundOpenTheirScreens() {
        // Media, audio and camera permissions are granted before any click made below.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO", "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        View page = openLink("301");
        page.findViewById(R.id.report).performClick();
        // The report screen receives the video id in its arguments.
        assertEquals("301", shown(ReportFragment.class).getArguments().getString("video_id"));
        page.findViewById(R.id.hire_me).performClick();
        ChatFragment chat = shown(ChatFragment.class);
        // Hire me opens a chat with the video's owner, 101, not with the viewer.
        assertEquals("101", chat.getArguments().getString("user_id"));
        ((EditText) chat.getView().findViewById(R.id.msgedittext)).setText("free on friday?");
        chat.getView().findViewById(R.id.sendbtn).performClick();
        // sent by the logged-in user (102, the start skipped the main menu): the owner's inbox holds it under 102
        assertTrue(AppRun.idleUntil(() -> "free on friday?".equals(AppRun.read("Inbox/101/102/msg").getValue())));
        page.findViewById(R.id.user_pic).performClick();
        // The avatar opens the owner's profile, again keyed by user_id 101.
        assertEquals("101", shown(ProfileFragment.class).getArguments().getString("user_id"));
        page.findViewById(R.id.sound_image_layout).performClick();
        // For the sound screen, only its presence is checked.
        shown(VideoSoundFragment.class);
    }

    @Test
    public void aHashtagOpensItsTagScreen() {
        View page = openLink("301");
        TextView description = page.findViewById(R.id.desc_txt);
        // The description is a Spanned with clickable spans; the first span's onClick is invoked
        // directly, as a tap on it would invoke it.
        Spanned text = (Spanned) description.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(description);
        // contains rather than equals lets the tag argument carry characters around the word.
        assertTrue(shown(TagMainFragment.class).getArguments().getString("tag").contains("dance"));
    }

    @Test
    public void diamondsGoToTheOwner() throws Exception {
        View page = openLink("301");
        // The diamond dialog is opened for the video owner's id, and its 10-diamond option is
        // clicked.
        screen.showDiamondDialog(screen.videos.get(0).fbId);
        ShadowDialog.getLatestDialog().findViewById(R.id.diamond10).performClick();
        // diamondBalance comes back as a string, so account 102 is polled until that string reads
        // "110".
        assertTrue(until(() -> AppRun.request("getDiamondBalance", new JSONObject().put("fb_id", "102")).getString("diamondBalance").equals("110")));
    }

    @Test
    public void saveVideoDownloadsItAndPutsItInDownloads() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // The Downloads provider below is registered under MediaStore's "media" authority, so the
        // screen's MediaStore inserts reach it.
        Robolectric.setupContentProvider(Downloads.class, "media");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Writes to the Downloads URI with 301.mp4 appended are captured in written; that is the
        // URI the provider's insert returns for that display name.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI.buildUpon().appendPath("301.mp4").build(), written);
        openLink("301");
        screen.showVideoOptions(screen.videos.get(0));
        choose("Save Video");
        // The download first lands in the app's VideoApp folder. The size of that file must equal
        // the bytes copied into Downloads.
        File saved = new File(AppUtils.getAppFolder(screen) + "VideoApp/301.mp4");
        // Both the local file and the media scan are awaited before their sizes and paths are
        // compared.
        assertTrue(AppRun.idleUntil(() -> saved.length() > 0 && !ShadowMediaScannerConnection.getSavedPaths().isEmpty()));
        assertEquals(saved.length(), written.size());
        // The scanned path must end in Download/301.mp4, the copy in the shared downloads
        // location.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().iterator().next().endsWith("Download/301.mp4"));
    }

    /** The phone's Downloads collection: an inserted entry is named by its display name. */
    public static class Downloads extends ContentProvider {
        /**
         * Appends the DISPLAY_NAME value to the given URI, so inserting 301.mp4 into the Downloads
         * collection returns that collection's URI ending in /301.mp4.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return uri.buildUpon().appendPath(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).build();
        }

        /**
         * Returning true reports that the provider loaded.
         */
        public boolean onCreate() {
            return true;
        }

        /**
         * No rows are stored, so query and getType give null, and delete and update report 0 rows.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theOwnerEditsTheDescriptionAndDeletesTheVideo() throws Exception {
        // Logged in as 101, the owner of video 301, for the edit and delete options.
        AppRun.logIn("101", "maya");
        openLink("301");
        screen.showVideoOptions(screen.videos.get(0));
        choose("Edit Description");
        EditDescriptionFragment edit = shown(EditDescriptionFragment.class);
        ((EditText) edit.getView().findViewById(R.id.description_edit)).setText("new words");
        edit.getView().findViewById(R.id.post_btn).performClick();
        // The new description is polled from the backend rather than read from the page.
        assertTrue(until(() -> video("101", "301").getJSONArray("msg").getJSONObject(0).getString("description").equals("new words")));

        screen.showVideoOptions(screen.videos.get(0));
        choose("Delete Video");
        // After the delete, the lookup must not answer code "200"; optString gives "" when code is
        // missing, which also passes.
        assertTrue(until(() -> !video("101", "301").optString("code").equals("200")));
        assertTrue(AppRun.idleUntil(() -> screen.isFinishing()));
        // Among all broadcasts the application recorded, at least one must have the action
        // newVideo.
        assertTrue(shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "newVideo".equals(i.getAction())));
    }
}
