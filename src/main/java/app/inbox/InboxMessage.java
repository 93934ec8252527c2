package app.inbox;

/**
 * One inbox summary as the chat writes it: rid (the other user), name, pic, msg, status,
 * timestamp (negated send time, for the order) and date (the formatted send time). Only rid has a
 * setter, which is filled from the snapshot key.
 */
public class InboxMessage {
    public String rid;
    public String name;
    public String pic;
    public String msg;
    public long timestamp;
    public String date;
    public String status;

    public long getTimestamp() {
        return timestamp;
    }

    public String getDate() {
        return date;
    }

    public String getUserId() {
        return rid;
    }

    public String getMessage() {
        return msg;
    }

    public String getUserName() {
        return name;
    }

    public String getUserPic() {
        return pic;
    }

    public String getStatus() {
        return status;
    }

    public void setUserId(String userId) {
        this.rid = userId;
    }
}
