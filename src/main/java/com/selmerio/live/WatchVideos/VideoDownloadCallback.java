/*
 * Handles the reply to the download-link request sent by WatchVideos_F.downloadVideo. When the
 * code is "200" and a download_url is present, it starts a file download through g_2. The target
 * path is AppUtils.getAppFolder(owner) + "VideoApp/" + videoId + ".mp4", which is the path
 * saveVideoToDownloads later copies from. Each of the five stage listeners is given this object,
 * so DownloadResultListener can reach owner and video.
 */
package com.selmerio.live.WatchVideos;

import app.common.ApiCallback2;
import app.common.AppUtils;
import app.contest.VideoItem;

import n4.g_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoDownloadCallback implements ApiCallback2 {
    final WatchVideos_F owner;
    final VideoItem video;

    VideoDownloadCallback(WatchVideos_F owner, VideoItem video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public void onResponse(String response) {
        // Hides the loader that downloadVideo showed. It is shown again below only if a download
        // actually starts.
        AppUtils.hideLoader();
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.optString("code").equals("200")) {
                JSONArray jsonArray = obj.optJSONArray("msg");

                // An absent or empty msg array gives null here, and no download starts.
                JSONObject jsonobject = jsonArray != null ? jsonArray.optJSONObject(0) : null;

                // getString throws JSONException when download_url is missing. The catch below
                // only logs it, so a missing link ends with no download and no message.
                String downloadPath = jsonobject != null ? jsonobject.getString("download_url") : null;
                if (downloadPath != null) {

                    AppUtils.showLoader(owner.context, false, false);
                    // g_2.c receives the application context before g_2.b is called, and the
                    // chained calls register every listener on the result of a().
                    g_2.c(owner.getApplicationContext());
                    g_2
                            .b(downloadPath, AppUtils.getAppFolder(owner) + "VideoApp/",
                                    video.videoId + ".mp4")
                            .a()
                            .F(new DownloadReadyListener(this))
                            .D(new DownloadPauseListener(this))
                            .C(new DownloadStartListener(this))
                            .E(new DownloadProgressListener(this))
                            .K(new DownloadResultListener(this));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
