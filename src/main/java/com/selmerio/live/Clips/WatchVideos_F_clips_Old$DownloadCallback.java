/*
 * Receives the server reply to downloadVideo's request, takes the first entry's download_url and
 * hands it to g_2 with a target directory and file name, then attaches the four listener classes
 * to the returned chain. Each listener keeps this object so it can reach activity and video; the
 * result listener uses both to copy the finished file. The loader is handed along: downloadVideo
 * shows it, onResponse hides it and shows a new one once a URL is found, and the result listener
 * hides that one.
 */
package com.selmerio.live.Clips;

import app.common.ApiCallback2;
import app.common.AppUtils;
import app.contest.VideoItem;

import n4.g_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Handles the download-url response and starts the file download
class WatchVideos_F_clips_Old$DownloadCallback implements ApiCallback2 {
    @Override
    public void onResponse(String string) {
        // The loader is hidden first, so a reply with a non-200 code, no URL or bad JSON leaves
        // nothing on screen; those cases show no message either.
        AppUtils.hideLoader();
        try {
            JSONObject jSONObject = new JSONObject(string);
            if (jSONObject.optString("code").equals("200")) {
                JSONArray jSONArray = jSONObject.optJSONArray("msg");
                JSONObject first = jSONArray != null ? jSONArray.optJSONObject(0) : null;
                // getString throws JSONException when the first entry has no download_url, and the
                // catch below ends the method quietly; a missing msg array or missing first entry
                // gives null instead.
                String url = first != null ? first.getString("download_url") : null;
                if (url != null) {
                    AppUtils.showLoader(activity.context, false, false);

                    // g_2.c receives the application context before g_2.b builds the request, so
                    // keep this order.
                    g_2.c(activity.getApplicationContext());
                    // The target path is app folder + subfolder + videoId + .mp4, exactly what
                    // saveVideoToDownloads reads after b() fires; change both together.
                    g_2.b(url, AppUtils.getAppFolder(activity) + "Selmerio/", video.videoId + ".mp4").a()
                            .F(new WatchVideos_F_clips_Old$DownloadCallback$DownloadStartListener(this))
                            .D(new WatchVideos_F_clips_Old$DownloadCallback$DownloadPauseListener(this))
                            .C(new WatchVideos_F_clips_Old$DownloadCallback$DownloadCancelListener(this))
                            .E(new WatchVideos_F_clips_Old$DownloadCallback$DownloadProgressListener(this))
                            .K(new WatchVideos_F_clips_Old$DownloadCallback$DownloadResultListener(this));
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Every listener reaches these through its callback reference: activity supplies the context
     * and the save step, and video supplies the id used for the file name.
     */
    final WatchVideos_F_clips_Old activity;
    final VideoItem video;

    WatchVideos_F_clips_Old$DownloadCallback(WatchVideos_F_clips_Old activity, VideoItem videoItem) {
        this.activity = activity;
        this.video = videoItem;
    }
}
