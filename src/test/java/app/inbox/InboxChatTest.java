package app.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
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
import java.util.function.BooleanSupplier;

import app.common.ApiClient;
import app.common.Constants;
import app.messaging.ChatFragment;

import backend.LocalBackend;

/** Tab 2: the inbox and the chat it opens, over the realtime database stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InboxChatTest {
    private LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // the database stand-in lives as long as the test process: start with no chats
        FirebaseDatabase.getInstance().getReference("chat").setValue(null);
        FirebaseDatabase.getInstance().getReference("Inbox").setValue(null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aMessageSentInOneChatShowsInTheOtherUsersInboxAndChat() throws Exception {
        AppCompatActivity maya = signedIn("101", "maya");
        InboxFragment inbox = show(maya, new InboxFragment());
        inbox.openChat("102", "arjun", "");
        ChatFragment chat = (ChatFragment) shown(maya);
        ((EditText) chat.getView().findViewById(R.id.msgedittext)).setText("hello arjun");
        chat.getView().findViewById(R.id.sendbtn).performClick();
        RecyclerView myMessages = chat.getView().findViewById(R.id.chatlist);
        assertTrue(runUntil(() -> myMessages.getAdapter().getItemCount() == 1));

        AppCompatActivity arjun = signedIn("102", "arjun");
        InboxFragment arjunInbox = show(arjun, new InboxFragment());
        RecyclerView rows = arjunInbox.getView().findViewById(R.id.inboxlist);
        assertTrue(runUntil(() -> rows.getChildCount() == 1));
        View row = rows.getChildAt(0);
        assertEquals("maya", ((TextView) row.findViewById(R.id.username)).getText().toString());
        TextView message = row.findViewById(R.id.message);
        assertEquals("hello arjun", message.getText().toString());
        assertEquals(Typeface.BOLD, message.getTypeface().getStyle());

        row.performClick();
        ChatFragment arjunChat = (ChatFragment) shown(arjun);
        RecyclerView messages = arjunChat.getView().findViewById(R.id.chatlist);
        assertTrue(runUntil(() -> messages.getChildCount() == 1));
        assertEquals("hello arjun", ((TextView) messages.getChildAt(0).findViewById(R.id.msgtxt)).getText().toString());
        assertEquals("101", ChatFragment.openChatUserId);
        assertTrue(runUntil(() -> "1".equals(read("Inbox/102/101/status"))));

        String[] events = {null};
        ApiClient.post(arjun, "https://api.videoapp.example/api/getEventNotifications", new JSONObject().put("fb_id", "102"), r -> events[0] = r);
        assertTrue(runUntil(() -> events[0] != null));
        assertTrue(events[0].contains("hello arjun"));
    }

    @Test
    public void anEmptyInboxShowsTheNoDataLayout() {
        AppCompatActivity lena = signedIn("103", "lena");
        InboxFragment inbox = show(lena, new InboxFragment());
        View noData = inbox.getView().findViewById(R.id.no_data_layout);
        assertTrue(runUntil(() -> noData.getVisibility() == View.VISIBLE));
    }

    /** The session MainMenuActivity sets up for a stored login, and its fragment container. */
    private static AppCompatActivity signedIn(String id, String name) {
        AppRun.logIn(id, name);
        Constants.prefs = AppRun.prefs();
        Constants.userId = id;
        Constants.userName = name;
        Constants.userPic = "";
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.MainMenuFragment);
        activity.setContentView(container);
        return activity;
    }

    private static <T extends Fragment> T show(AppCompatActivity activity, T fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.MainMenuFragment, fragment).commitNow();
        runUntil(() -> true);
        return fragment;
    }

    private static Fragment shown(AppCompatActivity activity) {
        runUntil(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment);
    }

    private static Object read(String path) {
        Object[] value = {null};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        runUntil(() -> value[0] != null);
        return value[0];
    }

    /** Like AppRun.idleUntil, but the main looper's clock moves on too, so new rows get laid out and short delays run. */
    private static boolean runUntil(BooleanSupplier condition) {
        return AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }
}
