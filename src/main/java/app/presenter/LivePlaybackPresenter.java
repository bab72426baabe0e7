/*
 * Builds the playback description for a live channel by pairing a trailers-and-recommendations
 * lookup with a live-stream lookup and merging both into one PlayBackBean. loadPlayback first
 * chooses the trailers source, then zips it with the stream request from LiveRepository. The zip
 * function fills the bean from the channel, and takes the description, default title and language
 * from the program entry and the trailers response when they are present. Both repositories are
 * created per presenter, and the context and view pass straight to the PlayBackPresenter
 * superclass.
 */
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
        // The type is left raw so that either branch can be assigned to it; the zip below treats
        // its item as a TrailersAndRecResp.
        Observable trailersAndRecRequest;
        if (null == programInfo) {
            trailersAndRecRequest = Observable.just(new TrailersAndRecResp());
        } else {
            trailersAndRecRequest = contentModel.getTrailersAndRec(programInfo.getContentType(), programInfo.getProductId());
        }
        // zip emits only after both sources have emitted. If either source errors, the combined
        // stream errors and no bean is built.
        return Observable.zip(trailersAndRecRequest, liveChannelModel.getLiveStream(resultsBean), new BiFunction<TrailersAndRecResp, LiveResp.ResultsBean, PlayBackBean>() {
            @Override
            public PlayBackBean apply(TrailersAndRecResp trailersAndRec, LiveResp.ResultsBean liveChannel) throws Exception {
                PlayBackBean playBackBean = new PlayBackBean();
                playBackBean.setTitle(liveChannel.getChannelName());
                // The description falls back to an empty string when programInfo, its metadata or
                // its title information is null.
                playBackBean.setDescription((programInfo == null || programInfo.getMetadata() == null || programInfo.getMetadata().getTitleInformation() == null) ? "" : programInfo.getMetadata().getTitleInformation().getDescription());
                // The program's default title name is preferred; the caller's defaultTitle is used
                // only when programInfo or its default title info is null.
                playBackBean.setDefaultTitle((programInfo == null || programInfo.getDefaultTitleInfo() == null) ? defaultTitle : programInfo.getDefaultTitleInfo().getName());
                // Only the first channel id is used. An empty id list would throw here, and the
                // stream would end with an error.
                playBackBean.setContentId(liveChannel.getChannelId().get(0));
                playBackBean.setHboLive(true);
                playBackBean.setType(liveChannel.getType());
                playBackBean.setUrl(liveChannel.getUrl());
                ArrayList<String> genres = liveChannel.getGenres();
                // Only the first genre is kept, and with no genres the genre is left unset.
                if (genres != null && genres.size() > 0) {
                    playBackBean.setGenre(genres.get(0));
                }
                playBackBean.setBackupUrl(liveChannel.getBackup_url());
                playBackBean.setThumbnail(liveChannel.getThumbnail());
                playBackBean.setOnline(true);
                playBackBean.setFree(false);
                // The language is taken from the first result. When the results are null or empty,
                // the language stays unset.
                if (trailersAndRec != null && trailersAndRec.getResults() != null && trailersAndRec.getResults().size() > 0) {
                    playBackBean.setLang(trailersAndRec.getResults().get(0).getLang());
                }
                // Every live bean gets the same fixed series values: an empty secondary genre, no
                // trailer flag, season 0, episode 0 and an empty series name.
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
