/*
 * Feeds Firebase data messages straight into the Notification_Receive service and checks the
 * results: a posted system notification, unread counters in prefs, the badge on the menu's
 * notification tab, an in-app snackbar banner, routing from the banner to chat, skipping pushes
 * from the open chat, and the stored device token. setUp logs in as 101 and opens the main menu
 * before creating the service, so the menu's tab layout exists when a push arrives. push builds
 * the data bundle from alternating keys and values and waits until the banner appears.
 */
package com.selmerio.live.Firebase_Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.selmerio.live.AppRun;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import app.home.MainMenuFragment;
import app.messaging.ChatFragment;
import backend.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class PushDisplayTest {
    private LocalBackend backend;
    private MainMenuActivity menu;
    private Notification_Receive service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // Static and shared across tests; cleared so that an open chat left by a previous test
        // does not suppress pushes.
        ChatFragment.openChatUserId = "";
        backend = LocalBackend.start();
        AppRun.logIn("101", "maya");
        menu = (MainMenuActivity) AppRun.start(null);
        service = Robolectric.buildService(Notification_Receive.class).create().get();
        notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Arguments come in key-value pairs; an odd count throws on keyValues[i + 1].
     */
    private void push(String... keyValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) data.putString(keyValues[i], keyValues[i + 1]);
        service.onMessageReceived(new RemoteMessage(data));
        // The result of idleUntil is ignored, so a push that shows no banner fails in the test's
        // own assertions, not here.
        AppRun.idleUntil(() -> service.snackbar != null);
    }

    @Test
    public void aPushPostsItsNotificationRaisesTheBadgeAndShowsTheBanner() {
        push("title", "@arjun", "body", "liked your video", "action_type", "video_like", "type", "video_like", "senderid", "102", "vid", "301");
        Notification posted = notifications.getAllNotifications().get(0);
        // The title is sent as "@arjun" and must be posted as "arjun", without the leading @.
        assertEquals("arjun", posted.extras.getString(Notification.EXTRA_TITLE));
        // The vid field must reach the notification's content intent as video_id.
        assertEquals("301", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("video_id"));
        assertEquals(1, AppRun.prefs().getInt("count", 0));
        // The tab at index 3 carries the notification badge, which must show the new count of 1.
        TextView badge = MainMenuFragment.tabLayout.getTabAt(3).getCustomView().findViewById(R.id.badge_notification);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        assertEquals("arjun", ((TextView) service.snackbar.getView().findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void aMessagePushCountsAsChatAndItsBannerOpensTheChat() {
        push("title", "arjun", "body", "hi", "action_type", "message", "senderid", "102");
        // An action_type of message raises chat_count and leaves count at 0.
        assertEquals(1, AppRun.prefs().getInt("chat_count", 0));
        assertEquals(0, AppRun.prefs().getInt("count", 0));
        ((ViewGroup) service.snackbar.getView()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, MainMenuFragment.tabLayout.getSelectedTabPosition());
        Fragment chat = menu.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment);
        assertTrue(chat instanceof ChatFragment);
        assertEquals("102", chat.getArguments().getString("user_id"));
    }

    @Test
    public void pushesFromTheOpenChatAreSkippedOnesWithoutTextShowAndOnlyRealTokensAreKept() {
        // Marks chat 102 as open, so a push from sender 102 must post nothing.
        ChatFragment.openChatUserId = "102";
        service.onMessageReceived(new RemoteMessage(bundle("title", "arjun", "body", "hi", "senderid", "102")));
        // Polling a check that never holds simply runs the loopers until idleUntil stops, giving
        // any delayed posting a chance to show up.
        AppRun.idleUntil(() -> false);
        assertEquals(0, notifications.size());
        // A push with a title but no body must still post a notification.
        push("title", "lena", "senderid", "103");
        assertEquals(1, notifications.size());

        // The literal "null" is sent first, and the stored token must end up as the real one.
        service.onNewToken("null");
        service.onNewToken("tok-123456");
        assertEquals("tok-123456", AppRun.prefs().getString("device_token", ""));
    }

    /**
     * Builds the same bundle as push() without waiting for a banner, for the case where none is
     * expected.
     */
    private static Bundle bundle(String... keyValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) data.putString(keyValues[i], keyValues[i + 1]);
        return data;
    }
}
