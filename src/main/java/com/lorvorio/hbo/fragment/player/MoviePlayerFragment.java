/*
 * Player screen for movies, episodes and downloaded files, built on PlayerFragment with a
 * ScreenPresenter. Three factories store a PlayBackBean, a ContentBean or a DownloadTaskBean in
 * the arguments, together with the PIN rating and title. getPlayBackSource reads that object into
 * channelData and turns it into a playback stream. For downloads with auto-continue on,
 * isKeepOpenOnEnd finds the next downloaded episode and keeps it in downloadTask, which the end
 * layout, the next-episode button and checkDownloadAndPlay then use. Clicking a recommended series
 * loads its details and restarts the player on a chosen episode.
 */
package com.lorvorio.hbo.fragment.player;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.api.ContentRepository;
import app.presenter.ScreenPresenter;
import app.ui.callbacks.ExtendedView;
import app.util.ContentTypeMapper;
import app.util.DeviceUtils2;
import app.util.DownloadDbUtils;
import app.util.ErrorMessageUtil;
import app.util.ImageLoadUtils;
import app.util.NetworkUtils;
import app.util.PlaybackSettings;
import app.util.ToastUtil;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.analytics.eventAction.NextEpisodeClickEventAction;
import com.lorvorio.hbo.bean.LastWatched;
import com.lorvorio.hbo.bean.MetadataBean;
import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.download.MyOfflineLicenseHelper;
import com.lorvorio.hbo.fragment.downloads.DownloadPlayTipsDialog;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.widget.MyExoplayerView;

import callbacks.DetailSection;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;

import java.util.List;

public class MoviePlayerFragment extends PlayerFragment<ScreenPresenter> implements ExtendedView,
        MyExoplayerView.RefreshUrlListener {
    /**
     * Set only by the playback and content factories and not kept in the arguments bundle; the
     * download factory leaves it false.
     */
    private boolean freeContent;
    /**
     * Next downloaded episode found by isKeepOpenOnEnd; it is reassigned only when the current
     * item is a download and auto-continue is on.
     */
    private DownloadTaskBean downloadTask;

    @Override
    protected void sendNextEpisodeEvent() {
        // The event is built from downloadTask as the last isKeepOpenOnEnd call left it, which may
        // be null.
        new NextEpisodeClickEventAction(downloadTask).sendEvents();
    }

    public static MoviePlayerFragment newInstanceForPlayback(PlayBackBean bean) {
        MoviePlayerFragment fragment = new MoviePlayerFragment();
        if (bean != null) {
            Bundle args = new Bundle();
            args.putSerializable("MoviePlayerFragment", bean);
            // pin_rating is stored only for non-free items, while the title is stored either way.
            if (!bean.isFree()) {
                args.putString("pin_rating", bean.getRating());
            }
            args.putString("pin_title", bean.getTitle());
            fragment.setArguments(args);
            fragment.freeContent = bean.isFree();
        }
        // A null bean gives a fragment with no arguments at all.
        return fragment;
    }

    public static MoviePlayerFragment newInstanceForContent(ContentBean bean, boolean isResume) {
        MoviePlayerFragment fragment = new MoviePlayerFragment();
        if (bean != null) {
            Bundle args = new Bundle();
            args.putSerializable("MoviePlayerFragment", bean);
            if (!bean.isFree()) {
                MetadataBean metadataBean = bean.getMetadata();
                if (metadataBean != null) {
                    args.putString("pin_rating", metadataBean.getRating());
                }
            }
            args.putString("pin_title", bean.getEpisodeTitle());
            args.putBoolean("NOT_CONTINUE_PLAY", isResume);
            fragment.setArguments(args);
            fragment.freeContent = bean.isFree();
        }
        return fragment;
    }

    /**
     * Unlike the other factories, this one needs a non-null bean; it always stores the rating, and
     * freeContent stays false.
     */
    public static MoviePlayerFragment newInstanceForDownload(DownloadTaskBean bean) {
        MoviePlayerFragment fragment = new MoviePlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable("MoviePlayerFragment", bean);
        args.putString("pin_rating", bean.getRating());
        args.putString("pin_title", bean.getEpisodeTitle());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 检查一下弹窗，并播放
     * @param task 播放的任务
     */
    private void checkDownloadAndPlay(final DownloadTaskBean task) {
        // Without a context nothing happens, so a detached fragment shows no dialog and starts no
        // playback.
        if (getContext() == null) {
            return;
        }
        if (task != null) {
            // A watch expiration time of 0 goes through the play-tips dialog first, where watch
            // later leaves the player and play now plays the task. Any other value plays the task
            // at once.
            if (task.getWatchExpirationTime() == 0) {
                task.checkDownloadPlayTips(this, getContext(), getChildFragmentManager(), new DownloadPlayTipsDialog.PlayTipsListener() {
                    @Override
                    public void onWatchLater() {
                        onClickBackButton();
                    }
                    @Override
                    public void onPlayNow() {
                        playDownloadedTask(task);
                    }
                });
            } else {
                playDownloadedTask(task);
            }
        } else {
            // A null task, meaning no next episode was found, closes the player.
            onClickBackButton();
        }
    }

    private void playDownloadedTask(DownloadTaskBean task) {
        // The task replaces the current item together with its PIN rating and title, and
        // initBillingCheck then starts over with it.
        channelData = task;
        pinRating = task.getRating();
        pinTitle = task.getEpisodeTitle();
        initBillingCheck();
    }

    @Override
    protected void updateEndLayout(int type, boolean isShowMayLike) {
        if (mEndLayout != null) {
            // isKeepOpenOnEnd also refreshes downloadTask, so the titles set below belong to the
            // next episode.
            if (isKeepOpenOnEnd()) {
                // 更新后台UI的显示
                if (isShowMayLike) {
                    resetDelayUi();
                }
                mTitleTv.setText(downloadTask.getSeriesTitle());
                mSubTitleTv.setText(downloadTask.getEpisodeTitle());
                // A negative type only updates the titles.
                if (type < 0) {
                    return;
                }
                if (getContext() == null) {
                    return;
                }
                // 更新后台的图片
                if (type == 0) {
                    // Type 0 plays the next episode at once, with no background image and no
                    // delay.
                    checkDownloadAndPlay(downloadTask);
                    return;
                } else {
                    // When online, the thumbnail is loaded through the cacheable loader with a
                    // landscape placeholder; when offline, the offline helper shows it.
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        ImageLoadUtils.loadImageCacheable(mImageView,
                                R.mipmap.glide_default_bg_landscape,
                                downloadTask.getThumbnail(), true, new CenterCrop());
                    } else {
                        MyOfflineLicenseHelper.showImage(getContext(), mImageView, downloadTask.getThumbnail());
                    }
                }
                // 设置一个足够的超时确认
                DetailSection sectionInterface = new DetailSection() {
                    private void playNext() {
                        checkDownloadAndPlay(downloadTask);
                    }

                    @Override
                    public void onComplete() {
                        // Waits 1000 ms before starting the next episode. The Handler uses the
                        // looper of the thread that calls onComplete.
                        new Handler().postDelayed(() -> playNext(), 1000L);
                    }
                };
                // The type and the callback go to hideOverlayAfterDelay; when the callback's
                // onComplete runs, the next episode starts one second later.
                hideOverlayAfterDelay(type, sectionInterface, mEndLayout);
                return;
            }
            // This branch covers items that do not stay open on end. Promo videos reset the layout
            // state; other videos show the may-also-like section only when type is positive.
            if (mPlayerView != null && (playBackBean != null && !"promo".equals(playBackBean.getType()))) {
                //非促销视频才显示
                mPlayerView.setYouMayAlsoLikeVisibility(type > 0);
            } else  if (playBackBean != null && "promo".equals(playBackBean.getType())){
                mPlayerView.setLayoutState(0, true);
            }
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        super.setLoading(isLoading);
        // 当有下个下载的视频时，显示控制栏
        mPlayerView.nextEpisodeLayout.setVisibility(isKeepOpenOnEnd() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected ScreenPresenter initPresenter() {
        return new ScreenPresenter(mContext, this);
    }

    @Override
    protected void initFragment() {
        // The episode buttons are hidden and the bottom bar is shown, and the same weight and 50
        // dp padding layout as the live player is applied before the base setup runs.
        mPlayerView.findViewById(R.id.iv_episode).setVisibility(View.GONE);
        mPlayerView.findViewById(R.id.iv_next_episode).setVisibility(View.GONE);
        mPlayerView.findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
        setViewWeight(mPlayerView.episodeButtonLayout, 0);
        setViewWeight(mPlayerView.qualityButtonLayout, 0);
        setViewWeight(mPlayerView.lockButtonLayout, 0);
        setViewWeight(mPlayerView.subtitleButtonLayout, 0);
        setViewWeight(mPlayerView.nextEpisodeLayout, 0);
        int padding = DeviceUtils2.dpToPx(getContext(), 50.0F);
        mPlayerView.qualityButtonLayout.setPadding(padding, 0, padding, 0);
        mPlayerView.lockButtonLayout.setPadding(padding, 0, padding, 0);
        mPlayerView.subtitleButtonLayout.setPadding(padding, 0, padding, 0);

        mPlayerView.setRefreshUrlListener(this);
        super.initFragment();
    }

    @Override
    protected void onPlayNextEpisode() {
        // Closes the end overlays, then plays the downloadTask found by the last isKeepOpenOnEnd
        // call; if that is null, the player closes.
        hideOverlays(mEndLayout);
        checkDownloadAndPlay(downloadTask);
    }

    @Override
    public void onRecommendClick(ContentBean bean) {
        // 剧集的，另外加载，
        if (!"movie".equals(ContentTypeMapper.toTvTypeSafe(bean.getContentType()))) {
            if (mPlayerView != null) {
                mPlayerView.hidePlayer();
                mPlayerView.releasePlayer();
            }
            setLoadingVisibility(true);
            subscribeNetworkTask(new ContentRepository().getSeriesDetail(bean.getContentId(), "default"),
                    new DefaultObserver<SeriesDetailResp>() {
                        @Override
                        public void onSuccess(SeriesDetailResp resp) {
                            LastWatched lastWatched = resp.getLastWatched();
                            List<ContentBean> contentBeans = resp.getTvepisodeData();
                            // A missing or empty episode list goes back to the current playback.
                            if (contentBeans == null || contentBeans.size() <= 0) {
                                setLoadingVisibility(false);
                                resumePlayback();
                                return;
                            }
                            ContentBean playableContent = contentBeans.get(0);
                            // A last-watched episode is used only from season 1, and its number
                            // counts from 1. For example, with 10 episodes, number 3 picks index
                            // 2, while 0 or 11 falls back to the first episode.
                            if (lastWatched != null && lastWatched.getSeasonNumber() == 1) {
                                int episodeNumber = lastWatched.getEpisodeNumber();
                                if (episodeNumber > 0 && episodeNumber < contentBeans.size() + 1) {
                                    playableContent = contentBeans.get(episodeNumber - 1);
                                }
                            }
                            // The current player is closed first; the new one is started from a
                            // posted Runnable, so it runs after the current message has finished.
                            onClickBackButton();
                            final ContentBean finalPlayable = playableContent;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    PlayerActivity.startPlayer(MoviePlayerFragment.this, finalPlayable);
                                }
                            });
                        }
                        @Override
                        public void onError(Throwable e) {
                            // On failure the error is shown as a toast and the current playback
                            // resumes.
                            ToastUtil.showToastMessage(ErrorMessageUtil.getErrorMessage(e));
                            setLoadingVisibility(false);
                            resumePlayback();
                        }
                    });
        } else {
            channelData = bean;
            resumePlayback();
        }
    }

    @Override
    public void onRefreshUrl() {
        loadPlayback(true);
    }

    @Override
    protected Observable<PlayBackBean> getPlayBackSource() {
        Bundle args = getArguments();
        // The arguments are read only while channelData is null, so an item set later, such as a
        // next episode or a recommendation, is not overwritten.
        if (args != null && channelData == null) {
            channelData = args.getSerializable("MoviePlayerFragment");
        }
        if (channelData != null) {
            if (channelData instanceof ContentBean) {
                // Each source is wrapped with the trailers loader, which runs for every
                // PlayBackBean emitted.
                return mPresenter.getPlayBackForContent((ContentBean) channelData).doOnNext(createTrailersLoader());
            } else if (channelData instanceof DownloadTaskBean) {
                return mPresenter.getPlayBackForDownload((DownloadTaskBean) channelData).doOnNext(createTrailersLoader());
            } else if (channelData instanceof PlayBackBean){
                return Observable.just((PlayBackBean) channelData).doOnNext(createTrailersLoader());
            }
        }
        // Null is returned when no item exists or it has an unhandled type.
        return null;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected boolean isKeepOpenOnEnd() {
        // This check has a side effect: for a download with auto-continue on, it looks up the next
        // episode and stores it in downloadTask. It returns true only when one was found.
        if (channelData != null && channelData instanceof DownloadTaskBean) {
            DownloadTaskBean task = (DownloadTaskBean) channelData;
            if (PlaybackSettings.isAutoContinuePlay()) {
                // auto continue
                downloadTask = DownloadDbUtils.findNextEpisode(task);
                return downloadTask != null;
            }
        }
        return false;
    }

    @Override
    protected boolean isFreeContent() {
        return freeContent;
    }
}
