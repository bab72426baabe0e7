/*
 * Series detail callbacks extending BaseView: content, a series alone, with a season id, or paired
 * with an Integer.
 */
package app.ui.callbacks;

import android.util.Pair;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;

public interface SeriesDetailView extends BaseView {
    void showContent(ContentBean contentBean);

    void showSeriesWithIndex(Pair<SeriesDetailResp, Integer> responseIntegerPair);

    void showSeries(SeriesDetailResp series);

    void showSeriesForId(SeriesDetailResp body, String seasonId);
}
