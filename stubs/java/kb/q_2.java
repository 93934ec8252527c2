/*
 * Builds sources that send http(s) URIs to the HTTP factory and read others from a path or the
 * content resolver.
 */
package kb;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import media.DataSource;
import media.HttpDataSourceFactory;

/**
 * Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory (obfuscated kb.q_2): its sources read
 * http(s) URIs through the HTTP factory, and files, content and resource URIs through the
 * content resolver.
 */
public class q_2 implements DataSource.Factory {
    private final Context context;
    private final HttpDataSourceFactory httpFactory;

    public q_2(Context context, String userAgent) {
        this(context, null, new HttpDataSourceFactory(userAgent, null));
    }

    public q_2(Context context, String userAgent, n_2 listener) {
        this(context, listener, new HttpDataSourceFactory(userAgent, listener));
    }

    public q_2(Context context, n_2 listener, HttpDataSourceFactory httpFactory) {
        this.context = context.getApplicationContext();
        this.httpFactory = httpFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private DataSource http;
            private InputStream in;

            @Override
            public long open(Uri uri) throws IOException {
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    http = httpFactory.createDataSource();
                    return http.open(uri);
                }
                in = scheme == null ? new FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri);
                if (in == null) throw new FileNotFoundException(uri.toString());
                // Local opens report -1, an unknown length, where the library's DefaultDataSource
                // reports the file's size.
                return -1;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return http != null ? http.read(buffer, offset, length) : in.read(buffer, offset, length);
            }

            @Override
            public void close() throws IOException {
                if (http != null) http.close();
                if (in != null) in.close();
                http = null;
                in = null;
            }
        };
    }
}
