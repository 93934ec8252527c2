package app.discover;

/**
 * Holds a tag's id and name; a story cell shows the name and loads the id as its picture.
 */
public class TrendingTag {
    private String id;
    private String name;

    public TrendingTag(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
