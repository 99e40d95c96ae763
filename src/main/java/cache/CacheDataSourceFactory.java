package cache;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

/**
 * Data sources for the instruction videos, backed by an on-disk media cache folder
 * (cacheDirPath/dirName) of at most maxCacheSize bytes, files up to maxFileSize bytes. The network
 * reads go through a DefaultDataSourceFactory. (The ExoPlayer stand-in has no SimpleCache, so the
 * folder is prepared and the limits kept for it.)
 */
public class CacheDataSourceFactory implements DataSource.Factory {
    private final DefaultDataSourceFactory upstream;
    public final File cacheDir;
    public final long maxCacheSize;
    public final long maxFileSize;

    public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize, String cacheDirPath, String dirName) {
        this.maxCacheSize = maxCacheSize;
        this.maxFileSize = maxFileSize;
        this.cacheDir = new File(cacheDirPath, dirName);
        // Creates missing parent folders too; a folder that already exists is left as it is.
        this.cacheDir.mkdirs();
        // The user agent is built from the package name, with a fresh bandwidth meter for each
        // factory.
        this.upstream = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getPackageName()), new DefaultBandwidthMeter());
    }

    @Override
    public DataSource createDataSource() {
        // Each call returns a new upstream source; maxCacheSize and maxFileSize are not applied to
        // it here.
        return upstream.createDataSource();
    }
}
