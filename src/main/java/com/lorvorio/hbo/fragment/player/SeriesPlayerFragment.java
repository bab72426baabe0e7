/*
 * Plays episodes of a series in the shared player fragment. It tracks the season number, the
 * episode's index in the loaded season list, and the following season's detail once that arrives.
 * Startup reads either a serialized playback bean or a content id and type from the arguments and
 * asks the presenter for the content detail. showContent requests the episode position, and
 * showSeriesWithIndex then fills the season and episode state before running the base
 * initFragment. When an episode ends, updateEndLayout picks the next episode, or the first one of
 * the next season, and switches at once or after a countdown. checkDownloadAndPlay may show a
 * download prompt before startPlayback2 starts the billing check, and getPlayBackSource rebuilds
 * the playlist from the current index and maps the presenter's playback data through
 * fillPlayBackBean.
 */
package com.lorvorio.hbo.fragment.player;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.analytics.Appsflyer;
import com.lorvorio.hbo.analytics.eventAction.NextEpisodeClickEventAction;
import com.lorvorio.hbo.bean.LastWatched;
import com.lorvorio.hbo.bean.MetadataBean;
import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.TitleInformationsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.fragment.downloads.DownloadPlayTipsDialog;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.widget.MyExoplayerView;


import hk.hbo.hbogo.R;

import listener.EpisodeClickListener;

import io.reactivex.Observable;

import app.api.ContentRepository;

import java.util.ArrayList;
import java.util.List;

import app.presenter.SeriesPresenter;

import app.util.ContentTypeMapper;
import app.util.DeviceUtils2;
import app.util.DownloadDbUtils;
import app.util.ErrorMessageUtil;
import app.util.NetworkUtils;
import app.util.PlaybackSettings;
import app.util.ImageLoadUtils;
import app.util.ToastUtil;

import app.ui.callbacks.SeriesDetailView;



public class SeriesPlayerFragment extends PlayerFragment<SeriesPresenter> implements BaseQuickAdapter.OnItemClickListener, SeriesDetailView,
    EpisodeClickListener, MyExoplayerView.RefreshUrlListener {
    /**
     * seriesDetail is the season being played. nextSeriesDetail is the following season:
     * showSeries stores it, each setLoading call resets it to null, and it is consumed when the
     * current season runs out.
     */
    private SeriesDetailResp seriesDetail, nextSeriesDetail;
    /**
     * seasonNumber is the number parsed from a header such as "S2", not a position in
     * seasonNumbers. episodeIndex is zero-based into episodes. seasonCount is copied from the
     * series response.
     */
    private int seasonNumber, episodeIndex, seasonCount;
    /**
     * contentId holds the series id taken from the series detail and is passed to season requests.
     * The local variable of the same name in initFragment is separate.
     */
    private String seriesTitle, contentId;
    private ContentBean contentBean;
    /**
     * The bean passed at launch. While it is non-null, getPlayBackSource emits it as is.
     * startPlayback2 clears it, so later episodes are fetched from the presenter.
     */
    private PlayBackBean playBackBean2;
    /**
     * Episodes of the current season. The playback contentList is derived from this list starting
     * at episodeIndex.
     */
    private List<ContentBean> episodes = new ArrayList<>();
    /**
     * Season numbers in header order. The next season is the entry after indexOf(seasonNumber), so
     * a season missing from this list makes indexOf return -1 and the first entry is treated as
     * next.
     */
    private List<Integer> seasonNumbers = new ArrayList<>();


    /**
     * Arguments are set only for a non-null bean. Without them initFragment loads nothing.
     */
    public static SeriesPlayerFragment newInstanceFromBean(PlayBackBean playBackBean) {
        SeriesPlayerFragment playerFragment = new SeriesPlayerFragment();
        if (playBackBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("SeriesPlayerFragment", playBackBean);
            playerFragment.setArguments(bundle);
        }
        return playerFragment;
    }

    public static SeriesPlayerFragment newInstanceById(String contentType, String contentId) {
        return newInstanceByIdAndFlag(contentType, contentId, false);
    }

    /**
     * Arguments are set only for a non-empty id. The type is normalized before it is stored, and
     * newInstanceById always passes false for NOT_CONTINUE_PLAY.
     */
    public static SeriesPlayerFragment newInstanceByIdAndFlag(String contentType, String contentId, boolean notAutoPlay) {
        SeriesPlayerFragment playerFragment = new SeriesPlayerFragment();
        if (!TextUtils.isEmpty(contentId)) {
            Bundle bundle = new Bundle();
            bundle.putString("contentType", ContentTypeMapper.toTvTypeSafe(contentType));
            bundle.putString("contentId", contentId);
            bundle.putBoolean("NOT_CONTINUE_PLAY", notAutoPlay);
            playerFragment.setArguments(bundle);
        }
        return playerFragment;
    }

    @Override
    protected SeriesPresenter initPresenter() {
        return new SeriesPresenter(mContext, this);
    }

    @Override
    protected void initFragment() {
        FragmentActivity activity = getActivity();
        // Hides the bottom navigation only when the host is the main activity.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setBottomBarVisible(false);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            String contentId;
            String type;
            // channelData is a field of the base class and keeps the raw serialized bean. It is
            // null when the fragment was created by id.
            channelData = arguments.getSerializable("SeriesPlayerFragment");
            playBackBean2 = (PlayBackBean) channelData;
            if (playBackBean2 != null) {
                contentId = playBackBean2.getContentId();
                type = playBackBean2.getType();
            } else {
                contentId = arguments.getString("contentId");
                type = arguments.getString("contentType");
            }
            // The detail request and the loading indicator both need a non-empty id and a
            // non-empty type.
            if (!TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(type)) {
                setLoadingVisibility(true);
                mPresenter.loadContentDetail(ContentTypeMapper.toTvTypeSafe(type), contentId);
            }
        }

        // The player calls onRefreshUrl, which reloads playback.
        mPlayerView.setRefreshUrlListener(this);

        mPlayerView.setOnEndCreditShowingListener(new MyExoplayerView.EndCreditListener() {
            @Override
            public void onEndCreditShowing(boolean showing) {
                // 0 shows the next-episode button, 1 hides it
                int hide = !showing && isKeepOpenOnEnd() ? 0 : 1;
                // Example: credits not showing and isKeepOpenOnEnd true give hide 0, so the
                // next-episode button shows, the weights become 1 and the padding becomes 0.
                // Credits showing give hide 1, which hides the button, sets the weights to 0 and
                // pads three layouts by 40dp on each side.
                if (mPlayerView != null && mPlayerView.nextEpisodeLayout != null) {
                    mPlayerView.nextEpisodeLayout.setVisibility(hide != 0 ? View.GONE : View.VISIBLE);
                    // When the quality button is visible, only the subtitle gravity changes.
                    // Otherwise the whole row is rebalanced by weight and padding.
                    if (mPlayerView.qualityButtonLayout.getVisibility() == View.VISIBLE) {
                        mPlayerView.subtitleButtonLayout.setGravity(hide != 0 || !isKeepOpenOnEnd()
                            ? Gravity.CENTER_VERTICAL | Gravity.RIGHT : Gravity.CENTER);
                    } else {
                        mPlayerView.episodeButtonLayout.setGravity(hide == 0 ? Gravity.CENTER_VERTICAL | Gravity.LEFT : Gravity.CENTER);
                        setViewWeight(mPlayerView.episodeButtonLayout, hide ^ 1);
                        setViewWeight(mPlayerView.qualityButtonLayout, hide ^ 1);
                        setViewWeight(mPlayerView.lockButtonLayout, hide ^ 1);
                        setViewWeight(mPlayerView.subtitleButtonLayout, hide ^ 1);
                        setViewWeight(mPlayerView.nextEpisodeLayout, hide ^ 1);
                        int padding = DeviceUtils2.dpToPx(getContext(), 40.0F);
                        mPlayerView.episodeButtonLayout.setPadding(hide != 0 ? padding : 0, 0, hide != 0 ? padding : 0, 0);
                        mPlayerView.lockButtonLayout.setPadding(hide != 0 ? padding : 0, 0, hide != 0 ? padding : 0, 0);
                        mPlayerView.subtitleButtonLayout.setPadding(hide != 0 ? padding : 0, 0, hide == 0 ? 0 : padding, 0);
                    }
                }
            }
        });
    }


    /**
     * Copies series-level and episode-level text and numbers into the bean returned by the
     * presenter. It needs seriesDetail and contentBean to be set, because getSeriesDesc, the
     * episode getters and contentBean.getMetadata() are called without checks.
     */
    private PlayBackBean fillPlayBackBean(PlayBackBean playBackBean) throws Exception {
        playBackBean.setTitle(seriesTitle);
        playBackBean.setDescription(seriesDetail.getSeriesDesc());
        // The default title falls back to seriesTitle when no default title info exists.
        playBackBean.setDefaultTitle(seriesDetail != null && seriesDetail.getDefaultTitleInfo() != null
            ? seriesDetail.getDefaultTitleInfo().getName() : seriesTitle);
        playBackBean.setLang(contentBean.getContentLang());
        playBackBean.setYear(contentBean.getYear());
        playBackBean.setScore(contentBean.getFloatRating());
        playBackBean.setSubTitle(contentBean.getEpisodeTitle());
        playBackBean.setDefaultSubTitle(contentBean.getDefaultTitleInfo() != null ? contentBean.getDefaultTitleInfo().getName()
            : contentBean.getEpisodeTitle());
        playBackBean.setEpisodeNumber(contentBean.getEpisodeNumber());
        playBackBean.setSeason(contentBean.getSeasonNumber());
        playBackBean.setSecondaryGenre(contentBean.getMetadata().getGenreSecondary());
        // The trailer flag is true only for a content type of exactly "promo".
        playBackBean.setTrailer("promo".equals(contentBean.getContentType()));
        playBackBean.setVideoAutoPlayed(contentBean.getVideoAutoPlayed());
        return playBackBean;
    }


    private void onNextEpisodeReady(boolean isNextSeason, int nextEpisodeIndex, ContentBean next) {
        // The index is captured before updateEpisode moves it, so analytics gets both values:
        // moving from index 2 to 3 sends "3" and "4".
        int oldIndex = episodeIndex;
        updateEpisode(isNextSeason, nextEpisodeIndex, next, true);
        if (getContext() != null) {
            checkDownloadAndPlay();
        }
        sendAppsflyerEvent(oldIndex);
    }

    private void postNextEpisode(boolean isNextSeason, int nextEpisodeIndex, ContentBean next) {
        // The Handler is bound to the calling thread's looper and runs the switch after 1000 ms.
        new Handler().postDelayed(() -> onNextEpisodeReady(isNextSeason, nextEpisodeIndex, next), 1000);
    }

    private void checkDownloadAndPlay() {
        if (contentBean != null) {
            // The prompt is shown only for a paused download of this episode whose watch
            // expiration time is 0. "Watch later" goes back, and "play now" continues to playback.
            DownloadTaskBean task = DownloadDbUtils.findPausedByContentId(contentBean.getContentId());
            if (task != null && task.getWatchExpirationTime() == 0) {
                task.checkDownloadPlayTips(this, getContext(), getChildFragmentManager(),
                    new DownloadPlayTipsDialog.PlayTipsListener() {
                        @Override
                        public void onWatchLater() {
                            onClickBackButton();
                        }

                        @Override
                        public void onPlayNow() {
                            startPlayback2();
                        }
                    });
            } else {
                startPlayback2();
            }
        } else {
            startPlayback2();
        }
    }

    private void startPlayback2() {
        // Clearing the launch bean makes getPlayBackSource fetch playback for contentBean from now
        // on.
        playBackBean2 = null;
        if (getContext() != null) {
            // pinRating and pinTitle are taken from the episode only when it is not free. Then
            // initBillingCheck runs.
            if (contentBean != null && !contentBean.isFree()) {
                pinRating = contentBean.getRating();
                pinTitle = contentBean.getEpisodeTitle();
            }
            initBillingCheck();
        }
    }

    private void sendAppsflyerEvent(int oldIndex) {
        // Skipped when no series is loaded. Episode positions are sent one-based.
        if (seriesDetail != null) {
            Appsflyer.logContentView(mContext, seriesDetail.getMetadata() != null ? seriesDetail.getMetadata().getGenre() : null,
                seriesDetail.getContentId(),
                seriesDetail.getDefaultTitleInfo() != null ? seriesDetail.getDefaultTitleInfo().getName() : seriesTitle,
                String.valueOf(oldIndex + 1), String.valueOf(episodeIndex + 1));
        }
    }

    private void updatePlaylist() {
        // Rebuilt on each call. For a promo season only the current item is added; otherwise the
        // current episode through the end of the season, so with 5 episodes and index 2 the items
        // are 2, 3 and 4. An index out of range leaves the list empty.
        contentList.clear();
        int size = episodes.size();
        if (episodeIndex > -1 && size > episodeIndex) {
            if ("promo".equals(episodes.get(0).getContentType())) {
                contentList.add(episodes.get(episodeIndex));
            } else {
                for (int i = episodeIndex; i < size; i++) {
                    contentList.add(episodes.get(i));
                }
            }
        }
    }

    private void setSeriesInfo(SeriesDetailResp seriesDetail, String seasonName) {
        if (mPlayerView != null) {
            mPlayerView.setEpisodes(seriesDetail, seasonName);
        }
    }

    /**
     * The automatic path passes programmedSeek true, which marks the bean as auto-played, and
     * manual next passes false. For a new season the fetched next season becomes current and
     * seasonNumber advances unless it is already the last. loadSeriesEpisodes then replaces
     * contentBean with the new list's element at position.
     */
    private void updateEpisode(boolean newSeason, int position, ContentBean next, boolean programmedSeek) {
        episodeIndex = position;
        contentBean = next;
        if (programmedSeek) {
            contentBean.setVideoAutoPlayed("True");
        }
        if (newSeason) {
            seriesDetail = nextSeriesDetail;
            int season = seasonNumbers.indexOf(seasonNumber);
            if (season < seasonNumbers.size() - 1) {
                seasonNumber = seasonNumbers.get(season + 1);
            }
            loadSeriesEpisodes();
        }
    }

    private void loadSeriesEpisodes() {
        // Does nothing without a series. Otherwise the list is replaced and contentBean becomes
        // the element at episodeIndex, so that index must lie inside the new list or get throws.
        if (seriesDetail == null) {
            return;
        }
        episodes.clear();
        List<ContentBean> list = seriesDetail.getTvepisodeData();
        episodes.addAll(list);
        contentBean = list.get(episodeIndex);
        MetadataBean metadata = seriesDetail.getMetadata();
        MetadataBean eMetadata = contentBean.getMetadata();
        if (metadata != null) {
            TitleInformationsBean title = metadata.getTitleInformation();
            // seriesTitle changes only when the series metadata carries title information.
            if (title != null) {
                seriesTitle = title.getName();
            }
        }
        if (eMetadata != null) {
            String rating = eMetadata.getRating();
            // The rating from episode metadata is used only for paid episodes.
            if (contentBean != null && !contentBean.isFree()) {
                pinRating = rating;
            }
        }
    }

    @Override
    protected void sendNextEpisodeEvent() {
        // Reports whichever episode is current when called.
        new NextEpisodeClickEventAction(contentBean).sendEvents();
    }

    @Override
    public void onRefreshUrl() {
        // Reloads the playback source, passing true to the base loadPlayback.
        loadPlayback(true);
    }

    @Override
    protected void updateEndLayout(int delay, boolean reset) {
        // Nothing happens without the end layout or episodes. A negative delay only sets the
        // texts, 0 switches immediately, and a positive delay loads the artwork and starts a
        // countdown.
        if (mEndLayout != null && episodes != null && episodes.size() > 0) {
            if (reset) {
                resetDelayUi();
            }
            boolean autoPlay = isKeepOpenOnEnd();
            // With auto-continue off for a non-promo episode, only the "you may also like" view is
            // toggled (shown when delay > 0) and no next episode is chosen.
            if (!autoPlay && contentBean != null && !contentBean.isPromo()) {
                if (mPlayerView != null) {
                    mPlayerView.setYouMayAlsoLikeVisibility(delay > 0);
                }
                return;
            }
            // The next season is used only at the last episode and only once its detail has
            // arrived. Otherwise the index is clamped: with 4 episodes, index 1 gives 2, and index
            // 3 gives 3 again.
            boolean isNextSeason = episodeIndex == episodes.size() - 1 && nextSeriesDetail != null;
            int nextEpisodeIndex = isNextSeason ? 0
                : episodeIndex + 1 >= episodes.size() ? episodes.size() - 1 : episodeIndex + 1;
            // When the next season has no episode list, episodes.get(0) of the current season is
            // used instead.
            ContentBean next = (ContentBean) (isNextSeason && nextSeriesDetail.getTvepisodeData() != null
                ? nextSeriesDetail.getTvepisodeData().get(0) : episodes.get(nextEpisodeIndex));
            mTitleTv.setText(seriesTitle);
            mSubTitleTv.setText(next.getEpisodeTitle());
            if (delay >= 0 && getContext() != null) {
                if (delay == 0) {
                    updateEpisode(isNextSeason, nextEpisodeIndex, next, true);
                    if (getContext() != null) {
                        checkDownloadAndPlay();
                    }
                } else {
                    // Online, the image loads with the default landscape placeholder. Offline,
                    // Glide tries the URL first, and on failure the cacheable loader retries.
                    if (NetworkUtils.isConnected(mImageView.getContext())) {
                        ImageLoadUtils.loadImage(mImageView, R.mipmap.glide_default_bg_landscape, next.getImageLandscape(), new CenterCrop());
                    } else {
                        Glide.with(MyApplication.getAppContext())
                            .load(next.getImageLandscape())
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    mImageView.setImageDrawable(resource);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    ImageLoadUtils.loadImageCacheable(mImageView, R.mipmap.glide_default_bg_landscape, next.getImageLandscape(), true, new CenterCrop());
                                }
                            });
                    }

                    // The countdown runs only for non-promo episodes. Its callback posts the
                    // switch, which runs one second later.
                    if (contentBean != null && !contentBean.isPromo()) {
                        hideOverlayAfterDelay(delay, () -> postNextEpisode(isNextSeason, nextEpisodeIndex, next), mEndLayout);
                    }
                }
            }
        }

    }


    @Override
    public void setLoading(boolean isLoading) {
        // On the first episode the series info is pushed again with a season label such as "S2".
        if (episodeIndex == 0 && seriesDetail != null) {
            setSeriesInfo(seriesDetail, "S" + seasonNumber);
        }
        super.setLoading(isLoading);
        // At the last episode, when a later season exists, the next season is requested by series
        // id. For example, with seasons [1,2,3] and seasonNumber 2, season 3 is loaded.
        int season = seasonNumbers.indexOf(seasonNumber);
        if (episodeIndex == episodes.size() - 1 && season < seasonNumbers.size() - 1) {
            mPresenter.loadSeason(contentId, seasonNumbers.get(season + 1));
        }
        // Reset on every call, so only a showSeries response arriving afterwards sets it again.
        nextSeriesDetail = null;
        // The next-episode button is shown exactly when isKeepOpenOnEnd is true.
        mPlayerView.nextEpisodeLayout.setVisibility(isKeepOpenOnEnd() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showContent(ContentBean content) {
        // Stores the season and a title for the pin check, then asks the presenter for this
        // episode's position within its season.
        seasonNumber = content.getSeasonNumber();
        MetadataBean metadata = content.getMetadata();
        if (metadata != null) {
            TitleInformationsBean title = metadata.getTitleInformation();
            if (title != null) {
                pinTitle = title.getName();
            }
        }
        mPresenter.findEpisodePosition(content.getTvseriesId(), seasonNumber, content.getContentId());
    }

    @Override
    protected boolean isKeepOpenOnEnd() {
        // A next episode exists if this is not the last one, or if it is the last and a later
        // season is listed. With index 4 of 5 and seasons [1,2] in season 1, this is true.
        // contentBean must be non-null here.
        int season = seasonNumbers.indexOf(seasonNumber);
        boolean nextAvailable = episodeIndex < episodes.size() - 1 || episodeIndex == episodes.size() - 1
            && season < seasonNumbers.size() - 1;
        return PlaybackSettings.isAutoContinuePlay() && nextAvailable && !contentBean.isPromo();
    }

    @Override
    public void showSeriesWithIndex(Pair<SeriesDetailResp, Integer> pair) {
        // Ignored once detached. The loading indicator is hidden before the pair is validated, so
        // a null detail or a negative index leaves it hidden with nothing loaded.
        if (mContext == null || mPlayerView == null) {
            return;
        }
        setLoadingVisibility(false);
        if (pair.first == null || pair.second < 0) {
            return;
        }
        seriesDetail = pair.first;
        episodeIndex = pair.second;
        seasonCount = seriesDetail.getTvseasonCount();
        List<String> header = seriesDetail.getHeader();
        seasonNumbers.clear();
        // Only headers starting with S or s are parsed: "S2" becomes 2. A non-numeric remainder
        // makes Integer.valueOf throw NumberFormatException.
        for (int i = 0; i < header.size(); i++) {
            String s = header.get(i);
            if (s.startsWith("S") || s.startsWith("s")) {
                seasonNumbers.add(Integer.valueOf(s.substring(1)));
            }
        }
        // From here on, contentId is the series id used by season requests.
        contentId = seriesDetail.getContentId();
        loadSeriesEpisodes();
        setSeriesInfo(seriesDetail, "S" + seasonNumber);
        mPlayerView.setEpisodeClickListener(this, this);
        mPlayerView.findViewById(R.id.iv_episode).setVisibility(View.VISIBLE);
        mPlayerView.findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
        // The base initialization runs only after the episode state and the season list are ready.
        super.initFragment();
    }


    @Override
    public void onRecommendClick(ContentBean item) {
        if (mPlayerView != null) {
            mPlayerView.hidePlayer();
        }
        setLoadingVisibility(true);
        subscribeNetworkTask(new ContentRepository().getSeriesDetail(item.getContentId(), "default"), new DefaultObserver<SeriesDetailResp>() {
            @Override
            public void onError(Throwable throwable) {
                // On error, the player is shown again and the error message is shown as a toast.
                setLoadingVisibility(false);
                if (mPlayerView != null) {
                    mPlayerView.setVisibility(View.VISIBLE);
                }
                ToastUtil.showToastMessage(ErrorMessageUtil.getErrorMessage(throwable));
            }

            @Override
            public void onSuccess(SeriesDetailResp result) {
                LastWatched watched = result.getLastWatched();
                List<ContentBean> list = result.getTvepisodeData();
                if (list != null && list.size() > 0) {
                    ContentBean click = list.get(0);
                    // The first episode is used unless the last-watched record is in season 1 with
                    // an episode number from 1 to the list size. For example, episode 3 picks
                    // list.get(2).
                    if (watched != null && watched.getSeasonNumber() == 1) {
                        int episode = watched.getEpisodeNumber();
                        if (episode > 0 && episode < list.size() + 1) {
                            click = list.get(episode - 1);
                        }
                    }
                    mPresenter.loadContentDetail(ContentTypeMapper.toTvTypeSafe(click.getContentType()), click.getContentId());
                } else {
                    // An empty episode list restores the player without loading anything.
                    setLoadingVisibility(false);
                    if (mPlayerView != null) {
                        mPlayerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected Observable<PlayBackBean> getPlayBackSource() {
        // The playlist is rebuilt before each playback request. The launch bean is emitted
        // directly, no episode yields null, and otherwise presenter data passes through
        // fillPlayBackBean. The trailers loader runs on each emitted item.
        updatePlaylist();
        if (playBackBean2 != null) {
            return Observable.just(playBackBean2).doOnNext(createTrailersLoader());
        } else if (contentBean == null) {
            return null;
        }
        return mPresenter.getPlayBackForContent(contentBean)
            .map(this::fillPlayBackBean).doOnNext(createTrailersLoader());
    }


    @Override
    public void onDestroyView() {
        // The current episode is returned as the fragment result unless finishOnBack is set.
        Bundle bundle = new Bundle();
        if (!finishOnBack) {
            bundle.putSerializable("play_content", contentBean);
            setFragmentResult(Activity.RESULT_OK, bundle);
        }
        super.onDestroyView();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Each item is a season name such as "S2". The season is requested by that name under the
        // series id.
        String season = (String) adapter.getData().get(position);
        setLoadingVisibility(true);
        mPresenter.loadSeasonByName(contentId, season);
    }

    @Override
    public void showSeries(SeriesDetailResp seriesDetailsResponse) {
        // Only stored here. It is consumed when the current season ends.
        this.nextSeriesDetail = seriesDetailsResponse;
    }

    @Override
    public void onEpisodeSelected(SeriesDetailResp seriesDetailsResponse, List<ContentBean> episodes, ContentBean details, int episodePosition) {
        // Picking another season replaces seriesDetail, seasonNumber and the episode list. Within
        // the same season only the index and the episode change.
        mPlayerView.episodeView.setVisibility(View.GONE);
        if (seasonNumber != details.getSeasonNumber()) {
            seriesDetail = seriesDetailsResponse;
            seasonNumber = details.getSeasonNumber();
            this.episodes.clear();
            this.episodes.addAll(episodes);
        }
        this.episodeIndex = episodePosition;
        this.contentBean = details;
        checkDownloadAndPlay();
    }

    @Override
    protected boolean isFreeContent() {
        return contentBean != null && contentBean.isFree();
    }

    @Override
    protected void onPlayNextEpisode() {
        // This is the manual path, so programmedSeek is false and the episode is not marked
        // auto-played. Without a next season, the index is clamped to the last episode.
        boolean isNextSeason = episodeIndex == episodes.size() - 1 && nextSeriesDetail != null;
        if (isNextSeason) {
            updateEpisode(true, 0, nextSeriesDetail.getTvepisodeData().get(0), false);
        } else {
            episodeIndex = episodeIndex + 1 >= episodes.size() ? episodes.size() - 1 : episodeIndex + 1;
            contentBean = episodes.get(episodeIndex);
        }
        hideOverlays(mEndLayout);
        checkDownloadAndPlay();
    }

    @Override
    public void showSeriesForId(SeriesDetailResp result, String seasonName) {
        // The indicator is hidden before the null check, so a null result only hides it.
        setLoadingVisibility(false);
        if (result != null) {
            setSeriesInfo(result, seasonName);
        }
    }
}
