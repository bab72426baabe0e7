package castepisode;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;

/**
 * The cast episode list, fed by CastEpisodePresenter.
 */
public interface CastEpisodeView {

    /**
     * season is the season key the detail was loaded for, e.g. "S2".
     */
    void onSeriesDetailLoaded(SeriesDetailResp data, String season);

    /**
     * The detail of the content the list was opened for; it names the series and season to load.
     */
    void onSeasonSelected(ContentBean data);
}
