package tracking;

import com.lorvorio.hbo.bean.response.ContentBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * A screen view of a video's screen, carrying that video's info. A null content sends the screen
 * view with the default info only.
 */
public class SearchVideoEvent extends ScreenViewEvent {

    private final ContentBean contentBean;

    public SearchVideoEvent(String screenName, ContentBean contentBean) {
        super(screenName);
        this.contentBean = contentBean;
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = super.buildGtmBean();
        AnalyticsPopulator.fillContentInfo(gtmBean, contentBean);
        return gtmBean;
    }
}
