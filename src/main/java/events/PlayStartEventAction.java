package events;

import com.lorvorio.hbo.analytics.eventAction.GtmEventAction;
import com.lorvorio.hbo.bean.PlayBackBean;

import analytics.AnalyticsLabels;
import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * Sent when the player starts loading an item, with that item's playback info.
 */
public class PlayStartEventAction extends GtmEventAction {

    private final PlayBackBean playBackBean;

    public PlayStartEventAction(PlayBackBean playBackBean) {
        this.playBackBean = playBackBean;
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
        return AnalyticsLabels.videoPlayerLabel("Start");
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = super.buildGtmBean();
        AnalyticsPopulator.fillPlayBackInfo(gtmBean, playBackBean);
        return gtmBean;
    }
}
