package app.common;

/** Tells the screen behind the comments sheet the new comment count of its video. */
public interface ResultCallback {
    void onCommentCountChanged(String count);
}
