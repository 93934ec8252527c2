/*
 * Opens a video by deep link, taps the share control on its first page, and checks the
 * VideoActionFragment sheet that appears: copying the link, share targets plus a send-to-users
 * entry, and report or delete depending on who owns the video. openSheet stores the screen and the
 * sheet's view in fields for the test to use. shown searches the screen's fragments and their
 * children until one of the requested type appears, and fails if none does. Constants.prefs is
 * pointed at the test preferences before any screen starts.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.AppRun;
import com.selmerio.live.R;
import com.selmerio.live.WatchVideos.WatchVideos_F;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.common.Constants;
import app.contest.ReportFragment;
import app.messaging.MessagingFragment;
import backend.LocalBackend;

/** The share sheet, opened from a video page's share button. */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {
    private LocalBackend backend;
    private WatchVideos_F screen;
    private View sheet;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        AppRun.logIn("102", "arjun");
        // Code that reads the static Constants.prefs then sees the same stored login as
        // AppRun.prefs.
        Constants.prefs = AppRun.prefs();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private VideoActionFragment openSheet(String videoId) {
        // A link built from "video-" and the id starts WatchVideos_F on that video.
        screen = (WatchVideos_F) AppRun.start(AppRun.link("video-" + videoId));
        RecyclerView pages = screen.findViewById(R.id.recylerview);
        // Waits until the first page has a view holder, so its share control exists.
        assertTrue(AppRun.idleUntil(() -> pages.findViewHolderForAdapterPosition(0) != null));
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shared_layout).performClick();
        VideoActionFragment fragment = shown(VideoActionFragment.class);
        sheet = fragment.getView();
        return fragment;
    }

    private <T extends Fragment> T shown(Class<T> type) {
        Fragment[] found = new Fragment[1];
        AppRun.idleUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) found[0] = f;
                // Children are read only from fragments that are added; the others give an empty
                // list, and only one level of nesting is searched. If several fragments match, the
                // last one found wins.
                for (Fragment c : f.isAdded() ? f.getChildFragmentManager().getFragments() : java.util.List.<Fragment>of())
                    if (type.isInstance(c)) found[0] = c;
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError(type.getSimpleName() + " not shown");
        return type.cast(found[0]);
    }

    @Test
    public void copyLinkPutsTheVideosLinkOnTheClipboard() {
        openSheet("301");
        sheet.findViewById(R.id.copy_layout).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(AppRun.idleUntil(() -> clipboard.hasPrimaryClip()));
        // The copied link must carry the video's route, route=video-301.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("route=video-301"));
    }

    @Test
    public void anAppFromTheGridGetsTheLinkAndTheLastEntrySendsItToUsers() {
        // One share target is registered for ACTION_SEND with text/plain, so the grid lists it
        // followed by the send-to-users entry, two children in all.
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.name = "com.chat.app.Send";
        chat.activityInfo.packageName = "com.chat.app";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.activityInfo.applicationInfo.packageName = "com.chat.app";
        chat.nonLocalizedLabel = "Chat";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        openSheet("301");
        // Moving the clock on by 1.1 seconds lets the sheet's delayed work run before the grid is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        RecyclerView apps = sheet.findViewById(R.id.recylerview);
        assertTrue(AppRun.idleUntil(() -> apps.getChildCount() == 2));
        apps.getChildAt(0).performClick();
        assertTrue(AppRun.idleUntil(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.chat.app", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("route=video-301"));

        // The last entry opens MessagingFragment and leaves the video link in the static
        // VideoActionFragment.shareText.
        apps.getChildAt(1).performClick();
        shown(MessagingFragment.class);
        assertTrue(VideoActionFragment.shareText.contains("route=video-301"));
    }

    @Test
    public void theOwnerDeletesFromTheSheetAndOthersReport() throws Exception {
        openSheet("301");
        // User 102 does not own video 301, so delete is hidden and report opens ReportFragment
        // with the video id.
        assertEquals(View.GONE, sheet.findViewById(R.id.delete_layout).getVisibility());
        sheet.findViewById(R.id.report_layout).performClick();
        assertEquals("301", shown(ReportFragment.class).getArguments().getString("video_id"));

        // As owner 101, delete finishes the screen, the video lookup stops returning code 200, and
        // a "newVideo" broadcast goes out.
        AppRun.logIn("101", "maya");
        openSheet("301");
        sheet.findViewById(R.id.delete_layout).performClick();
        assertTrue(AppRun.idleUntil(() -> screen.isFinishing()));
        assertTrue(!AppRun.request("showAllVideos_1", new JSONObject().put("video_id", "301")).optString("code").equals("200"));
        assertTrue(shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "newVideo".equals(i.getAction())));
    }
}
