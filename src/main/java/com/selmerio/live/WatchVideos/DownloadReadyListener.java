/*
 * Implements f_2 for the download that VideoDownloadCallback starts; its a() does nothing.
 */
package com.selmerio.live.WatchVideos;

import n4.f_2;

class DownloadReadyListener implements f_2 {
    final VideoDownloadCallback callback;

    DownloadReadyListener(VideoDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a() {
    }
}
