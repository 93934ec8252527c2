/*
 * Builds data sources that read media through a shared static cache. Each createDataSource call
 * pairs simpleCache with a fresh upstream source, a file source for cached reads and a cache sink
 * capped at maxFileSize. The upstream factory that supplies those sources is built once in the
 * constructor. simpleCache is never set here, so it must be assigned before the first
 * createDataSource call.
 */
package app.resources;

import android.content.Context;
import android.util.Log;

import cache.Cache;
import cache.CacheDataSink;
import cache.CacheDataSource;

import com.selmerio.live.R;

import media.DataSource;
import media.FileDataSource;
import media.HttpDataSourceFactory;

import kb.n_2;
import kb.q_2;
import mb.j0_2;

public class CacheDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final q_2 upstreamFactory;
    private final long maxFileSize, maxCacheSize;
    /**
     * Shared by every instance; createDataSource passes whatever this holds at call time.
     */
    public static Cache simpleCache;

    public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
        this.context = context;
        this.maxCacheSize = maxCacheSize;
        this.maxFileSize = maxFileSize;
        String userAgent = j0_2.U(context, context.getString(R.string.app_name));
         n_2 bandwidthMeter = new n_2();
        // Built once per factory, so every data source it creates shares the same user agent
        // string and n_2 instance.
        upstreamFactory = new q_2(context, bandwidthMeter,
                new HttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    @Override
    public DataSource createDataSource() {
        Log.d("TAG", "createDataSource: ");
        return new CacheDataSource(simpleCache, upstreamFactory.createDataSource(),  new FileDataSource(), new CacheDataSink(simpleCache, maxFileSize),
                3, null);
    }
}
