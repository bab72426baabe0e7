/*
 * Reports a play duration as an engagement Video event labelled "Depth=" plus the location. One
 * constructor stores a content bean and the other a playback bean. buildGtmBean fills whichever is
 * set, then writes the stored time divided by 1000.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.response.ContentBean;

import java.util.Formatter;
import java.util.Locale;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class PlayDurationEventAction extends GtmEventAction {

    private ContentBean mContentBean;
    private String mLocation;
    private long mStartTimestemp;
    private PlayBackBean mPlayBackBean;

    public PlayDurationEventAction(ContentBean contentBean, String location, long startTime) {
        mContentBean = contentBean;
        mLocation = location;
        mStartTimestemp = startTime;
    }

    public PlayDurationEventAction(PlayBackBean playBackBean, String location, long startTime) {
        mPlayBackBean = playBackBean;
        mLocation = location;
        mStartTimestemp = startTime;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getAction() {
        return "Video";
    }

    @Override
    protected String getLabel() {
        // String concatenation turns a null location into "Depth=null".
        return "Depth=" + mLocation;
    }


    @Override
    protected GtmBean buildGtmBean() {
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        GtmBean bean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(bean);
        if (mContentBean != null) {
            AnalyticsPopulator.fillContentInfo(bean, mContentBean);
        } else if (mPlayBackBean != null) {
            AnalyticsPopulator.fillPlayBackInfo(bean, mPlayBackBean);
        }
        // Clamps zero or negative input to 0 and overwrites the field, so a later build also sees
        // 0.
        if (mStartTimestemp <= 0) {
            mStartTimestemp = 0;
        }
        // Integer division by 1000 drops the remainder, e.g. 95500 gives "95" and a clamped 0
        // gives "0".
        bean.setPlayDuration(String.valueOf(Long.valueOf(mStartTimestemp).longValue() / 1000));
        return bean;
    }

}
