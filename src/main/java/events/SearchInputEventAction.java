package events;

import com.lorvorio.hbo.analytics.eventAction.GtmEventAction;

import analytics.AnalyticsLabels;
import analytics.GtmBean;

/**
 * Sent while the user types a search, with the typed keyword.
 */
public class SearchInputEventAction extends GtmEventAction {

    private final String action;
    private final String keyword;

    public SearchInputEventAction(String action, String keyword) {
        this.action = action;
        this.keyword = keyword;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Core";
    }

    @Override
    protected String getAction() {
        return action;
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.plainLabel(keyword);
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = super.buildGtmBean();
        gtmBean.setSearchKeyword(keyword);
        return gtmBean;
    }
}
