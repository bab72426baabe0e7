/*
 * Serializable record of the in-app rating prompt state. It pairs a status code, limited by the
 * InAppStatus annotation to the four constants below, with last-activity timestamps, per-kind
 * watch counters and a crash flag. All members are plain accessors, so any rules on when to prompt
 * live in the callers.
 */
package com.lorvorio.hbo.bean;

import androidx.annotation.IntDef;

import java.io.Serializable;

/**
 * APP 评分接受状态
 */
public class InAppRatingBean implements Serializable
{
    /**
     * A new instance starts at 0, which equals NO_STATUS.
     */
    @InAppStatus
    private int currentStatus;               //默认：0
    /**
     * Stored as a bare long with no unit or conversion applied here.
     */
    private long openAppLast;
    private long watchContentLast;
    private int selectVersion;
    private long selectTimestemp;
    private int movieWatchCount;             // 电影观看次数
    private int episodeWatchCount;           // 剧集观看次数
    private int downloadWatchCount;          // 下载观看次数
    private boolean hadCrash;

    /**
     * These four values are the only ones the InAppStatus annotation admits. Nothing checks them
     * at runtime, so a raw int outside 0–3 still stores.
     */
    public static final int NO_STATUS = 0;
    public static final int ACCEPT_STATUS = 1;
    public static final int REFUSE_STATUS = 2;
    public static final int LATTER_STATUS = 3;

    /**
     * The IntDef lets lint flag arguments to setCurrentStatus and uses of getCurrentStatus that
     * are not one of the constants.
     */
    @IntDef({NO_STATUS, ACCEPT_STATUS, REFUSE_STATUS, LATTER_STATUS})
    public @interface InAppStatus
    {

    }

    @InAppStatus
    public int getCurrentStatus()
    {
        return currentStatus;
    }

    public int getDownloadWatchCount()
    {
        return downloadWatchCount;
    }

    public int getEpisodeWatchCount()
    {
        return episodeWatchCount;
    }

    public int getMovieWatchCount()
    {
        return movieWatchCount;
    }

    public long getOpenAppLast()
    {
        return openAppLast;
    }

    public long getSelectTimestemp()
    {
        return selectTimestemp;
    }

    public int getSelectVersion()
    {
        return selectVersion;
    }

    public long getWatchContentLast()
    {
        return watchContentLast;
    }

    public boolean isHadCrash()
    {
        return hadCrash;
    }

    /**
     * Accepts any int at runtime. Only the annotation restricts it at build time.
     */
    public void setCurrentStatus(@InAppStatus int currentStatus)
    {
        this.currentStatus = currentStatus;
    }

    public void setDownloadWatchCount(int downloadWatchCount)
    {
        this.downloadWatchCount = downloadWatchCount;
    }

    public void setEpisodeWatchCount(int episodeWatchCount)
    {
        this.episodeWatchCount = episodeWatchCount;
    }

    public void setHadCrash(boolean hadCrash)
    {
        this.hadCrash = hadCrash;
    }

    public void setMovieWatchCount(int movieWatchCount)
    {
        this.movieWatchCount = movieWatchCount;
    }

    public void setOpenAppLast(long openAppLast)
    {
        this.openAppLast = openAppLast;
    }

    public void setSelectTimestemp(long selectTimestemp)
    {
        this.selectTimestemp = selectTimestemp;
    }

    public void setSelectVersion(int selectVersion)
    {
        this.selectVersion = selectVersion;
    }

    public void setWatchContentLast(long watchContentLast)
    {
        this.watchContentLast = watchContentLast;
    }
}
