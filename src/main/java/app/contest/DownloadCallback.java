/*
 * Handles the server reply to a download request. When the code is "200", the download_url of the
 * first msg entry is fetched into the app folder. Start, pause, progress and end events go to
 * small listener classes, and each keeps this callback so it can reach the fragment and the item.
 * The loader from the request is hidden on the reply and shown again for the file transfer.
 */
package app.contest;

import android.util.Log;

import app.common.ApiCallback2;
import app.common.AppUtils;

import n4.g_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DownloadCallback implements ApiCallback2 {

    final HomeFragment fragment;
    final VideoItem item;

    @Override
    public void onResponse(String body) {
        // This comes before parsing, so the request loader goes away even when the body is not
        // valid JSON.
        AppUtils.hideLoader();
        try {
            Log.d("download_url", "Responce: " + body);
            JSONObject download_data = new JSONObject(body);
            String download_code = download_data.optString("code");
            Log.d("download_url", "Responce: " + download_code);
            // The code is compared as a string. A missing key gives "" from optString, so any
            // other code ends the method with no message.
            if (download_code.equals("200")) {
                JSONArray msgArray = download_data.optJSONArray("msg");
                JSONObject msgItem = msgArray.optJSONObject(0);
                // getString throws JSONException when the key is absent, and the catch below
                // handles it.
                String download_url = msgItem.getString("download_url");
                Log.d("download_url", "Responce: " + download_url);
                if (download_url != null) {
                    // This second loader covers the transfer; ErrorListener hides it in both of
                    // its callbacks.
                    AppUtils.showLoader(fragment.appContext, false, false);
                    g_2.c(fragment.getActivity().getApplicationContext());
                    // The file is saved as item.videoId under the "MediaApp/" folder of the storage
                    // path, where copyVideoToDownloads reads it. A repeated name targets the same file.
                    g_2.b(download_url, AppUtils.getAppFolder(fragment.appContext)+"MediaApp/", item.videoId)
                            .a()
                            .F(new StartListener(this))
                            .D(new PauseListener(this))
                            .C(new PauseListenerStub(this))
                            .E(new ProgressListener(this))
                            .K(new ErrorListener(this));
                }

            }
        } catch (JSONException e) {
            // Parse errors are only logged; the loader is already hidden and the user sees no
            // message.
            e.printStackTrace();
        }
    }

    DownloadCallback(HomeFragment fragment, VideoItem item) {
        this.fragment = fragment;
        this.item = item;
    }
}
