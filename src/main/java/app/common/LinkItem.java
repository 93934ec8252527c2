package app.common;

import sg.a_2;
import sg.c_2;

/**
 * Read-only holder. image and link are null until populated, so callers must check them before
 * use.
 */
public class LinkItem {


    @a_2
    @c_2("image")
    private String image = null;

    @a_2
    @c_2("link")
    private String link = null;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
