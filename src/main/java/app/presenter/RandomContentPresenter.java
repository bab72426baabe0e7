/*
 * Picks a random title from a cached search list and loads its full detail for a SeriesView.
 * loadRandomContent fetches the list once, keeps it in randomList, chooses an index different from
 * the previous one, shows the pick, and then loads either a movie's ContentBean or a series'
 * season detail. showRandomContent does the same for a result supplied by the caller, after a 500
 * ms timer. Series loads start from the default season and, when the last-watched season is above
 * 1, load that season instead.
 */
package app.presenter;

import android.content.Context;

import app.api.ContentRepository;
import app.api.ContinueWatchUtils;
import app.api.SearchRepository;
import app.ui.callbacks.SeriesView;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.SearchOneRandomResp;
import com.lorvorio.hbo.bean.response.SearchRandomListResp;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;


import java.util.Random;
import java.util.concurrent.TimeUnit;
import io.reactivex.functions.Function;

public class RandomContentPresenter extends BasePresenter<SeriesView> {
    private SearchRepository randomModel = new SearchRepository();
    /**
     * Position of the previous pick. Because it starts at 0, the first draw also cannot land on 0
     * unless the list has one entry.
     */
    private int lastIndex = 0;
    /**
     * Set by the first successful fetch; after that, loadRandomContent reuses it through
     * Observable.just and never fetches again.
     */
    private SearchRandomListResp randomList;

    public RandomContentPresenter(Context context, SeriesView view) {
        super(context, view);
    }

    /**
     * Wraps the detail request with withContinueWatch; on failure, the raw exception message goes
     * to onError.
     */
    private void loadMovieDetail(String contentType, String contentId) {
        subscribeWithLifecycle(
                ContinueWatchUtils.withContinueWatch(new ContentRepository()
                        .getContentDetail(contentType, contentId)), new DefaultObserver<ContentBean>() {
                    @Override
                    public void onError(Throwable e) {
                        view.onError(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ContentBean contentBean) {
                        view.showSeriesContent(contentBean);
                    }
                });
    }

    /**
     * Season 1 or below maps to "default" and higher seasons to "S" plus the number, so 3 becomes
     * "S3". When a default-season load reports a last-watched season above 1, the method calls
     * itself with that season. That second call has season above 1, so it ends in showSeriesDetail
     * after one extra request.
     */
    private void loadSeriesDetail(String contentId, int season) {
        subscribeWithLifecycle(
                ContinueWatchUtils.withSeriesContinueWatch(new ContentRepository()
                        .getSeriesDetail(contentId, season <= 1 ? "default" : "S" + season)), new DefaultObserver<SeriesDetailResp>() {
                    @Override
                    public void onError(Throwable e) {
                        view.onError(e.getMessage());
                    }

                    @Override
                    public void onSuccess(SeriesDetailResp seriesDetailResp) {
                        if (season <= 1 && seriesDetailResp.getLastWatched() != null
                                && seriesDetailResp.getLastWatched().getSeasonNumber() > 1) {
                            int s = seriesDetailResp.getLastWatched().getSeasonNumber();
                            loadSeriesDetail(contentId, s);
                        } else {
                            view.showSeriesDetail(seriesDetailResp);
                        }
                    }
                });
    }

    /**
     * Types other than "movie" and "tvseries" load nothing beyond the showRandomSearch already
     * sent; type must be non-null because equals is called on it.
     */
    private void loadContent(String type, String contentId) {
        if (type.equals("movie")) {
            loadMovieDetail(type, contentId);
        } else if (type.equals("tvseries")) {
            loadSeriesDetail(contentId, 1);
        }
    }

    /**
     * Here index is a season number, not a list position: 1 or less loads the default season and 2
     * loads "S2". The 500 ms timer delays the detail request after showRandomSearch. No onError is
     * given, so failures go to DefaultObserver.
     */
    public void showRandomContent(final SearchOneRandomResp result, final int index) {
        final String contentType = result.getType();
        final String contentId = result.getContentId();
        view.showRandomSearch(result);
        if (contentType.equals("movie")) {
            subscribeWithLifecycle(Observable.timer(500, TimeUnit.MILLISECONDS)
                            .flatMap(new Function<Long, ObservableSource<ContentBean>>() {
                                @Override
                                public ObservableSource<ContentBean> apply(Long aLong) throws Exception {
                                    return ContinueWatchUtils.withContinueWatch(new ContentRepository()
                                            .getContentDetail(contentType, contentId));
                                }
                            }),
                    new DefaultObserver<ContentBean>() {
                        @Override
                        public void onSuccess(ContentBean contentBean) {
                            view.showSeriesContent(contentBean);
                        }
                    });
        } else {
            subscribeWithLifecycle(Observable.timer(500, TimeUnit.MILLISECONDS)
                            .flatMap(new Function<Long, ObservableSource<SeriesDetailResp>>() {
                                @Override
                                public ObservableSource<SeriesDetailResp> apply(Long aLong) throws Exception {
                                    return ContinueWatchUtils.withSeriesContinueWatch(new ContentRepository()
                                            .getSeriesDetail(contentId, index <= 1 ? "default" : "S" + index));
                                }
                            }),
                    new DefaultObserver<SeriesDetailResp>() {
                        @Override
                        public void onSuccess(SeriesDetailResp seriesDetailResp) {
                            // Same last-watched redirect as loadSeriesDetail. The follow-up
                            // request uses loadSeriesDetail, which does report errors to the view.
                            if (index <= 1 && seriesDetailResp.getLastWatched() != null
                                    && seriesDetailResp.getLastWatched().getSeasonNumber() > 1) {
                                int s = seriesDetailResp.getLastWatched().getSeasonNumber();
                                loadSeriesDetail(contentId, s);
                            } else {
                                view.showSeriesDetail(seriesDetailResp);
                            }
                        }
                    });
        }
    }

    public void loadRandomContent() {
        Observable<SearchRandomListResp> source;
        if (randomList != null) {
            source = Observable.just(randomList);
        } else
            source = randomModel.getRandomSearch();

        subscribeWithLifecycle(source,
                new DefaultObserver<SearchRandomListResp>() {
                    @Override
                    public void onSuccess(SearchRandomListResp searchRandomListResp) {
                        randomList = searchRandomListResp;
                        // count must be above 0, because Random.nextInt throws
                        // IllegalArgumentException for 0.
                        int count = searchRandomListResp.getResults().size();
                        Random random = new Random();
                        int index = random.nextInt(count);
                        // Stepping forward by one and wrapping at count keeps consecutive picks
                        // different: with count 5, last pick 4 and a new draw of 4, the index
                        // becomes 0.
                        if (lastIndex == index) index = (index + 1) % count;
                        lastIndex = index;
                        SearchOneRandomResp result = searchRandomListResp.getResults().get(index);
                        final String contentType = result.getType();
                        final String contentId = result.getContentId();
                        view.showRandomSearch(result);
                        loadContent(contentType, contentId);
                    }
                });
    }
}
