package media;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kb.n_2;

/**
 * Stand-in for ExoPlayer 2.9's DefaultHttpDataSourceFactory (renamed media.HttpDataSourceFactory):
 * its sources GET the URI with the given user agent. When the system property selmerio.backend
 * is set, the request goes to that base with the URI's path and query kept (the app's rule for
 * its HTTP, see app.common.ApiClient.resolveUrl).
 */
public class HttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public HttpDataSourceFactory(String userAgent, n_2 bandwidthMeter) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private HttpURLConnection connection;
            private InputStream in;

            @Override
            public long open(Uri uri) throws IOException {
                String base = System.getProperty("selmerio.backend");
                String url = base == null || base.isEmpty() ? uri.toString()
                        : base + uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) {
                    connection.disconnect();
                    throw new IOException("Response code: " + code + " for " + url);
                }
                in = connection.getInputStream();
                return connection.getContentLengthLong();
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return in.read(buffer, offset, length);
            }

            @Override
            public void close() throws IOException {
                try {
                    if (in != null) in.close();
                } finally {
                    if (connection != null) connection.disconnect();
                    in = null;
                    connection = null;
                }
            }
        };
    }
}
