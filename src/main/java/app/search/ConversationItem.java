package app.search;

/** A row of the "send to" list: the other user of a conversation or a found user. */
public class ConversationItem {
    public String userId, label, firstName, lastName, details, picture, extra, note;
}
