package app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.selmerio.live.AppRun;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.share.VideoActionFragment;

import backend.LocalBackend;

/** "Send to" from the share sheet: a conversation partner, or a user found by name. */
@RunWith(RobolectricTestRunner.class)
public class ShareToUsersTest {
    private LocalBackend backend;
    private MainMenuActivity main;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        VideoActionFragment.shareText = "watch this";
        // the database stand-in lives as long as the test process: start with no chats
        FirebaseDatabase.getInstance().getReference("chat").setValue(null);
        FirebaseDatabase.getInstance().getReference("Inbox").setValue(null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The main menu from the app's start with the given stored login (the share sheet's "home" container). */
    private void signIn(String id, String name) {
        AppRun.logIn(id, name);
        main = AppRun.mainMenu().get();
    }

    /** The share sheet's "send to" (origin "home"): the same transaction VideoActionFragment makes. */
    private <T extends Fragment> T open(T fragment) {
        main.getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.MainMenuFragment, fragment).commit();
        runUntil(() -> fragment.getView() != null);
        return fragment;
    }

    @Test
    public void tappingAConversationSendsTheSharedLinkIntoThatChat() {
        signIn("101", "maya");
        ChatFragment.send(main, "101", "102", "Arjun Das", "", "null", "hi");
        MessagingFragment sendTo = new MessagingFragment("home");
        open(sendTo);
        RecyclerView rows = sendTo.getView().findViewById(R.id.inbox_list);
        assertTrue(runUntil(() -> rows.getChildCount() == 1));
        rows.getChildAt(0).performClick();
        assertTrue(runUntil(() -> "watch this".equals(((Map<?, ?>) AppRun.read("Inbox/102/101").getValue()).get("msg"))));
        assertEquals(2, ((Map<?, ?>) AppRun.read("chat/102-101").getValue()).size());
        assertEquals(View.VISIBLE, sendTo.getView().findViewById(R.id.donetxt).getVisibility());
    }

    @Test
    public void aUserFoundByNameGetsTheSharedLink() throws InterruptedException {
        signIn("103", "lena");
        open(new MessagingFragment("home")).getView().findViewById(R.id.search_layout).performClick();
        SearchMessageFragment[] opened = {null};
        assertTrue(runUntil(() -> (opened[0] = AppRun.find(main, SearchMessageFragment.class)) != null && opened[0].getView() != null));
        SearchMessageFragment search = opened[0];
        ((EditText) search.getView().findViewById(R.id.search_edit)).setText("arj");
        // the search runs a second after the last key, once more than half a second has really passed
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        RecyclerView[] found = {null};
        assertTrue(runUntil(() -> (found[0] = search.getView().findViewById(R.id.recylerview)) != null && found[0].getChildCount() == 1));
        found[0].getChildAt(0).performClick();
        assertTrue(runUntil(() -> AppRun.read("Inbox/102/103").getValue() != null));
        assertEquals("watch this", ((Map<?, ?>) AppRun.read("Inbox/102/103").getValue()).get("msg"));
    }

    /** Like AppRun.idleUntil, but the main looper's clock moves on too, so new rows get laid out and short delays run. */
    private static boolean runUntil(BooleanSupplier condition) {
        return AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }
}
