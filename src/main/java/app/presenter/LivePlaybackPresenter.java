package app.presenter;

import android.content.Context;

import app.api.ContentRepository;
import app.api.LiveRepository;
import app.ui.callbacks.LoadableView;

import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.response.LiveResp;
import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;
import com.lorvorio.hbo.bean.response.TrailersAndRecResp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import io.reactivex.schedulers.Schedulers;

/**
 * Builds the playback description for a live channel from its stream and optional program
 * information.
 */
public class LivePlaybackPresenter extends PlayBackPresenter<LoadableView> {
    private LiveRepository liveChannelModel = new LiveRepository();
    private ContentRepository contentModel = new ContentRepository();

    public LivePlaybackPresenter(Context context, LoadableView view) {
        super(context, view);
    }

    /**
     * A null programInfo is replaced by an empty TrailersAndRecResp, so the zip still emits. The
     * stream is subscribed on Schedulers.io() and delivers its result on the Android main thread.
     */
    public Observable<PlayBackBean> loadPlayback(final LiveResp.ResultsBean resultsBean, final ProgramInfomationTableBean programInfo, final String defaultTitle) {
        Observable request1;
        if (null == programInfo) {
            request1 = Observable.just(new TrailersAndRecResp());
        } else {
            request1 = contentModel.getTrailersAndRec(programInfo.getContentType(), programInfo.getProductId());
        }
        return Observable.zip(request1, liveChannelModel.getLiveStream(resultsBean), new BiFunction<TrailersAndRecResp, LiveResp.ResultsBean, PlayBackBean>() {
            @Override
            public PlayBackBean apply(TrailersAndRecResp result1, LiveResp.ResultsBean result2) throws Exception {
                PlayBackBean playBackBean = new PlayBackBean();
                playBackBean.setTitle(result2.getChannelName());
                // The description falls back to "" if any link in the chain is null. The default
                // title falls back to the defaultTitle argument.
                playBackBean.setDescription((programInfo == null || programInfo.getMetadata() == null || programInfo.getMetadata().getTitleInformation() == null) ? "" : programInfo.getMetadata().getTitleInformation().getDescription());
                playBackBean.setDefaultTitle((programInfo == null || programInfo.getDefaultTitleInfo() == null) ? defaultTitle : programInfo.getDefaultTitleInfo().getName());
                // This assumes at least one channel id. An empty list throws here and fails the
                // stream.
                playBackBean.setContentId(result2.getChannelId().get(0));
                playBackBean.setHboLive(true);
                playBackBean.setType(result2.getType());
                playBackBean.setUrl(result2.getUrl());
                ArrayList<String> genres = result2.getGenres();
                if (genres != null && genres.size() > 0) {
                    playBackBean.setGenre(genres.get(0));
                }
                playBackBean.setBackupUrl(result2.getBackup_url());
                playBackBean.setThumbnail(result2.getThumbnail());
                playBackBean.setOnline(true);
                playBackBean.setFree(false);
                if (result1 != null && result1.getResults() != null && result1.getResults().size() > 0) {
                    // The language comes from the first trailer result only.
                    playBackBean.setLang(result1.getResults().get(0).getLang());
                }
                // Live playback uses fixed values: no secondary genre, not a trailer, and season
                // and episode set to 0.
                playBackBean.setSecondaryGenre("");
                playBackBean.setTrailer(false);
                playBackBean.setSeason(0);
                playBackBean.setEpisodeNumber(0);
                playBackBean.setSeriesNameSeason("");
                return playBackBean;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
