// Stand-in for Firebase Dynamic Links' internal DynamicLinkData (not served here): the deep link
// of a received link and when it was clicked (0 until known).
package linkdata;

public class DynamicLinkData {
    private final String link;
    private long timestamp;

    public DynamicLinkData(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
