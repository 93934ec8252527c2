package cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for ExoPlayer 2.9's CacheDataSink (renamed cache.CacheDataSink): writes what is read
 * from upstream into a cache file, committed when the content was read to its end. The
 * fragment size is kept; the stand-in cache stores one file per key.
 */
public class CacheDataSink {
    private final Cache cache;
    final long maxCacheFileSize;
    private String key;
    private File file;
    private OutputStream out;

    public CacheDataSink(Cache cache, long maxCacheFileSize) {
        this.cache = cache;
        this.maxCacheFileSize = maxCacheFileSize;
    }

    void open(String key) throws IOException {
        this.key = key;
        file = cache.startFile(key);
        out = new FileOutputStream(file);
    }

    void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
    }

    /** The content was read to its end: it becomes the cached copy. */
    void commit() throws IOException {
        out.close();
        out = null;
        cache.commitFile(key, file);
    }

    /** Reading stopped early or failed: the partial file is dropped. */
    void abort() {
        try {
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
        out = null;
        if (file != null) file.delete();
    }
}
