/*
 * Ends the transfer that DownloadCallback started. Both callbacks hide the loader; a(e) also shows
 * an "Error" toast, while b() has the activity copy ClipsApp/<videoId>.mp4 into the public
 * Downloads folder.
 */
package com.selmerio.live.Clips;

import android.widget.Toast;

import androidx.annotation.NonNull;

import app.common.AppUtils;
import app.creators.ToastUtils;

import n4.c_2;

class DownloadResultListener implements c_2 {

     final DownloadCallback callback;

    DownloadResultListener(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(@NonNull n4.a_2 e) {
        ToastUtils.makeText(callback.activity.context, "Error", Toast.LENGTH_SHORT).show();
        AppUtils.hideLoader();
    }

    @Override
    public void b() {

        AppUtils.hideLoader();
        callback.activity.saveVideoToDownloads(callback.item);
    }
}
