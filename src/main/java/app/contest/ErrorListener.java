package app.contest;

import android.widget.Toast;

import app.common.AppUtils;
import app.creators.ToastUtils;

import downloader.DownloadError;
import downloader.DownloadResultListener;

/**
 * Despite its name, this also handles successful completion.
 */
class ErrorListener implements DownloadResultListener {

    final DownloadCallback callback;

    @Override
    public void onError(DownloadError error) {
        // Shows the error, then closes the progress dialog.
        ToastUtils.makeText(callback.fragment.appContext, "Error " + error.getMessage(), Toast.LENGTH_SHORT).show();
        AppUtils.hideDownloadDialog();
    }

    @Override
    public void onComplete() {
        // The dialog is closed before the finished file is copied to Downloads.
        AppUtils.hideDownloadDialog();
        callback.fragment.copyVideoToDownloads(callback.item);
    }

    ErrorListener(DownloadCallback callback) {
        this.callback = callback;
    }
}
