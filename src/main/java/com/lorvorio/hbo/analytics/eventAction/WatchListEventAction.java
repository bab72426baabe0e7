package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.PlayDetailsBean;
import com.lorvorio.hbo.bean.response.ContentBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * Base for watchlist events. Subclasses must set all three fields before sending, because the
 * label and the payload read them.
 */
public abstract class WatchListEventAction extends GtmEventAction {
    protected ContentBean mContentBean;
    protected String mLocation;
    protected PlayDetailsBean mPlayDetailsBean;
    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getLabel() {
        // "Dune" with id "123" gives "Dune | 123". The label needs both beans, like the payload, so
        // without either it is "" rather than naming a title the data lacks.
        if (mContentBean != null && mPlayDetailsBean != null)
            return mContentBean.getEnglishTitle() + " | " + mContentBean.getContentId();
        else
            return "";
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean bean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(bean);
        AnalyticsPopulator.fillPlayDetailsInfo(bean, mContentBean, mPlayDetailsBean);
        bean.setLoc(mLocation);
        return bean;
    }
}
