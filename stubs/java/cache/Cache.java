package cache;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.9's upstream.cache.Cache (renamed cache.Cache), simplified to one
 * file per key: the whole content of a URI, written through a temporary file and committed.
 */
public interface Cache {
    /** The complete cached content for key, or null; a hit counts as a use for eviction. */
    File getCachedFile(String key);

    /** A new temporary file to write key's content into; commitFile makes it the cached one. */
    File startFile(String key) throws IOException;

    void commitFile(String key, File file) throws IOException;

    /** Bytes held by the cache. */
    long getCacheSpace();
}
