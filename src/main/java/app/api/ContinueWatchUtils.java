/*
 * Copies continue-watch progress onto content and series-detail objects, either directly or
 * through RxJava transformers that fetch the progress before emitting. withContinueWatch gets a
 * session token from GeogModel, loads progress for one bean through ContinueWatchModel and applies
 * the matching item with applyLastWatchedToContent. withSeriesContinueWatch resolves the
 * territory, loads every continue-watch item for the series and matches items to episodes by
 * content id. For each match it calls applyLastWatchedToSeries and then applyLastWatchedToContent.
 * Both transformers skip the network when no session token is stored.
 */
package app.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorvorio.hbo.bean.LastWatched;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.common.MyApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import app.util.LanguageHelper;
import app.util.SharedPrefs;
import network.ApiClient;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Shared utility for attaching continue-watch data to content beans.
 */
public class ContinueWatchUtils {
    /**
     * Attach continue-watch data from a ContinueWatchItem to a ContentBean.
     * Populates episode number, season number, completion status, resume time,
     * hide flag, and watch item ID.
     */
    public static void applyLastWatchedToContent(ContentBean contentBean,
                                                  ContinueWatchListRsp.ContinueWatchItem item) {
        // A null item leaves any existing lastWatched on the bean unchanged; withContinueWatch
        // passes null when nothing matched.
        if (item == null) return;
        LastWatched lastWatched = new LastWatched();
        // Episodes take their numbers from the bean itself. Other content takes them from the
        // item's media when present; otherwise the numbers keep their LastWatched defaults.
        if (contentBean.isEpisode()) {
            lastWatched.setEpisodeNumber(contentBean.getEpisodeNumber());
            lastWatched.setSeasonNumber(contentBean.getSeasonNumber());
        } else if (item.getMedia() != null) {
            lastWatched.setEpisodeNumber(item.getMedia().getEpisodeNumber());
            lastWatched.setSeasonNumber(item.getMedia().getSeasonNumber());
        }
        // Only the exact status "complete" counts as completed; any other value, including null,
        // counts as not completed.
        lastWatched.setCompleted("complete".equals(item.getWatchStatus()));
        lastWatched.setResumeTime(item.getResumeTimeString());
        lastWatched.setHide(item.isHide());
        lastWatched.setContinueWatchItemId(item.get_id());
        contentBean.setLastWatched(lastWatched);
    }

    /**
     * Apply continue-watch to a SeriesDetailResp extracted from a matched episode.
     * Only applies if the series has no last-watched yet and the item is in progress.
     */
    public static void applyLastWatchedToSeries(SeriesDetailResp resp,
                                                 ContentBean matchedEpisode,
                                                 ContinueWatchListRsp.ContinueWatchItem item) {
        // The first qualifying call wins, because once the series has a lastWatched later calls
        // return here. Series progress therefore comes from the first non-complete item, in list
        // order, that matches an episode.
        if (resp.getLastWatched() != null) return;
        if (matchedEpisode == null || item == null) return;
        // Completed items never become the series position, so the completed flag stored below is
        // always false.
        if ("complete".equals(item.getWatchStatus())) return;
        LastWatched lastWatched = new LastWatched();
        lastWatched.setEpisodeNumber(matchedEpisode.getEpisodeNumber());
        lastWatched.setSeasonNumber(matchedEpisode.getSeasonNumber());
        lastWatched.setCompleted("complete".equals(item.getWatchStatus()));
        lastWatched.setResumeTime(item.getResumeTimeString());
        lastWatched.setHide(item.isHide());
        lastWatched.setContinueWatchItemId(item.get_id());
        resp.setLastWatched(lastWatched);
    }

    // ──────────────────────────────────────────────
    // RxJava Observable transformers
    // ──────────────────────────────────────────────

    /**
     * Transform a ContentBean Observable to also fetch and apply continue-watch data.
     */
    public static Observable<ContentBean> withContinueWatch(Observable<ContentBean> contentBeanObserver) {
        // flatMap builds a separate inner stream for each emitted bean, so each bean gets its own
        // request.
        return contentBeanObserver.flatMap(new Function<ContentBean, ObservableSource<ContentBean>>() {
            private ObservableSource<ContinueWatchListRsp> fetchContinueWatch(final ContentBean bean, final String s) throws Exception {
                return new ContinueWatchModel().getContinueWatch(s, "0", bean.getContentId());
            }

            @Override
            public ObservableSource<ContentBean> apply(@NonNull ContentBean contentBean) throws Exception {
                String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
                // With no stored token the bean passes through with no request.
                if (TextUtils.isEmpty(sessionToken)) return Observable.just(contentBean);
                // Only episodes and movies get progress attached; other content types pass through
                // unchanged.
                if (!contentBean.isEpisode() && !contentBean.isMovie()) return Observable.just(contentBean);

                // The request uses the token emitted by GeogModel rather than the stored
                // preference, together with the bean's content id. Work is subscribed on the io
                // scheduler and results arrive on the main thread.
                return GeogModel.getInstance().getSessionToken()
                        .flatMap(s -> fetchContinueWatch(contentBean, s))
                        .map(new Function<ContinueWatchListRsp, ContentBean>() {
                            @Override
                            public ContentBean apply(@NonNull ContinueWatchListRsp rsp) throws Exception {
                                ContinueWatchListRsp.ContinueWatchItem matchedItem = null;
                                List<ContinueWatchListRsp.ContinueWatchItem> list = rsp.getContinueWatchItems();
                                // Promo content never searches the list, so it reaches
                                // applyLastWatchedToContent with a null item and stays unchanged.
                                if (list != null && list.size() > 0 && !contentBean.getContentType().equals("promo")) {
                                    for (ContinueWatchListRsp.ContinueWatchItem item : list) {
                                        // Only the first item with an equal content id is used.
                                        if (item.getContentId().equals(contentBean.getContentId())) {
                                            matchedItem = item;
                                            break;
                                        }
                                    }
                                }
                                applyLastWatchedToContent(contentBean, matchedItem);
                                return contentBean;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        });
    }

    /**
     * Transform a SeriesDetailResp Observable to also apply continue-watch data to matched episodes.
     */
    public static Observable<SeriesDetailResp> withSeriesContinueWatch(
            Observable<SeriesDetailResp> seriesDetailObserver) {
        // The token is read once, when the transformer is built. If it is empty at that moment,
        // the source is returned as-is even if a token appears later.
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        if (TextUtils.isEmpty(sessionToken)) return seriesDetailObserver;

        return seriesDetailObserver.flatMap(new Function<SeriesDetailResp, ObservableSource<SeriesDetailResp>>() {
            @Override
            public ObservableSource<SeriesDetailResp> apply(@NonNull final
                                                            SeriesDetailResp seriesDetailResp) throws Exception {
                // The territory is fetched again for each series emission and passed on as s to
                // the request.
                return GeogModel.getInstance().fetchTerritory().flatMap(new Function<String, ObservableSource<SeriesDetailResp>>() {
                    @Override
                    public ObservableSource<SeriesDetailResp> apply(
                            @NonNull String s) throws Exception {
                        String hboAsia = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
                        String language = LanguageHelper.getDefaultLanguageTag();
                        String seriesId = seriesDetailResp.getContentId();

                        // A failed request becomes an empty list, so the series detail still
                        // emits, without progress, rather than ending in an error.
                        Observable<List<ContinueWatchListRsp.ContinueWatchItem>> continueWatchObservable =
                                ApiClient.getService().getTvSeriesContinueWatchs(sessionToken, hboAsia, "0", s, seriesId, language)
                                        .onErrorReturn(new Function<Throwable, List<ContinueWatchListRsp.ContinueWatchItem>>() {
                                            @Override
                                            public List<ContinueWatchListRsp.ContinueWatchItem> apply(@NonNull Throwable throwable) throws Exception {
                                                return new ArrayList<>();
                                            }
                                        });

                        return continueWatchObservable.map(new Function<List<ContinueWatchListRsp.ContinueWatchItem>, SeriesDetailResp>() {
                            @Override
                            public SeriesDetailResp apply(@NonNull
                                                                                       List<ContinueWatchListRsp.ContinueWatchItem> items) throws Exception {
                                List<ContentBean> episodes = seriesDetailResp.getTvepisodeData();
                                if (episodes != null) {
                                    // Each item is checked against every episode. Example:
                                    // in-progress items A for episode E1 and B for E2 give the
                                    // series A's position, while E1 gets A and E2 gets B.
                                    for (ContinueWatchListRsp.ContinueWatchItem item : items) {
                                        for (ContentBean episode : episodes) {
                                            if (episode.getContentId().equals(item.getContentId())) {
                                                applyLastWatchedToSeries(seriesDetailResp, episode, item);
                                                applyLastWatchedToContent(episode, item);
                                            }
                                        }
                                    }
                                }
                                // The same object is returned, now carrying the progress set
                                // above.
                                return seriesDetailResp;
                            }
                        });
                    }
                });
            }
        });
    }
}
