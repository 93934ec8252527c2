/*
 * Keeps the DownloadCallback it is given; onPause is empty, so pause events change nothing.
 */
package com.selmerio.live.Clips;

import n4.d_2;

class DownloadPauseListener implements d_2 {

     final DownloadCallback callback;

    DownloadPauseListener(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPause() {
    }
}
