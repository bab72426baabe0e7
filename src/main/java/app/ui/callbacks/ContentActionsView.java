/*
 * Callbacks through which content actions deliver results to a screen: trailers with or without
 * content, ratings singly or as lists, watch-list state, series detail, download outcomes and a
 * failure message.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.DownloadAudioSelectorBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.DownloadUrlRsp;
import com.lorvorio.hbo.bean.response.ListRatingResp;
import com.lorvorio.hbo.bean.response.RatingResp;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.bean.response.TrailersAndRecResp;
import com.lorvorio.hbo.bean.response.WatchListBean;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import java.util.List;

public interface ContentActionsView {
    /**
     * Delivers trailers and content in one call, while showTrailers and showContent each deliver
     * only one of them.
     */
    void showTrailerAndContent(TrailersAndRecResp trailers, ContentBean contentBean);

    void showTrailers(TrailersAndRecResp trailers);

    void showContent(ContentBean content);

    void showRating(RatingResp rating);

    void showWatchList(WatchListBean watchList);

    void showRatings(List<RatingResp> rating);

    void showSeriesDetail(SeriesDetailResp seriesDetailResp);

    void showRatingList(ListRatingResp ratingList);

    /**
     * Reports a download that was added, together with its content, the chosen audio selection and
     * the stored task record.
     */
    void onDownloadAddSuccess(ContentBean contentBean, DownloadAudioSelectorBean downloadAudioSelectorBean,
                              DownloadTaskBean downloadTaskBean);

    void onDownloadUrl(ContentBean contentBean, DownloadUrlRsp downloadUrlRsp);

    void onFailure(String message);
}
