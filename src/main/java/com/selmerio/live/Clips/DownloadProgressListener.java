/*
 * Turns each j_2 report into a whole percent for AppUtils.updateProgress: p.a times 100, divided
 * by p.b in long arithmetic, then cast; 50 and 200 give 25, and p.b must be non-zero.
 */
package com.selmerio.live.Clips;

import androidx.annotation.NonNull;

import app.common.AppUtils;

import n4.e_2;
import n4.j_2;

class DownloadProgressListener implements e_2 {

     final DownloadCallback callback;

    DownloadProgressListener(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(@NonNull j_2 p) {
        long total = p.b;
        long progress = p.a;
        int percentage = (int) ((progress * 100) / total);
        AppUtils.updateProgress(percentage);
    }
}
