package app.feed;

/** An entry of a mixed feed; DiscoverFragment only declares a list of them. */
public class FeedItem {
}
