/*
 * Receives the download's onPause callback from the chain in DownloadCallback and takes no action
 * on it.
 */
package app.contest;

import n4.d_2;

class PauseListener implements d_2 {

    final DownloadCallback callback;

    @Override
    public void onPause() {
    }

    PauseListener(DownloadCallback callback) {
        this.callback = callback;
    }
}
