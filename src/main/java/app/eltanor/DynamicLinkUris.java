package app.eltanor;

import android.net.Uri;

/**
 * An interface that holds data URIs to short and long dynamic link representations.
 */
public interface DynamicLinkUris {
    Uri getShortLink();

    Uri getLongLink();
}
