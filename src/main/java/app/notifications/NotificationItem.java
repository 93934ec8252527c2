package app.notifications;

/** One row of the notification list (getEventNotifications), as NotificationAdapter shows it. */
public class NotificationItem {
    public String type, actionType, username, message, firstName, lastName, time, fbId;
    /** Sender picture, panel picture and the picture of the content the notification is about. */
    public String imageUrl, panelImageUrl, contentImageUrl;
}
