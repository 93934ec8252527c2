/*
 * Holds the download callback that created it and implements d_2; DownloadCallback passes an
 * instance to D(...) when it builds the download request.
 */
package com.selmerio.live.Clips;

import n4.d_2;

class WatchVideos_F_clips_Old$DownloadCallback$DownloadPauseListener implements d_2 {
    final WatchVideos_F_clips_Old$DownloadCallback callback;

    WatchVideos_F_clips_Old$DownloadCallback$DownloadPauseListener(WatchVideos_F_clips_Old$DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPause() {

    }
}
