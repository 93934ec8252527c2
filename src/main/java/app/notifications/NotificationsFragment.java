package app.notifications;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.Constants;

/**
 * Tab 3 of the main menu: the notification list. Once the user opens it the unread count is
 * cleared and the main menu's badge is told so ("notify", action "clear").
 */
public class NotificationsFragment extends TrendingEventsFragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getContext() != null) {
            Constants.prefs.edit().putInt(Constants.notificationCountKey, 0).commit();
            Intent intent = new Intent("notify");
            intent.putExtra("action", "clear");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }
}
