package app.contest;

import app.common.AppUtils;

import downloader.DownloadProgress;
import downloader.DownloadProgressListener;

class ProgressListener implements DownloadProgressListener {

    final DownloadCallback callback;

    @Override
    public void onProgress(DownloadProgress progress) {
        long current = progress.downloaded;
        long total = progress.total;
        // Multiplies before dividing to keep precision: 512 of 2048 bytes gives 51200 / 2048 = 25
        // percent.
        int percent = (int) ((current * 100) / total);
        AppUtils.setDownloadProgress(percent);
    }

    ProgressListener(DownloadCallback callback) {
        this.callback = callback;
    }
}
