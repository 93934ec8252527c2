package app.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Read-only holder. image and link are null until populated, so callers must check them before
 * use.
 */
public class LinkItem {


    @Expose
    @SerializedName("image")
    private String image = null;

    @Expose
    @SerializedName("link")
    private String link = null;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
