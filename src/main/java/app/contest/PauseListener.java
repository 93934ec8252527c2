package app.contest;

import downloader.DownloadPauseListener;

/**
 * Registered as the pause listener. A pause leaves the dialog as it is.
 */
class PauseListener implements DownloadPauseListener {

    final DownloadCallback callback;

    @Override
    public void onPause() {
    }

    PauseListener(DownloadCallback callback) {
        this.callback = callback;
    }
}
