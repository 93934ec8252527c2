/*
 * Turns each report from the download chain into an integer for AppUtils.updateProgress;
 * DownloadCallback registers an instance through E(...).
 */
package com.selmerio.live.Clips;

import app.common.AppUtils;

import n4.e_2;
import n4.j_2;

class WatchVideos_F_clips_Old$DownloadCallback$DownloadProgressListener implements e_2 {
    final WatchVideos_F_clips_Old$DownloadCallback callback;

    WatchVideos_F_clips_Old$DownloadCallback$DownloadProgressListener(WatchVideos_F_clips_Old$DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(j_2 p) {
        // Multiplying by 100 before dividing keeps the result from truncating to 0: with p.a = 250
        // and p.b = 1000 the long math gives 25000 / 1000 = 25, while dividing first would give 0.
        int progress = (int) (p.a * 100L / p.b);
        AppUtils.updateProgress(progress);
    }
}
