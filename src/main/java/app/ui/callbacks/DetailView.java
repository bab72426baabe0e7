/*
 * Callbacks for a content detail screen: content, rating and watch-list state, recommendations, a
 * download task or URL, and failures.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.DownloadUrlRsp;
import com.lorvorio.hbo.bean.response.ListRatingResp;
import com.lorvorio.hbo.bean.response.RatingResp;
import com.lorvorio.hbo.bean.response.TrailersAndRecResp;
import com.lorvorio.hbo.bean.response.WatchListBean;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

public interface DetailView {
    void showContentDetail(ContentBean content);

    /**
     * Delivers trailers, related videos and the rating list in one call, while showRecommendations
     * delivers related videos alone.
     */
    void showTrailersAndRatings(TrailersAndRecResp trailers, TrailersAndRecResp relatedVideos, ListRatingResp ratingList);

    void showRatingDetail(RatingResp rating);

    void showWatchListDetail(WatchListBean watchList);

    void showRecommendations(TrailersAndRecResp relatedVideos);

    void showDownloadTask(DownloadTaskBean downloadTaskBean);

    void showDownloadUrl(DownloadUrlRsp downloadUrlRsp);

    void onFailure(String message);
}
