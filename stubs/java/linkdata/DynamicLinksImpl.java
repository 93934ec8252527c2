// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinksImpl (not served here). A received link
// is read from the launch intent's data: a long dynamic link carries its deep link in the "link"
// parameter, any other URI is the deep link itself; no data means no link (a null result).
package linkdata;

import android.content.Intent;
import android.net.Uri;

import app.eltanor.DynamicLink;
import app.eltanor.FirebaseDynamicLinks;
import app.eltanor.PendingDynamicLinkData;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLinksImpl extends FirebaseDynamicLinks {
    @Override
    public DynamicLink.Builder getLinkBuilder() {
        return new DynamicLink.Builder();
    }

    @Override
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) return Tasks.forResult(null);
        String deepLink = data.isHierarchical() ? data.getQueryParameter("link") : null;
        return Tasks.forResult(new PendingDynamicLinkData(new DynamicLinkData(deepLink != null ? deepLink : data.toString())));
    }
}
