/*
 * Reads a local file from its start, returning its size from open.
 */
package media;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in for ExoPlayer 2.9's FileDataSource (renamed media.FileDataSource): reads a local file. */
public class FileDataSource implements DataSource {
    private InputStream in;

    @Override
    public long open(Uri uri) throws IOException {
        File file = new File(uri.getPath());
        in = new FileInputStream(file);
        return file.length();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return in.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        if (in != null) in.close();
        in = null;
    }
}
