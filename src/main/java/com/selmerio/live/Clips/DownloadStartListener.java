/*
 * Keeps the DownloadCallback it is given; its a() does nothing.
 */
package com.selmerio.live.Clips;

import n4.f_2;

class DownloadStartListener implements f_2 {

     final DownloadCallback callback;

    DownloadStartListener(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a() {
    }
}
