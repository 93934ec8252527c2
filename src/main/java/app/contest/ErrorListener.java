/*
 * Takes the two final callbacks of the download chain built in DownloadCallback. Either one hides
 * the loader; a(error) also shows "Error" followed by error.c(), while b() hands the captured item
 * to copyVideoToDownloads.
 */
package app.contest;

import android.widget.Toast;

import app.common.AppUtils;
import app.creators.ToastUtils;

import n4.a_2;
import n4.c_2;

class ErrorListener implements c_2 {

    final DownloadCallback callback;

    @Override
    public void a(a_2 error) {
        ToastUtils.makeText(callback.fragment.appContext, "Error " + error.c(), Toast.LENGTH_SHORT).show();
        AppUtils.hideLoader();
    }

    @Override
    public void b() {
        AppUtils.hideLoader();
        // This runs after the loader is hidden, using the item captured when the request was made.
        callback.fragment.copyVideoToDownloads(callback.item);
    }

    ErrorListener(DownloadCallback callback) {
        this.callback = callback;
    }
}
