/*
 * Receives the two outcomes of the download that VideoDownloadCallback starts, and hides the
 * loader in both cases.
 */
package com.selmerio.live.WatchVideos;

import android.widget.Toast;

import app.common.AppUtils;
import app.creators.ToastUtils;

import n4.a_2;
import n4.c_2;

class DownloadResultListener implements c_2 {
    final VideoDownloadCallback callback;

    DownloadResultListener(VideoDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(a_2 error) {
        // a(error) shows a short "Error" toast with no detail from the error, then hides the
        // loader.
        ToastUtils.makeText(callback.owner.context, "Error", Toast.LENGTH_SHORT).show();
        AppUtils.hideLoader();
    }

    @Override
    public void b() {
        AppUtils.hideLoader();
        // The loader is hidden first. saveVideoToDownloads then reads the file from the same
        // app-folder path that the download was given.
        callback.owner.saveVideoToDownloads(callback.video);
    }
}
