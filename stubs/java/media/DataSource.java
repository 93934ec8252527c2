package media;

import android.net.Uri;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.9's upstream DataSource (renamed media.DataSource): reads the bytes
 * behind a URI. Simplified from open(DataSpec) to open(Uri), read from the start.
 */
public interface DataSource {
    /** Opens the URI; returns its length in bytes, or -1 when unknown. */
    long open(Uri uri) throws IOException;

    /** Reads up to length bytes; returns -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;

    /** DataSource.Factory */
    interface Factory {
        DataSource createDataSource();
    }
}
