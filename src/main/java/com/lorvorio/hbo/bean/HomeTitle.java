/*
 * Carries the three strings used to track a home-screen title. A tracking title and a display
 * title are kept together with their content id.
 */
package com.lorvorio.hbo.bean;

/**
 * Description:追踪Home标题
 */
public class HomeTitle
{
    private String gtmTitle;
    private String title;
    private String contentId;

    public HomeTitle()
    {
    }

    public String getContentId()
    {
        return contentId;
    }

    public String getGtmTitle()
    {
        return gtmTitle;
    }

    public String getTitle()
    {
        return title;
    }

    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public void setGtmTitle(String gtmTitle)
    {
        this.gtmTitle = gtmTitle;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Sets all three fields at once. The no-argument constructor leaves them null for later
     * setters.
     */
    public HomeTitle(String gtmTitle, String title, String contentId)
    {
        this.gtmTitle = gtmTitle;
        this.title = title;
        this.contentId = contentId;
    }
}
