/*
 * Drives the home tab's top bar and prompts against the local backend. It covers the create menu,
 * a subscription order, the How to earn audio points and participation, the gift icon, the time
 * contest screen and its end date, the rating prompt, the category choice after login, and
 * feedback with an image. setUp starts the backend and the home screen. tearDown cancels and
 * clears the TimeSyncManager timers that a joined contest starts, resets HomeRun, and then stops
 * the backend. Several tests set static state such as Splash_A.events and wait on it with
 * HomeRun.idleUntil, whose result tells whether the condition came true.
 */
package app.contest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.AppRun;
import com.selmerio.live.R;
import com.selmerio.live.Splash_A;
import com.selmerio.live.Main_Menu.GiftActivity;
import com.selmerio.live.Taged.ContestActivity;
import com.selmerio.live.Video_Recording.Simple_Video_Recoder_A;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;

import app.common.AppUtils;
import app.common.Constants;
import app.creators.CreatorDetailsFragment;
import backend.LocalBackend;
import wallet.TimeSyncManager;

/** Home tab's top bar and prompts: create, subscribe, how to earn, gifts, time contest, rating, category, feedback. */
@RunWith(RobolectricTestRunner.class)
public class HomeContestTest {
    private LocalBackend backend;
    private HomeFragment home;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        home = HomeRun.start();
    }

    @After
    public void tearDown() {
        // Joining a contest starts the live-time timers, which run for the whole process otherwise.
        if (TimeSyncManager.updateTimer != null) TimeSyncManager.updateTimer.cancel();
        if (TimeSyncManager.countdownTimer != null) TimeSyncManager.countdownTimer.cancel();
        // Clearing the fields leaves no timer for the next test to find.
        TimeSyncManager.updateTimer = TimeSyncManager.countdownTimer = null;
        TimeSyncManager.timerThread = null;
        // HomeRun is reset before the backend it talked to is stopped.
        HomeRun.reset();
        backend.stop();
    }

    /**
     * Returns the class name of the next activity the app started, or null if there is none.
     */
    private String nextActivity() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void createOffersTheRecordersAndOpensTheVideoRecorder() {
        // Media, audio and camera permissions are granted before the add button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO",
                "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        home.addButton.performClick();
        // The add button shows a dialog fragment, and its clip option is checked to be visible.
        CameraOptionsFragment options = (CameraOptionsFragment) HomeRun.dialog(home);
        assertEquals(View.VISIBLE, options.getView().findViewById(R.id.clip_layout).getVisibility());
        options.getView().findViewById(R.id.video_layout).performClick();
        // The video option opens the video recorder and sets the media type to VIDEO.
        assertEquals(Simple_Video_Recoder_A.class.getName(), nextActivity());
        assertEquals("VIDEO", Constants.mediaType);
    }

    @Test
    public void aSubscriptionPlanIsOrderedAndStaysUnpaid() throws Exception {
        home.subscribeImage.performClick();
        SubscriptionFragment plans = (SubscriptionFragment) HomeRun.shown();
        RecyclerView list = plans.getView().findViewById(R.id.recyclerView);
        assertTrue(HomeRun.idleUntil(() -> list.getChildCount() == 3));
        list.getChildAt(0).performClick();
        // The same form layout as in the gateway flow: child 3 is the number field and child 4
        // submits it.
        Dialog mobile = ShadowDialog.getLatestDialog();
        ViewGroup form = (ViewGroup) ((ViewGroup) mobile.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(3)).setText("9876543210");
        form.getChildAt(4).performClick();
        assertTrue(HomeRun.idleUntil(() -> "Order created".equals(ShadowToast.getTextOfLatestToast())));
        // The order goes to the payment start, which refuses without the gateway's settings (no key is made here).
        assertTrue(ShadowToast.showedToast("Payment not started: Base url is null"));
        // The user info does not contain BRONZE, matching the payment that never started.
        assertFalse(AppRun.request("showUserInfo", new JSONObject().put("fb_id", "101").put("my_fb_id", "101")).toString().contains("BRONZE"));
    }

    /** A tap on the audio icon at the end of a point of How to earn. */
    private static void playPoint(HowToEarnFragment earn, int id) {
        TextView point = earn.getView().findViewById(id);
        // Waits for layout, because the tap position needs the view's width.
        assertTrue(HomeRun.idleUntil(() -> point.getWidth() > 0));
        int[] at = new int[2];
        point.getLocationOnScreen(at);
        // Sends a single ACTION_UP one pixel inside the right and top edges, where the icon sits
        // at the end of the text.
        point.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + point.getWidth() - 1, at[1] + 1, 0));
    }

    @Test
    public void howToEarnPlaysAPointsClipAndLeadsAParticipantToTheCreatorDetails() {
        // Every clip reports a length of 1000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        home.howToEarnImage.performClick();
        HowToEarnFragment earn = (HowToEarnFragment) HomeRun.shown();
        playPoint(earn, R.id.pt1);
        // Keeps the first player so its state can be checked after the second point replaces it.
        MediaPlayer first = earn.mediaPlayer;
        assertTrue(first.isPlaying());
        playPoint(earn, R.id.pt2); // the first clip is cut off and let go
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(earn.mediaPlayer.isPlaying());
        // For this user, who has already taken part, participate opens the creator details and
        // shows a toast saying so.
        earn.getView().findViewById(R.id.partcipate).performClick();
        assertTrue(HomeRun.idleUntil(() -> HomeRun.shown() instanceof CreatorDetailsFragment));
        assertEquals("You already participated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingHowToEarnMidClipAndBeforeTheReplyLetsTheClipGoAndOpensNothing() {
        // A 60 second clip is still playing when the screen is left.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        home.howToEarnImage.performClick();
        HowToEarnFragment earn = (HowToEarnFragment) HomeRun.shown();
        playPoint(earn, R.id.pt1);
        earn.getView().findViewById(R.id.partcipate).performClick();
        // Leaves the screen right after participate, before the reply is handled.
        HomeRun.menu.getSupportFragmentManager().popBackStackImmediate();
        // The player is let go once the screen is left.
        assertTrue(HomeRun.idleUntil(() -> shadowOf(earn.mediaPlayer).getState() == ShadowMediaPlayer.State.END));
        // Idling through the whole wait shows that the creator details never take over the main
        // container.
        assertFalse(HomeRun.idleUntil(() -> HomeRun.menu.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment) instanceof CreatorDetailsFragment));
    }

    @Test
    public void theGiftIconOpensTheGifts() {
        home.giftButton.performClick();
        assertEquals(GiftActivity.class.getName(), nextActivity());
    }

    @Test
    public void theTimeContestBannerOpensTheContestToJoinAndRead() throws Exception {
        // The home tab's own event parse reads the id under a hidden key that nothing fills, so the
        // event's id is empty and the join would send none ("Event is not active"); the test sets
        // the id the splash parse had, to reach the join's result.
        assertTrue(HomeRun.idleUntil(() -> Splash_A.events.get(0).id.isEmpty()));
        Splash_A.events.get(0).id = "401";
        home.timeContestImage.performClick();
        TimeContestFragment contest = (TimeContestFragment) HomeRun.shown();
        // The contest name comes from the first time event.
        assertEquals("Weekend Live", ((TextView) contest.getView().findViewById(R.id.time_contest_name)).getText().toString());
        contest.getView().findViewById(R.id.partcipate).performClick();
        // Joining marks the event locally, hides the button, and the backend keeps the flag too.
        assertTrue(HomeRun.idleUntil(() -> "true".equals(Splash_A.events.get(0).isParticipate)));
        assertEquals(View.GONE, contest.getView().findViewById(R.id.partcipate).getVisibility());
        assertEquals("true", AppRun.request("getTimeEvents", new JSONObject().put("fb_id", "101")).optJSONArray("msg").optJSONObject(0).optString("isParticipate"));
        // Show more opens the contest list with the event name as its heading.
        contest.getView().findViewById(R.id.shomore).performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContestActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("Weekend Live", more.getStringExtra("heading"));
    }

    @Test
    public void aTimeContestStaysOpenUntilItsEndDate() {
        assertTrue(HomeRun.idleUntil(() -> Splash_A.events.get(0).id.isEmpty())); // the playing row's event parse is done
        // A far end date keeps the screen open; idling with a condition that never holds runs the
        // whole wait.
        Splash_A.events.get(0).endDate = "2099-12-31 23:59:59";
        home.timeContestImage.performClick();
        assertTrue(HomeRun.shown() instanceof TimeContestFragment);
        HomeRun.idleUntil(() -> false);
        assertTrue(HomeRun.shown() instanceof TimeContestFragment);
        // Once the end date has passed, the contest screen closes and leaves no fragment in the
        // main container.
        Splash_A.events.get(0).endDate = "2020-01-01 00:00:00";
        assertTrue(HomeRun.idleUntil(() -> HomeRun.menu.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment) == null));
    }

    @Test
    public void theRatingPromptComesAfterTwoMinutesAndLeadsToTheStore() {
        // The prompt is hidden at first, and two minutes of main looper time bring it up.
        View prompt = home.rootView.findViewById(R.id.rating_layout);
        assertEquals(View.GONE, prompt.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // Rating hides the prompt, records it as done, and opens the app's store page.
        home.rootView.findViewById(R.id.rateimg).performClick();
        assertEquals(View.GONE, prompt.getVisibility());
        assertTrue(AppRun.prefs().getBoolean("is_rating_done", false));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.selmerio.live", store.getDataString());
    }

    @Test
    public void aUserWithoutACategoryChoosesOneAfterLogin() throws Exception {
        // the user id under the home tab's hidden key, which the test supplies (see HomeRun.start)
        AppRun.prefs().edit().putString("", "103").putString("u_name", "lena").commit();
        // After the login broadcast and the refresh flag, the tab is made visible, and a category
        // dialog then shows for this user.
        HomeRun.menu.sendBroadcast(new Intent("login"));
        HomeRun.idleUntil(() -> home.resumeRefresh);
        home.setUserVisibleHint(true);
        assertTrue(HomeRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog choose = ShadowDialog.getLatestDialog();
        // Picks the USER category and saves it.
        choose.findViewById(R.id.user).performClick();
        choose.findViewById(R.id.next).performClick();
        assertTrue(HomeRun.idleUntil(() -> "Category saved".equals(ShadowToast.getTextOfLatestToast())));
        // The backend now reports USER for user 103.
        assertEquals("USER", AppRun.request("getCategory", new JSONObject().put("u_id", "103")).optString("category"));
    }

    @Test
    public void feedbackIsSubmittedWithThePickedImage() throws Exception {
        // Feedback for a 3 star rating from user 101.
        FeedbackFragment feedback = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString("star", "3.0");
        args.putString("fb_id", "101");
        args.putString("username", "maya");
        feedback.setArguments(args);
        feedback.show(HomeRun.menu.getSupportFragmentManager(), "");
        HomeRun.idleUntil(() -> feedback.getView() != null);
        // The content resolver serves fixed bytes for this picked uri.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0)));
        // Delivers the pick as the fragment's result with request code 793; the image then appears
        // as a file at the feedback attachment path in the app folder.
        feedback.onActivityResult(793, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(new File(AppUtils.getAppFolder(HomeRun.menu) + Constants.feedbackAttachmentPath).exists());
        ((EditText) feedback.getView().findViewById(R.id.email_phone)).setText("maya@example.com");
        ((EditText) feedback.getView().findViewById(R.id.description)).setText("Smooth");
        // Next submits the filled form.
        feedback.getView().findViewById(R.id.next).performClick();
        assertTrue(HomeRun.idleUntil(() -> "Feedback submitted Successfully".equals(ShadowToast.getTextOfLatestToast())));
        // Submitting feedback also marks the rating as done.
        assertTrue(AppRun.prefs().getBoolean("is_rating_done", false));
    }
}
