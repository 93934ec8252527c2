/*
 * Covers the notifications list in two ways. End to end, a comment posted by user 102 on video 301
 * must appear in the notify tab of user 101. Directly, an adapter is given four follow items
 * inside a bare activity. The first test waits for the backend reply, starts the app and opens tab
 * 3; the second lays out a RecyclerView by hand to count its rows and read one.
 */
package app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;

import app.common.ApiClient;
import app.home.MainMenuFragment;
import backend.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        AppRun.logIn("101", "maya");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theNotifyTabListsTheUsersNotifications() throws Exception {
        boolean[] commented = {false};
        ApiClient.post(RuntimeEnvironment.getApplication(), "https://api.videoapp.example/api/postComment",
                new JSONObject().put("fb_id", "102").put("video_id", "301").put("comment", "Nice"), reply -> commented[0] = true);
        // Waits until the comment is stored, so the notify tab loads it when it opens.
        assertTrue(AppRun.idleUntil(() -> commented[0]));

        android.app.Activity menu = AppRun.start(null);
        MainMenuFragment.tabLayout.getTabAt(3).getCustomView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = AppRun.visibleFragments(menu);
        // The notifications page is taken to be the second entry that AppRun.visibleFragments
        // returns.
        NotificationsFragment page = (NotificationsFragment) shown.get(1);
        RecyclerView list = page.getView().findViewById(R.id.recylerview);
        // Rows are laid out on a frame, so the looper's clock moves on while waiting for the reply.
        for (int i = 0; i < 300 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("New comment", ((TextView) list.getChildAt(0).findViewById(R.id.username)).getText().toString());
        // A comment notification shows a fixed "New comment" title and the commenter's name before
        // the comment text.
        assertEquals("@arjun: Nice", ((TextView) list.getChildAt(0).findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void theEventListShowsEveryNotificationWithAnAdBetween() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<NotificationItem> items = new ArrayList<>();
        for (String name : new String[]{"Maya", "Arjun", "Lena", "Ravi"}) {
            NotificationItem item = new NotificationItem();
            item.type = "following_you";
            item.username = name;
            item.time = "2026-01-01 10:00:00";
            items.add(item);
        }
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The click listener does nothing, because only the binding of the rows is under test.
        list.setAdapter(new NotificationAdapter(host, items, (view, position, item) -> { }));
        host.setContentView(list);
        list.measure(0, 0);
        // A 5000-pixel-tall layout creates holders for all five positions.
        list.layout(0, 0, 1080, 5000);
        // With an ad inserted after the third item, the fourth item moves to position 4.
        assertEquals(5, list.getAdapter().getItemCount()); // an ad after the third
        assertEquals("Ravi", ((TextView) list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.username)).getText().toString());
    }
}
