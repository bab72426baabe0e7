/*
 * Callbacks for series content and detail, a random search result, and an error passed as a
 * string.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.SearchOneRandomResp;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;

public interface SeriesView {
    void showSeriesContent(ContentBean contentBean);

    void showSeriesDetail(SeriesDetailResp seriesDetail);

    void showRandomSearch(SearchOneRandomResp rsp);

    void onError(String ssoResp);
}
