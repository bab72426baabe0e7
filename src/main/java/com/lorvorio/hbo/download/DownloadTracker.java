package com.lorvorio.hbo.download;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import app.util.LogUtils;

/**
 * Hands download tasks to ExoPlayer's DownloadManager through MyDownloadService. A download's id
 * is the task's content id, which is how DownloadAgencyImp and MyDownloadService find the task
 * again. The whole manifest at the task's url is downloaded (the server hands out one manifest
 * per audio language), into the cache that offline playback reads.
 */
public class DownloadTracker {
    private static final String TAG = "DownloadTracker";
    /**
     * Stop reason of a download the user paused. Any value other than STOP_REASON_NONE keeps it
     * stopped (Download.STATE_STOPPED).
     */
    private static final int STOP_REASON_PAUSED = 1;
    /**
     * Commands also come while the app is in the background (a network change, a notification
     * button), when a device lets the app start its service only as a foreground service.
     */
    private static final boolean FOREGROUND = true;

    private final Context context;

    public DownloadTracker() {
        context = MyApplication.getAppContext();
    }

    /**
     * Adds the task, or resumes it when the manager already holds it: a new request clears the
     * stop reason.
     */
    public void startDownload(DownloadTaskBean task) {
        Uri uri = Uri.parse(task.getUrl());
        DownloadRequest request = new DownloadRequest.Builder(task.getContentId(), uri)
                .setMimeType(mimeTypeOf(uri))
                .build();
        LogUtils.debugWithTag(TAG, "startDownload: " + task.getContentId() + " " + uri);
        DownloadService.sendAddDownload(context, MyDownloadService.class, request, FOREGROUND);
    }

    public void removeDownload(String contentId) {
        LogUtils.debugWithTag(TAG, "removeDownload: " + contentId);
        DownloadService.sendRemoveDownload(context, MyDownloadService.class, contentId, FOREGROUND);
    }

    public void removeAllDownloads() {
        LogUtils.debugWithTag(TAG, "removeAllDownloads");
        DownloadService.sendRemoveAllDownloads(context, MyDownloadService.class, FOREGROUND);
    }

    /**
     * Pauses or resumes every download at once; each download keeps its own stop reason.
     */
    public void pauseOrResumeAllDownloads(boolean pause) {
        LogUtils.debugWithTag(TAG, "pauseOrResumeAllDownloads: pause=" + pause);
        if (pause) {
            DownloadService.sendPauseDownloads(context, MyDownloadService.class, FOREGROUND);
        } else {
            DownloadService.sendResumeDownloads(context, MyDownloadService.class, FOREGROUND);
        }
    }

    /**
     * Stops one download, or lets it run again.
     */
    public void pauseOrResumeDownload(String contentId, boolean pause) {
        LogUtils.debugWithTag(TAG, "pauseOrResumeDownload: " + contentId + " pause=" + pause);
        DownloadService.sendSetStopReason(context, MyDownloadService.class, contentId,
                pause ? STOP_REASON_PAUSED : Download.STOP_REASON_NONE, FOREGROUND);
    }

    /**
     * The downloader ExoPlayer picks follows the mime type; a url of no streaming type is fetched
     * as a single file.
     */
    @Nullable
    private static String mimeTypeOf(Uri uri) {
        switch (Util.inferContentType(uri)) {
            case C.TYPE_DASH:
                return MimeTypes.APPLICATION_MPD;
            case C.TYPE_HLS:
                return MimeTypes.APPLICATION_M3U8;
            case C.TYPE_SS:
                return MimeTypes.APPLICATION_SS;
            default:
                return null;
        }
    }
}
