/*
 * Handles the reply to the downloadFile request sent by downloadVideo. It hides the loader, and
 * when code is "200" it takes download_url from the first msg entry. It passes that URL to g_2
 * with the path <app folder>ClipsApp/<videoId>.mp4 and attaches five listeners, each keeping this
 * callback. The result listener reads activity and item back from it to copy that same file into
 * Downloads.
 */
package com.selmerio.live.Clips;

import app.common.ApiCallback2;
import app.common.AppUtils;
import app.contest.VideoItem;

import n4.g_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DownloadCallback implements ApiCallback2 {

     final WatchClips_New_F activity;
     final VideoItem item;

    DownloadCallback(WatchClips_New_F activity, VideoItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResponse(String result) {

        AppUtils.hideLoader();

        try {
            JSONObject json = new JSONObject(result);
            if (json.optString("code").equals("200")) {
                JSONArray jsonArray = json.optJSONArray("msg");
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                String downloadURl = jsonObject.getString("download_url");
                if (downloadURl != null) {

                    // A new loader covers the transfer itself; the result listener hides it on
                    // either outcome.
                    AppUtils.showLoader(activity.context, false, false);

                    g_2.c(activity.getApplicationContext());
                    g_2.b(downloadURl, AppUtils.getAppFolder(activity) + "ClipsApp/", item.videoId + ".mp4").a()
                            .F(new DownloadStartListener(this)).D(new DownloadPauseListener(this))
                            .C(new DownloadEmptyListener(this))
                            .E(new DownloadProgressListener(this)).K(new DownloadResultListener(this));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
