package app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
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

import app.common.ApiClient;
import app.common.Constants;
import backend.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        AppRun.logIn("101", "maya");
        Constants.prefs = AppRun.prefs();
        Constants.userId = "101";
        // Picasso takes its context from its provider, which the launcher's process would start.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theNotifyTabListsTheUsersNotificationsAndClearsTheUnreadCount() throws Exception {
        boolean[] commented = {false};
        ApiClient.post(RuntimeEnvironment.getApplication(), "https://api.videoapp.example/api/postComment",
                new JSONObject().put("fb_id", "102").put("video_id", "301").put("comment", "Nice"), reply -> commented[0] = true);
        assertTrue(AppRun.idleUntil(() -> commented[0]));
        Constants.prefs.edit().putInt(Constants.countKey, 2).commit();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NotificationsFragment page = new NotificationsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.recylerview);
        assertTrue(AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        assertEquals("New comment", ((TextView) list.getChildAt(0).findViewById(R.id.username)).getText().toString());
        assertEquals("@arjun: Nice", ((TextView) list.getChildAt(0).findViewById(R.id.message)).getText().toString());

        page.setUserVisibleHint(true);
        assertEquals(0, Constants.prefs.getInt(Constants.countKey, -1));
    }
}
