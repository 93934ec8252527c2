/*
 * Turns each progress report of the download into a whole percentage and sends it to
 * AppUtils.updateProgress.
 */
package app.contest;

import app.common.AppUtils;

import n4.e_2;
import n4.j_2;

class ProgressListener implements e_2 {

    final DownloadCallback callback;

    @Override
    public void a(j_2 progress) {
        long current = progress.a;
        long total = progress.b;
        // Multiplying before dividing keeps integer precision: a = 3500 and b = 10000 gives 350000
        // / 10000 = 35. The fraction is cut off, so 999 of 1000 shows 99.
        int percent = (int) ((current * 100) / total);
        AppUtils.updateProgress(percent);
    }

    ProgressListener(DownloadCallback callback) {
        this.callback = callback;
    }
}
