package app.contest;

import downloader.DownloadCancelListener;

/**
 * Registered as the cancel listener. It holds the callback but defines no methods of its own.
 */
class PauseListenerStub implements DownloadCancelListener {

    final DownloadCallback callback;

    PauseListenerStub(DownloadCallback callback) {
        this.callback = callback;
    }
}
