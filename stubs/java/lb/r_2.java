package lb;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import aa.c_2;
import cache.Cache;

/**
 * Stand-in for ExoPlayer 2.9's SimpleCache (obfuscated lb.r_2): keeps each key's content as one
 * file in its folder (named from the key's MD5, ending ".exo"; other files there are not its own),
 * counts its bytes and has the evictor delete the least recently used files when over the limit.
 */
public class r_2 implements Cache {
    private static final String SUFFIX = ".v3.exo";
    private final File folder;
    private final q_2 evictor;

    public r_2(File folder, q_2 evictor) {
        this(folder, evictor, null);
    }

    public r_2(File folder, q_2 evictor, c_2 databaseProvider) {
        this.folder = folder;
        this.evictor = evictor;
        folder.mkdirs();
    }

    /** getCacheSpace */
    public long f() {
        return getCacheSpace();
    }

    @Override
    public synchronized long getCacheSpace() {
        long total = 0;
        for (File file : files()) total += file.length();
        return total;
    }

    @Override
    public synchronized File getCachedFile(String key) {
        File file = new File(folder, name(key) + SUFFIX);
        if (!file.isFile()) return null;
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    @Override
    public synchronized File startFile(String key) throws IOException {
        folder.mkdirs();
        return File.createTempFile(name(key), ".tmp", folder);
    }

    @Override
    public synchronized void commitFile(String key, File file) throws IOException {
        File target = new File(folder, name(key) + SUFFIX);
        target.delete();
        if (!file.renameTo(target)) throw new IOException("Cannot commit " + file);
        target.setLastModified(System.currentTimeMillis());
        evictor.evict(files());
    }

    private File[] files() {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(SUFFIX));
        return files == null ? new File[0] : files;
    }

    private static String name(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
