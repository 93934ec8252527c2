/*
 * Holds the download callback that created it and implements b_2 with no members of its own;
 * DownloadCallback passes it to C(...).
 */
package com.selmerio.live.Clips;

import n4.b_2;

class WatchVideos_F_clips_Old$DownloadCallback$DownloadCancelListener implements b_2 {
    final WatchVideos_F_clips_Old$DownloadCallback callback;

    WatchVideos_F_clips_Old$DownloadCallback$DownloadCancelListener(WatchVideos_F_clips_Old$DownloadCallback callback) {
        this.callback = callback;
    }
}
