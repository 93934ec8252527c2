/*
 * Exercises the inbox tab and the chats it opens, signing in two users in turn against the same
 * Firebase database, so that what one user writes the other reads. Each test logs in and builds
 * the main menu through inboxTab, then waits with runUntil, which polls AppRun.idleUntil and steps
 * the main looper by twenty milliseconds on each check, so layout and short delays go on. shown
 * waits until a fragment of the requested type is attached and returns it. The cases are a message
 * round trip with unread, read and event-notification checks, a chat surviving recreation, and an
 * empty inbox.
 */
package app.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.selmerio.live.AppRun;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.ApiClient;
import app.home.MainMenuFragment;
import app.messaging.ChatFragment;

import backend.LocalBackend;

/** Tab 2 of the main menu: the inbox and the chat it opens, over the realtime database stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InboxChatTest {
    private LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        // The storage read permission is granted up front, so screens that ask for it go on
        // without a permission prompt.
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
        // User 101 writes first; the menu built later in this test for user 102 reads the same
        // database.
        MainMenuActivity maya = inboxTab("101", "maya");
        // the chat a profile's message button or a push opens, here through the inbox's own opener
        AppRun.find(maya, InboxFragment.class).openChat("102", "arjun", "");
        ChatFragment chat = shown(maya, ChatFragment.class);
        ((EditText) chat.getView().findViewById(R.id.msgedittext)).setText("hello arjun");
        chat.getView().findViewById(R.id.sendbtn).performClick();
        RecyclerView myMessages = chat.getView().findViewById(R.id.chatlist);
        // One item in the sender's own adapter shows the message was written and read back into
        // her chat list.
        assertTrue(runUntil(() -> myMessages.getAdapter().getItemCount() == 1));

        MainMenuActivity arjun = inboxTab("102", "arjun");
        InboxFragment arjunInbox = AppRun.find(arjun, InboxFragment.class);
        RecyclerView rows = arjunInbox.getView().findViewById(R.id.inboxlist);
        // Counting laid-out children, not adapter items, depends on runUntil stepping the clock so
        // rows get drawn.
        assertTrue(runUntil(() -> rows.getChildCount() == 1));
        View row = rows.getChildAt(0);
        assertEquals("maya", ((TextView) row.findViewById(R.id.username)).getText().toString());
        TextView message = row.findViewById(R.id.message);
        assertEquals("hello arjun", message.getText().toString());
        // Bold message text marks the conversation as unread before the recipient opens it.
        assertEquals(Typeface.BOLD, message.getTypeface().getStyle());

        row.performClick();
        ChatFragment arjunChat = shown(arjun, ChatFragment.class);
        RecyclerView messages = arjunChat.getView().findViewById(R.id.chatlist);
        assertTrue(runUntil(() -> messages.getChildCount() == 1));
        assertEquals("hello arjun", ((TextView) messages.getChildAt(0).findViewById(R.id.msgtxt)).getText().toString());
        // openChatUserId holds the partner of the chat on screen, here 101 as seen from user 102.
        assertEquals("101", ChatFragment.openChatUserId);
        // Opening the chat sets status "1" on the reader's inbox entry for the sender.
        assertTrue(runUntil(() -> "1".equals(AppRun.read("Inbox/102/101/status").getValue())));

        // A one-slot array lets the callback lambda store the reply; user 102's events must
        // include the message text.
        String[] events = {null};
        ApiClient.post(arjun, "https://api.videoapp.example/api/getEventNotifications", new JSONObject().put("fb_id", "102"), r -> events[0] = r);
        assertTrue(runUntil(() -> events[0] != null));
        assertTrue(events[0].contains("hello arjun"));
    }

    @Test
    public void anOpenChatComesBackWhenTheScreenIsRecreated() {
        AppRun.logIn("101", "maya");
        ActivityController<MainMenuActivity> screen = AppRun.mainMenu();
        MainMenuFragment.tabLayout.getTabAt(2).select();
        // A condition that is always true gives exactly one 20 ms step and one idle pass, so the
        // tab switch settles.
        runUntil(() -> true);
        AppRun.find(screen.get(), InboxFragment.class).openChat("102", "arjun", "");
        shown(screen.get(), ChatFragment.class);
        // The controller stays the same, so screen.get() afterwards returns the recreated
        // activity, which must show the chat again with user_id 102.
        screen.recreate(); // a rotation
        assertEquals("102", shown(screen.get(), ChatFragment.class).getArguments().getString("user_id"));
    }

    @Test
    public void anEmptyInboxShowsTheNoDataLayout() {
        // User 103 has no chats once setUp cleared both nodes, so the inbox shows its no-data
        // layout.
        InboxFragment inbox = AppRun.find(inboxTab("103", "lena"), InboxFragment.class);
        View noData = inbox.getView().findViewById(R.id.no_data_layout);
        assertTrue(runUntil(() -> noData.getVisibility() == View.VISIBLE));
    }

    /** Tab 2 of the main menu, from the app's start with the given stored login. */
    private static MainMenuActivity inboxTab(String id, String name) {
        AppRun.logIn(id, name);
        MainMenuActivity main = AppRun.mainMenu().get();
        MainMenuFragment.tabLayout.getTabAt(2).select();
        runUntil(() -> true);
        return main;
    }

    /**
     * The result of runUntil is ignored and the fragment is looked up again, so a type that never
     * appears comes back as null.
     */
    private static <T extends Fragment> T shown(MainMenuActivity main, Class<T> type) {
        runUntil(() -> AppRun.find(main, type) != null);
        return AppRun.find(main, type);
    }

    /** Like AppRun.idleUntil, but the main looper's clock moves on too, so new rows get laid out and short delays run. */
    private static boolean runUntil(BooleanSupplier condition) {
        return AppRun.idleUntil(() -> {
            // Each poll advances the looper clock by 20 ms before testing the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }
}
