/*
 * Holds a time value and a title for an upcoming live entry, plus an optional formatted
 * hour-minute string.
 */
package com.lorvorio.hbo.bean;

public class LiveComingBean
{
    private long time;
    private String title;
    /**
     * The constructor does not set this, so it stays null until setHourMinTime is called.
     */
    private String hourMinTime;

    public LiveComingBean(long time, String title)
    {
        this.time = time;
        this.title = title;
    }

    public String getHourMinTime()
    {
        return hourMinTime;
    }

    public long getTime()
    {
        return time;
    }

    public String getTitle()
    {
        return title;
    }

    public void setHourMinTime(String hourMinTime)
    {
        this.hourMinTime = hourMinTime;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
