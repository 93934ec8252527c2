package app.resources;

import android.content.Context;
import android.util.Log;

import cache.Cache;
import cache.CacheDataSink;
import cache.CacheDataSource;

import com.selmerio.live.R;

import media.BandwidthMeter;
import media.DataSource;
import media.DataSourceFactory;
import media.FileDataSource;
import media.HttpDataSourceFactory;

import util.FileUtils;

public class CacheDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final DataSourceFactory upstreamFactory;
    private final long maxFileSize, maxCacheSize;
    /**
     * Static and shared by every factory; it is read on each createDataSource call, so the value
     * current at that call is used by both the source and the sink.
     */
    public static Cache cache;

    public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
        this.context = context;
        this.maxCacheSize = maxCacheSize;
        this.maxFileSize = maxFileSize;
        String userAgent = FileUtils.getUserAgent(context, context.getString(R.string.app_name));
         // One meter is given to both the default and the HTTP factory, so both report to the same
         // instance.
         BandwidthMeter bandwidthMeter = new BandwidthMeter();
        upstreamFactory = new DataSourceFactory(context, bandwidthMeter,
                new HttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    @Override
    public DataSource createDataSource() {
        Log.d("TAG", "createDataSource: ");
        return new CacheDataSource(cache, upstreamFactory.createDataSource(),  new FileDataSource(), new CacheDataSink(cache, maxFileSize),
                3, null);
    }
}
