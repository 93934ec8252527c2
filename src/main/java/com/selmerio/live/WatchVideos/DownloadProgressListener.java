/*
 * Passes the progress of VideoDownloadCallback's download to AppUtils.updateProgress as a
 * whole-number percentage.
 */
package com.selmerio.live.WatchVideos;

import app.common.AppUtils;

import n4.e_2;
import n4.j_2;

class DownloadProgressListener implements e_2 {
    final VideoDownloadCallback callback;

    DownloadProgressListener(VideoDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(j_2 progress) {
        // Computes a times 100 over b and casts the result to int, so a=512 and b=2048 give 25.
        int prog = ((int) (progress.a * 100 / progress.b));
        AppUtils.updateProgress(prog);
    }
}
