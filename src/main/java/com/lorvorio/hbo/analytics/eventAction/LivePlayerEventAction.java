/*
 * Sends a Click in HBOGO-Engagement from the live player. The GtmBean is filled from the programme
 * bean, the channel name and the is90Completed string, and the label is assembled from four parts.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;
import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import app.util.ContentTypeMapper;

import analytics.AnalyticsLabels;
import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * 直播player中的now playing event
 */
public class LivePlayerEventAction extends GtmEventAction {
    private ProgramInfomationTableBean mProgramInfomationTableBean;
    private String mTitle;
    private String mChannelName;
    private String mIs90Completed;

    /**
     * The programme bean must be non-null, because getLabel reads its content type; the other
     * arguments are stored as given.
     */
    public LivePlayerEventAction(ProgramInfomationTableBean bean, String channelName, String title, String is90Completed) {
        mProgramInfomationTableBean = bean;
        mChannelName = channelName;
        mTitle = title;
        mIs90Completed = is90Completed;
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        AnalyticsPopulator.fillProgramInfoWithSource(gtmBean, mProgramInfomationTableBean, mChannelName, mIs90Completed);
        return gtmBean;
    }

    @Override
    protected String getAction() {
        return "Click";
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getLabel() {
        // The parts, in order, are: the channel name, the localized now_playing string from the
        // application context, the content type mapped by ContentTypeMapper.toTvTypeSafe, and the
        // title given to the constructor.
        return AnalyticsLabels.fourPartLabel(mChannelName,
                MyApplication.getAppContext().getString(R.string.now_playing),
                ContentTypeMapper.toTvTypeSafe(mProgramInfomationTableBean.getContentType()),
                mTitle);
    }

}
