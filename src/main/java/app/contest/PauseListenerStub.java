package app.contest;

import n4.b_2;

/**
 * Passed to C(...) in DownloadCallback's download chain; it only holds the callback it was built
 * with.
 */
class PauseListenerStub implements b_2 {

    final DownloadCallback callback;

    PauseListenerStub(DownloadCallback callback) {
        this.callback = callback;
    }
}
