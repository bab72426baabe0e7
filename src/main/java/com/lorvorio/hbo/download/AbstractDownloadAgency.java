/*
 * Relays progress from the shared ExoPlayer DownloadManager to app-level callbacks; subclasses
 * decide how to start, pause, remove and report downloads. The constructor registers a
 * DownloadManagerListener and builds a polling runnable on the main looper. Each download change
 * passes that download to notifyCurrentDownloads and starts the polling loop. The loop then
 * re-reports every current download every 1000 ms until the manager goes idle. The notify methods
 * post to the main thread and fan out to one static listener list.
 */
package com.lorvorio.hbo.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import java.util.ArrayList;

public abstract class AbstractDownloadAgency {
    private static final String TAG = "AbstractDownloadAgency";
    /**
     * Delay in milliseconds between scan ticks, passed to postDelayed.
     */
    private final int DOWNLOAD_SCAN_INTERVAL = 1000;

    /**
     * Static, so every agency instance adds to and notifies the same list.
     */
    private static ArrayList<DownloadTrackerCallback> listeners = new ArrayList<>();
    private Handler mainHandler;
    private Runnable scanDownloadRunnable;
    /**
     * Gates the polling loop; run() checks it first, so a tick that fires after
     * stopScaningDownload returns without rescheduling.
     */
    private boolean isScaningDownload = false;

    AbstractDownloadAgency() {
        // Registration happens per construction, so each new agency adds one more listener to the
        // shared manager.
        MyApplication.getDownloadInitiator().getDownloadManager().addListener(new DownloadManagerListener());
        mainHandler = new Handler(Looper.getMainLooper());
        scanDownloadRunnable = new Runnable() {
            @Override
            public void run() {
                // Bails out when scanning has been stopped, which ends the self-rescheduling
                // chain.
                if (!isScaningDownload) {
                    return;
                }

                // 正在下载
                for (Download download : MyApplication.getDownloadInitiator().getDownloadManager().getCurrentDownloads()) {
                    notifyCurrentDownloads(download);
                }

                // Removing before re-posting keeps at most one pending tick queued, even if the
                // loop was also restarted from elsewhere.
                mainHandler.removeCallbacks(scanDownloadRunnable);
                mainHandler.postDelayed(scanDownloadRunnable, DOWNLOAD_SCAN_INTERVAL);
            }
        };
    }

    public abstract boolean startDownload(DownloadTaskBean bean);
    public abstract void pauseDownload(String mediaId);
    public abstract void removeDownload(String mediaId);
    public abstract int removeAllDownloads();
    public abstract void setDownloadTimeout(DownloadTaskBean bean);
    public abstract void checkContinueStartDownloads(boolean clearAll);

    public abstract void resumeAllDownloads();
    public abstract void pauseAllDownloads();
    public abstract void rebuildExpired();

    /**
     * Called once per download on every change event and again on each scan tick, so
     * implementations must tolerate repeated calls with an unchanged download.
     */
    public abstract void notifyCurrentDownloads(Download download);

    /**
     * 开始监测下载进度
     */
    private void startScaningDownload() {
        // Every onDownloadChanged calls this, so the guard stops repeated events from stacking
        // extra loops.
        if (isScaningDownload) {
            // 正在监测中
            return;
        }
        isScaningDownload = true;
        // Clears any pending tick, then posts without delay, so the first scan runs at the next
        // main-loop turn rather than after the interval.
        mainHandler.removeCallbacks(scanDownloadRunnable);
        mainHandler.post(scanDownloadRunnable);
    }

    /**
     * 停止监测下载进度
     */
    private void stopScaningDownload() {
        mainHandler.removeCallbacks(scanDownloadRunnable);
        isScaningDownload = false;
    }

    public void addListener(DownloadTrackerCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadTrackerCallback listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Methods are empty defaults, so a caller overrides only the events it cares about.
     */
    public static class DownloadTrackerCallback {
        public void onDataChange(DownloadTaskBean task) {

        }

        public void onComplete(DownloadTaskBean task) {

        }

        public void onRemoveFinish(DownloadTaskBean task) {

        }
    }

    /**
     * The callback runs later on the main thread and iterates the listener list as it is at that
     * moment, not when notify was called.
     */
    protected void notifyDataChangeListeners(final DownloadTaskBean task) {
        if (listeners != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadTrackerCallback callback : listeners) {
                        callback.onDataChange(task);
                    }
                }
            });
        }
    }

    protected void notifyOnCompleteListeners(final DownloadTaskBean task) {
        if (listeners != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadTrackerCallback callback : listeners) {
                        callback.onComplete(task);
                    }
                }
            });
        }
    }

    protected void notifyRemoveFinishListeners(final DownloadTaskBean task) {
        if (listeners != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Index-based loop over the same shared static list used by the other notify
                    // methods.
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onRemoveFinish(task);
                    }
                }
            });
        }
    }

    /**
     * Being static, it has no reference to the registering instance and reaches the agency
     * returned by MyApplication instead.
     */
    private static class DownloadManagerListener implements DownloadManager.Listener {
        @Override
        public void onInitialized(DownloadManager downloadManager) {
            Log.d(TAG, "onInitialized() called with: downloadManager = [" + downloadManager + "]");
        }

        @Override
        public void onRequirementsStateChanged(DownloadManager downloadManager, Requirements requirements, int notMetRequirements) {
            Log.d(TAG, "onRequirementsStateChanged() called with: downloadManager = [" + downloadManager + "], requirements = [" + requirements + "], notMetRequirements = [" + notMetRequirements + "]");
        }

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, @Nullable Exception finalException) {
            Log.d(TAG, "onDownloadChanged() called with: downloadManager = [" + downloadManager + "], download = [" + download.request.id + "  " + download.state + "]");
            // The agency used is whatever the initiator currently returns, which may differ from
            // the instance that added this listener.
            AbstractDownloadAgency agency = MyApplication.getDownloadInitiator().getDownloadAgency();
            agency.notifyCurrentDownloads(download);
            // Starts polling so progress keeps updating between change events; a no-op if already
            // scanning.
            agency.startScaningDownload();
        }

        @Override
        public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
            Log.d(TAG, "onDownloadRemoved() called with: downloadManager = [" + downloadManager + "], download = [" + download + "]");
        }

        @Override
        public void onIdle(DownloadManager downloadManager) {
            Log.d(TAG, "onIdle() called with: downloadManager = [" + downloadManager + "]");
            // Idle means nothing is running or queued, so polling stops until the next download
            // change restarts it.
            MyApplication.getDownloadInitiator().getDownloadAgency().stopScaningDownload();
        }

        @Override
        public void onWaitingForRequirementsChanged(DownloadManager downloadManager, boolean waitingForRequirements) {
            Log.d(TAG, "onWaitingForRequirementsChanged() called with: downloadManager = [" + downloadManager + "], waitingForRequirements = [" + waitingForRequirements + "]");
        }

        @Override
        public void onDownloadsPausedChanged(DownloadManager downloadManager, boolean downloadsPaused) {
            Log.d(TAG, "onDownloadsPausedChanged() called with: downloadManager = [" + downloadManager + "], downloadsPaused = [" + downloadsPaused + "]");
        }
    }
}
