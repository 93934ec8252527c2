/*
 * Exercises the controls of the first shots row, video 302. The feed is opened by HomeRun.start as
 * user 101 before each test, and HomeRun.reset and a backend stop run after it. Each test acts on
 * the row through a click, synthetic touch events or a dialog item. It then checks the local item
 * in Splash_A.videoList, the screen or dialog that HomeRun.shown or HomeRun.dialog finds, a toast,
 * a saved file, or the server's copy that HomeRun.video fetches. Waits use HomeRun.idleUntil,
 * which moves the main looper clock 20 ms a step so that delayed work and layouts run.
 */
package app.contest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;
import com.selmerio.live.Splash_A;
import com.selmerio.live.Clips.FullScreenVideo_A;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.comments.CommentsFragment;
import app.common.AppUtils;
import app.messaging.ChatFragment;
import app.sounds.VideoSoundFragment;
import app.share.VideoActionFragment;
import app.tagged.TagMainFragment;
import backend.LocalBackend;
import wallet.ProfileFragment;
import wallet.PurchaseDiamondsFragment;

/** Home tab, one row of the shots feed (video 302 by arjun, liked by maya): what its buttons and gestures do. */
@RunWith(RobolectricTestRunner.class)
public class HomeItemActionsTest {
    private LocalBackend backend;
    private HomeFragment home;
    /**
     * This is taken once in setUp. Checks that expect the row to be rebound after a reply look it
     * up again through HomeRun.row instead of using this reference.
     */
    private View row;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        home = HomeRun.start();
        row = HomeRun.row(home, 0);
    }

    @After
    public void tearDown() {
        HomeRun.reset();
        backend.stop();
    }

    /**
     * The event gets the same down time and event time, a fixed y of 100 and no meta state, so
     * only the action, time and x vary between calls.
     */
    private void touch(View view, int action, long time, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 100, 0));
    }

    /**
     * A lone ACTION_DOWN with no UP, followed by a second of looper time, is treated as a long
     * press and brings up the options AlertDialog. The item at index is then clicked, with a null
     * view and the index passed as its id.
     */
    private void chooseMoreOption(int index) {
        long t = SystemClock.uptimeMillis();
        touch(row.findViewById(R.id.playerview), MotionEvent.ACTION_DOWN, t, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, index, index);
    }

    @Test
    public void theLikeButtonTogglesTheLikeOnTheServer() {
        // The row starts liked by user 101 with one like. One click therefore unlikes it, so both
        // the rebound row and the server copy end at "0".
        row.findViewById(R.id.like_layout).performClick();
        assertTrue(HomeRun.idleUntil(() -> ((TextView) HomeRun.row(home, 0).findViewById(R.id.like_txt)).getText().toString().equals("0")));
        assertTrue(HomeRun.idleUntil(() -> HomeRun.video("302").optString("liked").equals("0")));
    }

    @Test
    public void aDoubleTapOnThePlayerLikesWithAHeart() {
        // The child count of mainlayout is taken before the gesture, so that one added view (the
        // heart) can be detected.
        ViewGroup main = row.findViewById(R.id.mainlayout);
        int children = main.getChildCount();
        View player = row.findViewById(R.id.playerview);
        long t = SystemClock.uptimeMillis();
        // There are two down/up pairs, at 0/50 ms and 120/170 ms. The second down comes 70 ms
        // after the first up, well inside the platform's double-tap timeout.
        touch(player, MotionEvent.ACTION_DOWN, t, 100);
        touch(player, MotionEvent.ACTION_UP, t + 50, 100);
        touch(player, MotionEvent.ACTION_DOWN, t + 120, 100);
        touch(player, MotionEvent.ACTION_UP, t + 170, 100);
        // The heart is added while the events are dispatched, without idling the looper.
        assertEquals(children + 1, main.getChildCount());
        // The local item reads "0" right after the gesture, before any reply, and the server copy
        // is then awaited to agree.
        assertEquals("0", Splash_A.videoList.get(0).liked);
        assertTrue(HomeRun.idleUntil(() -> HomeRun.video("302").optString("liked").equals("0")));
    }

    @Test
    public void commentsPostedFromARowAreListedAndCountedOnTheRow() {
        row.findViewById(R.id.comment_layout).performClick();
        // The comments screen is put into the main menu container, which is where HomeRun.shown
        // looks.
        CommentsFragment comments = (CommentsFragment) HomeRun.shown();
        ((EditText) comments.getView().findViewById(R.id.message_edit)).setText("Nice lights");
        comments.getView().findViewById(R.id.send_btn).performClick();
        RecyclerView list = comments.getView().findViewById(R.id.recylerview);
        // One row appears once the posted comment comes back from the backend.
        assertTrue(HomeRun.idleUntil(() -> list.getChildCount() == 1));
        assertEquals("Nice lights", ((TextView) list.getChildAt(0).findViewById(R.id.message)).getText().toString());
        // The feed item's count is updated as well, not only the comments list.
        assertEquals("1", Splash_A.videoList.get(0).commentCount);
    }

    @Test
    public void theReportIconSendsTheChosenReason() {
        row.findViewById(R.id.report).performClick();
        // The report screen is a child fragment of the home tab. A reason must be chosen before
        // next sends the report.
        ReportFragment report = (ReportFragment) HomeRun.dialog(home);
        report.getView().findViewById(R.id.violence_layout).performClick();
        report.getView().findViewById(R.id.next).performClick();
        assertTrue(HomeRun.idleUntil(() -> "Report Successfully".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aLongPressOffersMoreOptionsAndBlocksTheUser() {
        // Index 2 of the long-press options blocks the row's author.
        chooseMoreOption(2);
        assertTrue(HomeRun.idleUntil(() -> "User blocked successfully".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void saveVideoDownloadsTheVideoFile() {
        // The same two media permissions are granted in each test here that saves a video.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO");
        chooseMoreOption(0);
        // The path is plain string concatenation, so the expected file sits at the app folder's
        // path followed directly by MediaApp/302. The wait ends once the file is non-empty.
        File saved = new File(AppUtils.getAppFolder(home.appContext) + "MediaApp/302");
        assertTrue(HomeRun.idleUntil(() -> saved.length() > 0));
    }

    @Test
    public void theShareSheetSavesTheVideo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO");
        row.findViewById(R.id.shared_layout).performClick();
        // The one-element array lets the lambda keep what it found. The wait needs both the sheet
        // and its created view before a button can be clicked.
        Fragment[] sheet = {null};
        assertTrue(HomeRun.idleUntil(() -> (sheet[0] = home.getParentFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoActionFragment).findFirst().orElse(null)) != null && sheet[0].getView() != null));
        // The sheet is handed the row's video id in its arguments.
        assertEquals("302", sheet[0].getArguments().getString("video_id"));
        sheet[0].getView().findViewById(R.id.save_video_layout).performClick();
        File saved = new File(AppUtils.getAppFolder(home.appContext) + "MediaApp/302");
        assertTrue(HomeRun.idleUntil(() -> saved.length() > 0));
    }

    @Test
    public void followMarksTheAuthorFollowedOnTheServer() {
        View follow = row.findViewById(R.id.follow_unfollow_btn);
        // The button shows because user 101 does not follow author 102 in the seed.
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // The local flag flips at once, and the server copy follows after the request is answered.
        assertTrue(Splash_A.videoList.get(0).followStatus);
        assertTrue(HomeRun.idleUntil(() -> HomeRun.video("302").optBoolean("followStatus")));
    }

    @Test
    public void theDiamondsDialogShowsTheBalanceOffersPurchaseAndSends() {
        row.findViewById(R.id.diamonds_shower_layout).performClick();
        TextView available = home.diamondDialog.findViewById(R.id.available);
        // The balance of user 101 arrives asynchronously from the backend, so the dialog text is
        // awaited.
        assertTrue(HomeRun.idleUntil(() -> available.getText().toString().equals("800")));
        home.diamondDialog.findViewById(R.id.purchase).performClick();
        // Purchase opens PurchaseDiamondsFragment as a child dialog of the home tab, while the
        // diamonds dialog stays open for the next click.
        assertTrue(HomeRun.dialog(home) instanceof PurchaseDiamondsFragment);
        home.diamondDialog.findViewById(R.id.diamond10).performClick();
        // Sending ten diamonds closes the dialog and shows some toast. Its text is not checked.
        assertTrue(HomeRun.idleUntil(() -> !home.diamondDialog.isShowing() && ShadowToast.getTextOfLatestToast() != null));
    }

    @Test
    public void hireMeOpensTheChatWithTheAuthor() {
        row.findViewById(R.id.hire_me).performClick();
        Fragment chat = HomeRun.shown();
        assertTrue(chat instanceof ChatFragment);
        // The chat is opened with the row's author, 102.
        assertEquals("102", chat.getArguments().getString("user_id"));
    }

    @Test
    public void theNameAndAFlingOpenTheAuthorsProfile() {
        row.findViewById(R.id.username).performClick();
        assertEquals("102", ((ProfileFragment) HomeRun.shown()).getArguments().getString("user_id"));
        // The profile is popped at once, so the fling below starts from the feed again.
        HomeRun.menu.getSupportFragmentManager().popBackStackImmediate();
        View player = row.findViewById(R.id.playerview);
        long t = SystemClock.uptimeMillis();
        // The pointer goes from x 400 to 100 in 20 ms, which is a fast 300-pixel leftward swipe,
        // and it opens the profile again.
        touch(player, MotionEvent.ACTION_DOWN, t, 400);
        touch(player, MotionEvent.ACTION_MOVE, t + 10, 250);
        touch(player, MotionEvent.ACTION_UP, t + 20, 100);
        assertTrue(HomeRun.shown() instanceof ProfileFragment);
    }

    @Test
    public void aHashtagInTheDescriptionOpensItsTagPage() {
        TextView description = row.findViewById(R.id.desc_txt);
        Spanned text = (Spanned) description.getText();
        // The first clickable span of the description is invoked directly. In the seeded
        // description this is the #night tag.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(description);
        TagMainFragment tag = (TagMainFragment) HomeRun.shown();
        assertEquals("night", tag.getArguments().getString("tag"));
    }
    @Test
    public void useThisSoundOpensTheSoundSheet() {
        // This action needs the audio, microphone and camera permissions as well as the media
        // ones.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO",
                "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        row.findViewById(R.id.sound_image_layout).performClick();
        assertTrue(HomeRun.dialog(home) instanceof VideoSoundFragment);
    }

    @Test
    public void aClipRowTogglesItsLikeAndOpensFullScreen() {
        home.clipsText.performClick();
        // The seed has one clip, so one row is awaited before acting on it.
        assertTrue(HomeRun.idleUntil(() -> home.clipsRecycler.getChildCount() == 1));
        View clip = home.clipsRecycler.getChildAt(0);
        clip.findViewById(R.id.like_layout).performClick();
        // Both the liked flag and the count change locally as soon as the click returns.
        assertEquals("1", HomeFragment.clipList.get(0).liked);
        assertEquals("2", HomeFragment.clipList.get(0).likeCount);
        clip.findViewById(R.id.video_thumbnail).performClick();
        Intent full = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FullScreenVideo_A.class.getName(), full.getComponent().getClassName());
        // The full-screen player receives the clip's own URL as the video_url extra.
        assertEquals(HomeFragment.clipList.get(0).videoUrl, full.getStringExtra("video_url"));
    }
}
