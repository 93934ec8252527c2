package app.discover;

/**
 * Holds a tag's id and name, and this class only reads them.
 */
public class TrendingTag {
    private String id;
    private String name;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
