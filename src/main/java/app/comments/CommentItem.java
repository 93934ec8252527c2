package app.comments;

/** One comment of a video, as the comments list shows it. */
public class CommentItem {
    public String commentId, videoId, userId, ownerId, firstName, lastName, picUrl, message, date;
}
