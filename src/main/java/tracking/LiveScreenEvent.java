package tracking;

import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

/**
 * A screen view of a live TV screen, carrying the program on air. A null program sends the
 * screen view with the default info only.
 */
public class LiveScreenEvent extends ScreenViewEvent {

    private final ProgramInfomationTableBean program;

    public LiveScreenEvent(String screenName, ProgramInfomationTableBean program) {
        super(screenName);
        this.program = program;
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = super.buildGtmBean();
        AnalyticsPopulator.fillProgramInfo(gtmBean, program, null);
        return gtmBean;
    }
}
