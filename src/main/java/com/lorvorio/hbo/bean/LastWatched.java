/*
 * Serializable record of a watch position. It holds an item id, a resume time kept as a string,
 * season and episode numbers, and completed and hidden flags.
 */
package com.lorvorio.hbo.bean;

import java.io.Serializable;

import app.util.TimeUtil;

/**
 * 记录观看位置
 */
public class LastWatched implements Serializable
{
    private boolean completed;
    private String continueWatchItemId;
    /**
     * Kept in its text form. Only getResumeTimeLongSecond turns it into a number.
     */
    private String resumeTime;
    private int seasonNumber;
    private int episodeNumber;

    /**
     * The accessors are isHide and setHide, so bean-based mappers see the property as hide.
     */
    private boolean isHide;

    public String getContinueWatchItemId()
    {
        return continueWatchItemId;
    }

    public int getEpisodeNumber()
    {
        return episodeNumber;
    }

    public String getResumeTime()
    {
        return resumeTime;
    }

    /**
     * Converts on every call with nothing cached. Which formats are accepted, and how a null is
     * handled, is up to TimeUtil.parseHmsToSeconds.
     */
    public long getResumeTimeLongSecond()
    {
        return TimeUtil.parseHmsToSeconds(resumeTime);
    }

    public int getSeasonNumber()
    {
        return seasonNumber;
    }

    public boolean isCompleted()
    {
        return completed;
    }

    public boolean isHide()
    {
        return isHide;
    }

    public void setCompleted(boolean completed)
    {
        this.completed = completed;
    }

    public void setContinueWatchItemId(String continueWatchItemId)
    {
        this.continueWatchItemId = continueWatchItemId;
    }

    public void setEpisodeNumber(int episodeNumber)
    {
        this.episodeNumber = episodeNumber;
    }

    public void setHide(boolean hide)
    {
        isHide = hide;
    }

    public void setResumeTime(String resumeTime)
    {
        this.resumeTime = resumeTime;
    }

    public void setSeasonNumber(int seasonNumber)
    {
        this.seasonNumber = seasonNumber;
    }
}
