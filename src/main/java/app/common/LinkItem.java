package app.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A banner: image and link. They are null until populated, so callers must check them before
 * use.
 */
public class LinkItem {


    @Expose
    @SerializedName("image")
    private String image = null;

    @Expose
    @SerializedName("link")
    private String link = null;

    public LinkItem() {
    }

    public LinkItem(String image, String link) {
        this.image = image;
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
