/*
 * Loads content detail and TV-series seasons for a SeriesDetailView, on top of the playback check
 * inherited from PlayBackPresenter. Season requests go through seriesModel2.getTvSeriesDetail2,
 * wrapped by ContinueWatchUtils.withSeriesContinueWatch. A season is keyed either by a number,
 * turned into "S" plus the number, or by a name sent as-is. Each load runs through
 * subscribeWithLifecycle and handles only success.
 */
package app.presenter;

import android.content.Context;
import android.util.Pair;

import app.api.ContinueWatchModel;
import app.api.ContinueWatchUtils;
import app.ui.callbacks.SeriesDetailView;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.http.DefaultObserver;


import java.util.List;
import io.reactivex.functions.Function;

public class SeriesPresenter extends PlayBackPresenter<SeriesDetailView> {

    /**
     * A second ContinueWatchModel, separate from the inherited seriesModel; every method in this
     * class uses this one.
     */
    private ContinueWatchModel seriesModel2 = new ContinueWatchModel();

    public SeriesPresenter(Context context, SeriesDetailView view) {
        super(context, view);
    }

    public void loadContentDetail(String contentType, String contentId) {
        subscribeWithLifecycle(seriesModel2.getContentDetail(contentType, contentId), new DefaultObserver<ContentBean>() {
            @Override
            public void onSuccess(ContentBean contentBean) {
                view.showContent(contentBean);
            }
        });
    }

    /**
     * The number is always prefixed, so 1 gives "S1" rather than the "default" key that
     * RandomContentPresenter uses for season 1.
     */
    public void loadSeason(String contentId, int seasonNumber) {
        subscribeWithLifecycle(
                ContinueWatchUtils.withSeriesContinueWatch(seriesModel2.getTvSeriesDetail2(contentId, "S" + seasonNumber)),
                new DefaultObserver<SeriesDetailResp>() {
                    @Override
                    public void onSuccess(SeriesDetailResp response) {
                        if (view != null) {
                            view.showSeries(response);
                        }
                    }
                });
    }

    /**
     * The name is sent unchanged and handed back with the response to showSeriesForId.
     */
    public void loadSeasonByName(String contentId, final String seasonName) {
        subscribeWithLifecycle(
                ContinueWatchUtils.withSeriesContinueWatch(seriesModel2.getTvSeriesDetail2(contentId, seasonName)),
                new DefaultObserver<SeriesDetailResp>() {
                    @Override
                    public void onSuccess(SeriesDetailResp response) {
                        if (view != null) {
                            view.showSeriesForId(response, seasonName);
                        }
                    }
                });
    }

    /**
     * Loads season next and finds the zero-based position of episodeId in its episode list, or
     * -1 when it is not in the list.
     */
    public void findEpisodePosition(String contentId, int next, final String episodeId) {
        // With episodes [a, b, c] and episodeId b, the pair carries index 1. getTvepisodeData must
        // be non-null, and each episode's contentId must be non-null, because equals is called on
        // it.
        subscribeWithLifecycle(ContinueWatchUtils.withSeriesContinueWatch(seriesModel2.getTvSeriesDetail2(contentId, "S" + next))
                        .map(new Function<SeriesDetailResp, Pair<SeriesDetailResp, Integer>>() {
                            @Override
                            public Pair<SeriesDetailResp, Integer> apply(SeriesDetailResp resp) throws Exception {
                                List<ContentBean> episodes = resp.getTvepisodeData();
                                for (int i = 0; i < episodes.size(); i++) {
                                    if (episodes.get(i).getContentId().equals(episodeId)) {
                                        return new Pair<>(resp, i);
                                    }
                                }
                                return new Pair<>(resp, -1);
                            }
                        }),
                new DefaultObserver<Pair<SeriesDetailResp, Integer>>() {
                    @Override
                    public void onSuccess(Pair<SeriesDetailResp, Integer> pair) {
                        // Unlike loadSeason and loadSeasonByName, this callback does not check the
                        // view for null.
                        view.showSeriesWithIndex(pair);
                    }
                });
    }
}
