/*
 * Sends a Click in HBOGO-Engagement for a programme. The programme bean and channel name feed both
 * the GtmBean, through fillProgramInfo, and the label. The date and EPG text appear only in the
 * label.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;

import analytics.AnalyticsLabels;
import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * 直播页面中点击EPG列表中的EPG子项
 */
public class LiveEpgListEventAction extends GtmEventAction {

    private ProgramInfomationTableBean mTableBean;
    private String mEpg;
    private String mDate;
    private String mChannelName;

    /**
     * Arguments are stored as given without checks, so how nulls are handled depends on
     * AnalyticsPopulator and AnalyticsLabels.
     */
    public LiveEpgListEventAction(String channalName, String date, String epg, ProgramInfomationTableBean tableBean) {
        mChannelName = channalName;
        mDate = date;
        mEpg = epg;
        mTableBean = tableBean;
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        AnalyticsPopulator.fillProgramInfo(gtmBean, mTableBean, mChannelName);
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
        return AnalyticsLabels.programLabel(mChannelName, mDate, mTableBean, mEpg);
    }

}
