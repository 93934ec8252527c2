package composer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import glfilter.GlFilter;

/**
 * Stand-in for Mp4Composer (renamed composer.VideoComposer), which re-encodes a video through a GL
 * filter. There are no codecs or GL here: start() copies the source to the destination on a
 * worker thread, reporting progress by bytes copied, then onCompleted, or onFailed when the copy
 * fails. The filter is kept but not applied.
 */
public class VideoComposer {
    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onFailed(Exception exception);
    }

    private final String srcPath;
    private final String destPath;
    private GlFilter filter;
    private Listener listener;

    public VideoComposer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public VideoComposer setFilter(GlFilter filter) {
        this.filter = filter;
        return this;
    }

    public VideoComposer setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public VideoComposer start() {
        new Thread(() -> {
            File src = new File(srcPath);
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
                long total = Math.max(1, src.length()), done = 0;
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null) listener.onProgress((double) done / total);
                }
            } catch (IOException e) {
                new File(destPath).delete();
                if (listener != null) listener.onFailed(e);
                return;
            }
            if (listener != null) listener.onCompleted();
        }, "VideoComposer").start();
        return this;
    }
}
