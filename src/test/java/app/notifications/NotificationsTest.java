package app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.AppRun;
import com.selmerio.live.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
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
        assertTrue(AppRun.idleUntil(() -> commented[0]));

        android.app.Activity menu = AppRun.start(null);
        MainMenuFragment.tabLayout.getTabAt(3).getCustomView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = AppRun.visibleFragments(menu);
        NotificationsFragment page = (NotificationsFragment) shown.get(1);
        RecyclerView list = page.getView().findViewById(R.id.recylerview);
        // Rows are laid out on a frame, so the looper's clock moves on while waiting for the reply.
        for (int i = 0; i < 300 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("New comment", ((TextView) list.getChildAt(0).findViewById(R.id.username)).getText().toString());
        assertEquals("@arjun: Nice", ((TextView) list.getChildAt(0).findViewById(R.id.message)).getText().toString());
    }
}
