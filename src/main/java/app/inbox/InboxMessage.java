package app.inbox;

/**
 * Fields are package-private and have getters. Only userId has a setter, which is filled from the
 * snapshot key. timestamp and status are strings.
 */
public class InboxMessage {
    String userId;
    String userName;
    String userPic;
    String message;
    String timestamp;
    String status;

    public String getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getStatus() {
        return status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
