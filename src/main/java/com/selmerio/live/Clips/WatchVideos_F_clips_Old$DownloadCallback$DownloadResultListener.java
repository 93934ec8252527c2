/*
 * Ends a download started by DownloadCallback, and both callbacks hide the loader that
 * DownloadCallback shows before the request. a(...) also shows an error toast, while b() copies
 * the file into public Downloads through saveVideoToDownloads.
 */
package com.selmerio.live.Clips;

import app.creators.ToastUtils;
import app.common.AppUtils;

import n4.a_2;
import n4.c_2;

class WatchVideos_F_clips_Old$DownloadCallback$DownloadResultListener implements c_2 {
    final WatchVideos_F_clips_Old$DownloadCallback callback;

    WatchVideos_F_clips_Old$DownloadCallback$DownloadResultListener(WatchVideos_F_clips_Old$DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(a_2 downloadError) {
        ToastUtils.makeText(callback.activity.context, "Error", 0).show();
        AppUtils.hideLoader();
    }

    @Override
    public void b() {
        AppUtils.hideLoader();
        // saveVideoToDownloads reads the file from the same app-folder path that DownloadCallback
        // wrote to, keyed by callback.video's videoId.
        callback.activity.saveVideoToDownloads(callback.video);
    }
}
