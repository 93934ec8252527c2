package k4;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the AndroidVideoCache HttpProxyCacheServer (obfuscated k4.f_2). No local proxy
 * runs here: getProxyUrl gives the file URL of a video already in the cache folder (named from
 * the URL's MD5 plus its extension), else the URL itself, which serves the same bytes.
 */
public class f_2 {
    private final File cacheRoot;
    final long maxCacheSize;
    final int maxCacheFilesCount;

    f_2(b_2 builder) {
        cacheRoot = builder.cacheRoot;
        maxCacheSize = builder.maxCacheSize;
        maxCacheFilesCount = builder.maxCacheFilesCount;
    }

    /** getProxyUrl(url) */
    public String j(String url) {
        File file = new File(cacheRoot, fileName(url));
        if (file.isFile()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        return url;
    }

    private static String fileName(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        String extension = dot < 0 || path.length() - dot > 5 ? "" : path.substring(dot);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)) + extension;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** HttpProxyCacheServer.Builder */
    public static class b_2 {
        File cacheRoot;
        long maxCacheSize = 512 * 1024 * 1024L;
        int maxCacheFilesCount;

        public b_2(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        /** maxCacheSize(bytes) */
        public b_2 d(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        /** maxCacheFilesCount(count) */
        public b_2 c(int count) {
            this.maxCacheFilesCount = count;
            return this;
        }

        /** build */
        public f_2 a() {
            return new f_2(this);
        }
    }
}
