/*
 * Implements d_2 for the download that VideoDownloadCallback starts; its onPause does nothing.
 */
package com.selmerio.live.WatchVideos;

import n4.d_2;

class DownloadPauseListener implements d_2 {
    final VideoDownloadCallback callback;

    DownloadPauseListener(VideoDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPause() {
    }
}
