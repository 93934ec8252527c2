package app.contest;

import downloader.DownloadStartListener;

/**
 * Registered as the start listener. Starting takes no extra action.
 */
class StartListener implements DownloadStartListener {

    final DownloadCallback callback;

    @Override
    public void onStart() {
    }

    StartListener(DownloadCallback callback) {
        this.callback = callback;
    }
}
