/*
 * Keeps the dynamic link data it is given and fills in a missing timestamp. It exposes the stored
 * link string as a Uri.
 */
package app.eltanor;

import android.net.Uri;

import com.google.android.gms.common.util.DefaultClock;
import linkdata.DynamicLinkData;
import linkdata.LinkDataWrapper;

/**
 * Wraps the data of a dynamic link.
 */
public class PendingDynamicLinkData {
    private final DynamicLinkData linkProto;
    private final LinkDataWrapper linkData;

    public PendingDynamicLinkData(DynamicLinkData dynamicLinkData) {
        if (dynamicLinkData == null) {
            this.linkProto = null;
            this.linkData = null;
            return;
        }
        // A timestamp of 0 counts as unset and is overwritten with the current clock time in
        // milliseconds. This changes the caller's object itself, not a copy.
        if (dynamicLinkData.getTimestamp() == 0) {
            dynamicLinkData.setTimestamp(DefaultClock.getInstance().currentTimeMillis());
        }
        this.linkProto = dynamicLinkData;
        this.linkData = new LinkDataWrapper(dynamicLinkData);
    }

    public Uri getLink() {
        String link;
        DynamicLinkData dynamicLinkData = this.linkProto;
        // Returns null in two cases: the object was built with null data, or the data carries no
        // link string.
        if (dynamicLinkData == null || (link = dynamicLinkData.getLink()) == null) {
            return null;
        }
        return Uri.parse(link);
    }
}
