package sa;

import android.net.Uri;
import android.os.Handler;

import ca.e_2;
import media.DataSource;

/**
 * Stand-in for ExoPlayer 2.9's ExtractorMediaSource (obfuscated sa.h_2): the media's URI and the
 * factory of the data sources it would be read through. The stand-in player reads its uri.
 */
public class h_2 {
    public final Uri uri;
    public final DataSource.Factory dataSourceFactory;
    final e_2 extractorsFactory;

    /** ExtractorMediaSource(Uri, DataSource.Factory, ExtractorsFactory, Handler, EventListener) */
    public h_2(Uri uri, DataSource.Factory dataSourceFactory, e_2 extractorsFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }

    /** ExtractorMediaSource.Factory */
    public static class d_2 {
        private final DataSource.Factory dataSourceFactory;

        public d_2(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** createMediaSource(Uri) */
        public h_2 a(Uri uri) {
            return new h_2(uri, dataSourceFactory, new e_2(), null, null);
        }
    }
}
