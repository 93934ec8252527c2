package cache;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

import media.DataSource;

/**
 * Stand-in for ExoPlayer 2.9's CacheDataSource (renamed cache.CacheDataSource): serves a URI
 * from the cache when it holds the whole content; otherwise reads upstream and writes the bytes
 * through the sink, so a full read leaves the content cached. With no cache it only passes
 * upstream through.
 */
public class CacheDataSource implements DataSource {
    /** CacheDataSource.EventListener */
    public interface EventListener {
    }

    private final Cache cache;
    private final DataSource upstream;
    private final DataSource cacheReadSource;
    private final CacheDataSink sink;
    final int flags;
    private DataSource current;
    private boolean writing;

    public CacheDataSource(Cache cache, DataSource upstream, DataSource cacheReadSource, CacheDataSink sink,
                           int flags, EventListener eventListener) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheReadSource = cacheReadSource;
        this.sink = sink;
        this.flags = flags;
    }

    @Override
    public long open(Uri uri) throws IOException {
        String key = uri.toString();
        File cached = cache == null ? null : cache.getCachedFile(key);
        if (cached != null) {
            current = cacheReadSource;
            return current.open(Uri.fromFile(cached));
        }
        current = upstream;
        long length = upstream.open(uri);
        if (cache != null && sink != null) {
            sink.open(key);
            writing = true;
        }
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read;
        try {
            read = current.read(buffer, offset, length);
        } catch (IOException e) {
            stopWriting();
            throw e;
        }
        if (writing) {
            if (read > 0) {
                sink.write(buffer, offset, read);
            } else if (read < 0) {
                writing = false;
                sink.commit();
            }
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        stopWriting();
        if (current != null) current.close();
        current = null;
    }

    private void stopWriting() {
        if (writing) sink.abort();
        writing = false;
    }
}
