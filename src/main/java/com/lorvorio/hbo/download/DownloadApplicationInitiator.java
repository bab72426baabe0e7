/*
 * Lazily builds one shared ExoPlayer download stack: a database provider, a SimpleCache in the
 * download directory, a DownloadManager and a DownloadAgencyImp, each created on first request and
 * then reused. getDownloadManager and getDownloadAgency both go through initDownloadManager, which
 * first migrates any legacy action files into the download index and only then constructs the
 * manager. Playback data sources read from the same cache and fetch anything not cached from
 * upstream, so downloaded media can be played. A renderers factory and a notification helper are
 * also handed out from here.
 */
package com.lorvorio.hbo.download;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.common.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;

import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;

public class DownloadApplicationInitiator {

    protected String userAgent;
    private static final String TAG = "DemoApplication";
    public static final String DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel";
    private DatabaseProvider databaseProvider;
    private DownloadNotificationHelper downloadNotificationHelper;
    private Cache downloadCache;
    private File downloadDirectory;
    private DownloadManager downloadManager;
    /**
     * Applied through setMaxParallelDownloads in initDownloadManager, while the manager's executor
     * itself has 6 threads.
     */
    public static final int MAX_DOWNLOAD_COUNT = 3; //最大允许同时下载类任务
    public static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    private AbstractDownloadAgency downloadAgency;
    public DownloadApplicationInitiator() {
        userAgent = Util.getUserAgent(MyApplication.getAppContext(), "ExoPlayerDemo");
    }

    /**
     * Passing null as the cache write sink makes this read-only: bytes fetched from upstream are
     * never written into the cache. FLAG_IGNORE_CACHE_ON_ERROR sends reads to upstream when
     * reading the cache fails.
     */
    protected static CacheDataSourceFactory buildReadOnlyCacheDataSource(
            DataSource.Factory upstreamFactory, Cache cache) {
        return new CacheDataSourceFactory(
                cache,
                upstreamFactory,
                new FileDataSource.Factory(),
                null,
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                null);
    }

    /**
     * The cache, the download index and the DownloadManager all receive this one provider, so they
     * share a single database.
     */
    private DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(MyApplication.getAppContext());
        }
        return databaseProvider;
    }

    /**
     * Returns a {@link DataSource.Factory}.
     */
    public DataSource.Factory buildDataSourceFactory() {
        DataSource.Factory upstreamFactory =
                new DefaultDataSourceFactory(MyApplication.getAppContext(), buildHttpDataSourceFactory());
        // DefaultDataSourceFactory serves file, asset and content URIs locally and HTTP URIs
        // through buildHttpDataSourceFactory; the cache is checked first.
        return buildReadOnlyCacheDataSource(upstreamFactory, getDownloadCache());
    }

    /**
     * Returns a {@link HttpDataSource.Factory}.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(userAgent);
    }

    public boolean useExtensionRenderers() {
        return false;
    }

    public RenderersFactory buildRenderersFactory(boolean preferExtensionRenderer) {
        // useExtensionRenderers returns false here, so the mode is always OFF and
        // preferExtensionRenderer has no effect; if it returned true, the flag would choose
        // between PREFER and ON.
        @DefaultRenderersFactory.ExtensionRendererMode
        int extensionRendererMode =
                useExtensionRenderers()
                        ? (preferExtensionRenderer
                                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        return new DefaultRenderersFactory(MyApplication.getAppContext())
                .setExtensionRendererMode(extensionRendererMode);
    }

    public AbstractDownloadAgency getDownloadAgency() {
        // Without this call downloadAgency would still be null, because it is only assigned inside
        // initDownloadManager.
        initDownloadManager();
        return downloadAgency;
    }

    /**
     * Synchronized so that two concurrent first calls cannot build two SimpleCache instances over
     * the same directory. NoOpCacheEvictor never evicts anything, so downloads stay until they are
     * removed.
     */
    protected synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadDirectory = Constants.getDownloadDir();
            downloadCache =
                    new SimpleCache(downloadDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return downloadCache;
    }

    public DownloadManager getDownloadManager() {
        initDownloadManager();
        return downloadManager;
    }

    private static final String DOWNLOAD_ACTION_FILE = "actions";
    private static final String DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions";

    /**
     * Runs once, because the null check and the synchronized monitor keep later calls from
     * rebuilding anything. The upgrades must come before the DownloadManager is built, so that the
     * migrated entries are already in the index when it loads.
     */
    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            DefaultDownloadIndex downloadIndex = new DefaultDownloadIndex(getDatabaseProvider());
            upgradeActionFile(DOWNLOAD_ACTION_FILE, downloadIndex, /* addNewDownloadsAsCompleted= */ false);
            // Entries from the tracker file are added as completed, while entries from the plain
            // action file are not.
            upgradeActionFile(
                    DOWNLOAD_TRACKER_ACTION_FILE, downloadIndex, /* addNewDownloadsAsCompleted= */ true);
            downloadManager =
                    new DownloadManager(
                            MyApplication.getAppContext(),
                            getDatabaseProvider(),
                            getDownloadCache(),
                            new DefaultHttpDataSourceFactory(),
                            Executors.newFixedThreadPool(/* nThreads= */ 6));
            downloadManager.setMaxParallelDownloads(MAX_DOWNLOAD_COUNT);
            downloadAgency = new DownloadAgencyImp();
        }
    }

    /**
     * A failure is logged rather than thrown, so startup continues without the migrated entries;
     * deleteOnFailure removes a file that cannot be upgraded so it is not retried.
     */
    private void upgradeActionFile(
            String fileName, DefaultDownloadIndex downloadIndex, boolean addNewDownloadsAsCompleted) {
        try {
            ActionFileUpgradeUtil.upgradeAndDelete(
                    new File(Constants.getStorageDir(), fileName),
                    /* downloadIdProvider= */ null,
                    downloadIndex,
                    /* deleteOnFailure= */ true,
                    addNewDownloadsAsCompleted);
        } catch (IOException e) {
            Log.e(TAG, "Failed to upgrade action file: " + fileName, e);
        }
    }
    public DownloadNotificationHelper getDownloadNotificationHelper() {
        if (downloadNotificationHelper == null) {
            downloadNotificationHelper =
                    new DownloadNotificationHelper(MyApplication.getAppContext(), DOWNLOAD_NOTIFICATION_CHANNEL_ID);
        }
        return downloadNotificationHelper;
    }
}
