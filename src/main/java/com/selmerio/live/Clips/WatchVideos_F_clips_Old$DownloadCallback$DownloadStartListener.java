package com.selmerio.live.Clips;

import n4.f_2;

class WatchVideos_F_clips_Old$DownloadCallback$DownloadStartListener implements f_2 {
    final WatchVideos_F_clips_Old$DownloadCallback callback;

    WatchVideos_F_clips_Old$DownloadCallback$DownloadStartListener(WatchVideos_F_clips_Old$DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Nothing happens on start; the progress loader is already shown.
     */
    @Override
    public void a() {

    }
}
