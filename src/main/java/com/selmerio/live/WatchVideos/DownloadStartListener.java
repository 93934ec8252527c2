/*
 * Implements b_2 for the download that VideoDownloadCallback starts, and only keeps the callback.
 */
package com.selmerio.live.WatchVideos;

import n4.b_2;

class DownloadStartListener implements b_2 {
    final VideoDownloadCallback callback;

    DownloadStartListener(VideoDownloadCallback callback) {
        this.callback = callback;
    }
}
