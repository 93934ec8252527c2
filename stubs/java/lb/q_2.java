package lb;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for ExoPlayer 2.9's LeastRecentlyUsedCacheEvictor (obfuscated lb.q_2): when the cache
 * holds more than maxBytes, the least recently used files are deleted until it fits.
 */
public class q_2 {
    final long maxBytes;

    public q_2(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    /** Evicts from the cache's files (last use = last-modified time). */
    void evict(File[] files) {
        long total = 0;
        for (File file : files) total += file.length();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; total > maxBytes && i < files.length; i++) {
            long length = files[i].length();
            if (files[i].delete()) total -= length;
        }
    }
}
