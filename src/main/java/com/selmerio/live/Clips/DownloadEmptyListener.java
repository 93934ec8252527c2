/*
 * Keeps the DownloadCallback it is given and overrides nothing from b_2.
 */
package com.selmerio.live.Clips;

import n4.b_2;

class DownloadEmptyListener implements b_2 {

     final DownloadCallback callback;

    DownloadEmptyListener(DownloadCallback callback) {
        this.callback = callback;
    }

}
