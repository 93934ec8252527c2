/*
 * Receives the download start callback a() from DownloadCallback's chain and does nothing with it.
 */
package app.contest;

import n4.f_2;

class StartListener implements f_2 {

    final DownloadCallback callback;

    @Override
    public void a() {
    }

    StartListener(DownloadCallback callback) {
        this.callback = callback;
    }
}
