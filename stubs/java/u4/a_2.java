// Stand-in for PRDownloader's DownloadRequest (obfuscated u4.a_2); the library is not served here.
// Downloads over HTTP (app URLs go through app.common.ApiClient.resolveUrl) into dirPath/fileName
// on a background thread and reports start, progress, pause, cancel, completion and errors on the
// main thread. A resumed download asks for the rest of the file with a Range header.
package u4;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.common.ApiClient;
import n4.b_2;
import n4.c_2;
import n4.d_2;
import n4.e_2;
import n4.f_2;
import n4.g_2;
import n4.j_2;

public class a_2 {

    static final int RUNNING = 1, PAUSED = 2, CANCELLED = 3, DONE = 4;

    final String url;
    final String dirPath;
    final String fileName;
    final Handler main = new Handler(Looper.getMainLooper());
    f_2 startListener;
    d_2 pauseListener;
    b_2 cancelListener;
    e_2 progressListener;
    c_2 downloadListener;
    volatile int status;
    int id;

    public a_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** build */
    public a_2 a() {
        return this;
    }

    /** setOnStartOrResumeListener */
    public a_2 F(f_2 listener) {
        startListener = listener;
        return this;
    }

    /** setOnPauseListener */
    public a_2 D(d_2 listener) {
        pauseListener = listener;
        return this;
    }

    /** setOnCancelListener */
    public a_2 C(b_2 listener) {
        cancelListener = listener;
        return this;
    }

    /** setOnProgressListener */
    public a_2 E(e_2 listener) {
        progressListener = listener;
        return this;
    }

    /** start: begins the download and returns its id. */
    public int K(c_2 listener) {
        downloadListener = listener;
        id = g_2.register(this);
        startWorker(false);
        return id;
    }

    public synchronized void pause() {
        if (status == RUNNING) status = PAUSED;
    }

    public synchronized void resume() {
        if (status == PAUSED) startWorker(true);
    }

    public synchronized void cancel() {
        if (status == PAUSED) {
            finishCancelled();
        } else if (status == RUNNING) {
            status = CANCELLED;
        }
    }

    private void startWorker(boolean resuming) {
        status = RUNNING;
        // Each start or resume gets its own new thread, with no queue and no limit on parallel
        // downloads, whereas PRDownloader runs its requests through a fixed-size executor.
        new Thread(() -> download(resuming), "download-" + id).start();
    }

    private void download(boolean resuming) {
        File file = new File(dirPath, fileName);
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            long done = resuming && file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(ApiClient.resolveUrl(url)).openConnection();
            if (done > 0) connection.setRequestProperty("Range", "bytes=" + done + "-");
            int code = connection.getResponseCode();
            if (code >= 400) {
                fail(true, "HTTP " + code + " " + connection.getResponseMessage());
                return;
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) done = 0;
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            post(() -> {
                if (startListener != null) startListener.a();
            });
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while (status == RUNNING && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    j_2 progress = new j_2(done, total);
                    post(() -> {
                        if (progressListener != null) progressListener.a(progress);
                    });
                }
            }
            synchronized (this) {
                if (status == PAUSED) {
                    post(() -> {
                        if (pauseListener != null) pauseListener.onPause();
                    });
                } else if (status == CANCELLED) {
                    finishCancelled();
                } else {
                    status = DONE;
                    g_2.unregister(id);
                    post(() -> {
                        if (downloadListener != null) downloadListener.b();
                    });
                }
            }
        } catch (IOException | RuntimeException e) {
            fail(false, String.valueOf(e));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void finishCancelled() {
        status = CANCELLED;
        g_2.unregister(id);
        new File(dirPath, fileName).delete();
        post(() -> {
            if (cancelListener != null) cancelListener.onCancel();
        });
    }

    private void fail(boolean serverError, String message) {
        status = DONE;
        g_2.unregister(id);
        n4.a_2 error = new n4.a_2(serverError, message);
        post(() -> {
            if (downloadListener != null) downloadListener.a(error);
        });
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
