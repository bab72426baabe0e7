package castepisode;

import android.content.Context;
import android.text.TextUtils;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;

import io.reactivex.Observable;

import app.api.ContentRepository;
import app.api.ContinueWatchLoader;

/**
 * Loads the seasons and episodes the cast episode list shows.
 */
public class CastEpisodePresenter extends BasePresenter<CastEpisodeView> {
    private final ContentRepository contentApi = new ContentRepository();
    private final ContinueWatchLoader seriesApi = new ContinueWatchLoader();

    public CastEpisodePresenter(Context context, CastEpisodeView view) {
        super(context, view);
    }

    /**
     * Fetches the detail of the cast content, which only needs its id and type set. The view then
     * picks the series and season to load from it.
     */
    public void loadSeriesDetail(ContentBean contentBean) {
        subscribeWithLifecycle(contentApi.getContentDetail(contentBean.getContentType(), contentBean.getContentId()),
                new DefaultObserver<ContentBean>() {
                    @Override
                    public void onSuccess(ContentBean resp) {
                        if (view != null) {
                            view.onSeasonSelected(resp);
                        }
                    }
                });
    }

    /**
     * season is a season key such as "S2" or a season tab's text. With a session token the
     * episodes carry the user's watch progress.
     */
    public void loadSeason(String seriesId, final String season, String sessionToken) {
        Observable<SeriesDetailResp> detail = seriesApi.getSeriesDetail(seriesId, season);
        if (!TextUtils.isEmpty(sessionToken)) {
            detail = seriesApi.attachEpisodeProgress(detail);
        }
        subscribeWithLifecycle(detail, new DefaultObserver<SeriesDetailResp>() {
            @Override
            public void onSuccess(SeriesDetailResp resp) {
                if (view != null) {
                    view.onSeriesDetailLoaded(resp, season);
                }
            }
        });
    }
}
