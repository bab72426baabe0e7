package com.lorvorio.hbo.fragment.player;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.conviva.sdk.ConvivaSdkConstants;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.firebase.perf.metrics.Trace;
import com.lorvorio.hbo.activity.AppResumeActivity;
import com.lorvorio.hbo.activity.BillingActivity;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.activity.VerifyParentalPINActivity;
import com.lorvorio.hbo.activity.login.HKLoginAndRegisterActivity;
import com.lorvorio.hbo.activity.login.LoginGuestActivity;
import com.lorvorio.hbo.activity.login.LoginSelectActivity;
import com.lorvorio.hbo.activity.login.RegisterActivity;
import com.lorvorio.hbo.adapter.TrackViewAdapter;
import com.lorvorio.hbo.adapter.detail.RecommendAdapter;
import com.lorvorio.hbo.adapter.player.EpisodeAdapter;
import com.lorvorio.hbo.analytics.Appsflyer;
import com.lorvorio.hbo.analytics.eventAction.LivePlayerEventAction;
import com.lorvorio.hbo.analytics.eventAction.NextEpisodeClickEventAction;
import com.lorvorio.hbo.analytics.eventAction.PIPClickEventAction;
import com.lorvorio.hbo.analytics.eventAction.PlayDurationEventAction;
import com.lorvorio.hbo.analytics.eventAction.PlayEventAction;
import com.lorvorio.hbo.analytics.eventAction.PlayerEventAction;
import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.Credit;
import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.bean.response.LiveResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;
import com.lorvorio.hbo.bean.response.StaticListResp;
import com.lorvorio.hbo.bean.response.SystemConfigRsp;
import com.lorvorio.hbo.bean.response.TrailersAndRecResp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.MessageIconDialogFragment;
import com.lorvorio.hbo.dialog.TipDialog;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.AppViewModel;
import com.lorvorio.hbo.model.DataSaverModel;
import com.lorvorio.hbo.widget.MyDefaultTimeBar;
import com.lorvorio.hbo.widget.MyExoplayerView;
import com.lorvorio.hbo.widget.MyMediaRouteButton;
import com.lorvorio.hbo.widget.RoundProgressBar;
import com.lorvorio.onwardssdk.bean.base.UserBean;
import com.lorvorio.onwardssdk.manager.OnwardsSdk;
import com.lorvorio.onwardssdk.updater.PlayerUpdater;

import listener.CastActivityCallback;
import callbacks.DetailSection;
import listener.OnAnimationListener;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.api.ContentRepository;
import app.api.GeogModel;
import app.api.InAppRatingManager;
import app.api.RetryWithDelay;
import app.api.ScrollImpressionTracker;
import app.api.StaticListRepository;
import app.api.SystemConfigRepository;
import app.api.ThumbnailManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;

import app.presenter.BillingCheckPresenter;
import app.presenter.PlayBackPresenter;

import app.util.AutoRotateObserver;
import app.util.CastSeriesCache;
import app.util.DeviceUtils2;
import app.util.DownloadDbUtils;
import app.util.ImageLoadUtils;
import app.util.LinkHighlighter;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.SharedPrefs;
import app.util.StringUtils;
import app.util.TimeUtil;
import app.util.VerifyLoginOrPinUtils;

import app.ui.callbacks.BaseView;

import analytics.AppInitializer;
import analytics.ConvivaSessionManager;

import events.PlayStartEventAction;

import com.google.firebase.perf.FirebasePerformance;

import prompt.SeasonDetailPresenter;

/**
 * Base screen for all players. Subclasses supply the playback source and whether the content is
 * free, and may override isKeepOpenOnEnd, onPlayNextEpisode and updateEndLayout. Gating runs in
 * this order: billing check, then profile result, then PIN or login, then startPlayback, then
 * loadPlayback, then setLoading.
 */
public abstract class PlayerFragment<T extends PlayBackPresenter> extends BaseFragment<T> implements View.OnClickListener,
        BaseView, PlayerUpdater, Player.EventListener, VerifyLoginOrPinUtils.OnLoginOrPinListener,
        CastActivityCallback, MyExoplayerView.PlayerStateListener, TipDialog.ConfirmListener, OnAnimationListener,
        MyExoplayerView.RecommendClickListener, ScrollImpressionTracker.Refreshable {

    /**
     * Set in onDestroyView and never cleared here. setLoading, onStart, startReport, startPlayback
     * and onFragmentResult stop on it.
     */
    protected boolean isDestroyed;

    private OnwardsSdk onwardsSdk;
    private AutoRotateObserver autoRotateObserver;
    private Handler heartbeatHandler;
    private Runnable heartbeatRunnable;

    private Handler mainHandler;

    private Runnable hideRunnable;
    protected ValueAnimator delayAnimator;

    @BindView(hk.hbo.hbogo.R.id.exo_position1)
    @Nullable
    TextView mPositionSeekbarTimeView;

    private MyDefaultTimeBar progressTimeBar;
    private ImageView seekbarThumbnail;
    private View seekbarThumbnailLayout;
    private ConstraintLayout.LayoutParams thumbnailLayoutParams;
    String thumbnailBaseUrl;

    @BindView(hk.hbo.hbogo.R.id.player_view)
    MyExoplayerView mPlayerView;

    @BindView(hk.hbo.hbogo.R.id.imageView)
    ImageView mImageView;

    @BindView(hk.hbo.hbogo.R.id.round_progress_bar)
    RoundProgressBar mRoundProgressBar;

    @BindView(hk.hbo.hbogo.R.id.play_delay_tv)
    TextView mPlayerDelayTv;

    @BindView(hk.hbo.hbogo.R.id.end_layout)
    ConstraintLayout mEndLayout;

    @BindView(hk.hbo.hbogo.R.id.tv_title)
    TextView mTitleTv;

    @BindView(hk.hbo.hbogo.R.id.tv_sub_title)
    TextView mSubTitleTv;

    @BindView(hk.hbo.hbogo.R.id.iv_airplay)
    MyMediaRouteButton mMediaRouteButton;

    @BindView(hk.hbo.hbogo.R.id.advisory_image)
    ImageView mAdvisoryImage;

    @BindView(hk.hbo.hbogo.R.id.ll_download_prompt)
    View mPromptView;

    @BindView(hk.hbo.hbogo.R.id.iv_pip)
    View pipButton;

    private TipDialog tipDialog;

    private AudioManager focusAudioManager;
    private AudioManager audioManager;

    private boolean isDownloaded;

    private SeasonDetailPresenter promptDialog;

    private BillingCheckPresenter billingCheckTask;

    protected String pinRating;
    protected String pinTitle;
    private VerifyLoginOrPinUtils pinLoginHelper;
    /**
     * -1 until setLoading stamps it. lastStartTime copies it at each snapshot.
     */
    private long playStartTime = -1L;
    private long lastStartTime = -1L;
    protected Serializable channelData;
    protected ProgramInfomationTableBean programTableBean;
    /**
     * The last 100 ms bucket drawn by the countdown. 0 means none drawn yet or finished.
     */
    private int lastTick;

    final int fullScreenRequestCode = 10003;

    private boolean hasPlayed;
    /**
     * Advisory countdown length in milliseconds.
     */
    private int delayTime = 4000;
    private Trace performanceTrace;
    private SeekBar volumeSeekBar;
    /**
     * While an advisory countdown exists, focus changes pause and resume the countdown instead of
     * the player. Only AUDIOFOCUS_GAIN and AUDIOFOCUS_LOSS_TRANSIENT are acted on.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener
            = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (delayAnimator != null) {
                    delayAnimator.resume();
                } else if (mPlayerView != null) {
                    mPlayerView.resumePlayer();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (delayAnimator != null) {
                    delayAnimator.pause();
                } else if (mPlayerView != null) {
                    mPlayerView.pausePlayer();
                }
            }
        }
    };

    private Button skipButton;

    public boolean finishOnBack;

    protected PlayBackBean playBackBean;
    protected PlayBackBean lastPlayBackBean;
    protected long duration;
    protected long lastPlayPosition;
    protected List<ContentBean> contentList = new ArrayList<>();
    /**
     * -1 marks a credit point as absent. The skip and end-countdown logic checks for > -1 or > 0.
     */
    private long openingCreditStart = -1;
    private long openingCreditEnd = -1;
    private long endingCreditStart = -1;
    private long endingCreditEnd = -1;
    private boolean shouldShowStatusBar = true;
    private long pipExitTime;

    @Override
    protected int getLayout() {
        return hk.hbo.hbogo.R.layout.fragment_player;
    }

    @Override
    public boolean getPlayWhenReady() {
        if (mPlayerView != null && mPlayerView.getPlayer() != null) {
            return mPlayerView.getPlayer().getPlayWhenReady();
        }
        return false;
    }

    @Override
    public int getPlaybackState() {
        if (mPlayerView != null && mPlayerView.getPlayer() != null) {
            return mPlayerView.getPlayer().getPlaybackState();
        }
        // 1 is ExoPlayer's idle state, returned when there is no player.
        return 1;
    }

    /**
     * Side effect: refreshes lastPlayPosition, keeping the old value when the current position is
     * zero or less. Returns -1 without a player.
     */
    @Override
    public long getPlayerPosition() {
        if (mPlayerView != null && mPlayerView.getPlayer() != null) {
            lastPlayPosition = mPlayerView.getCurrentPosition() > 0 ? mPlayerView.getCurrentPosition() : lastPlayPosition;
            return mPlayerView.getPlayer().getCurrentPosition();
        }
        return -1;
    }

    @Override
    public void hadDestroy(long position, long duration, long bufferCount, long bufferDuration) {
        reportPlaybackProgress();
        if (lastPlayBackBean != null && !lastPlayBackBean.getType().equals("promo") && !lastPlayBackBean.isHboLive()) {
            InAppRatingManager.getInstance().recordPlayback(lastPlayBackBean, lastPlayPosition, position);
        }
    }

    /**
     * Anything within 30 s of the end counts as watched to the end. For example, 3,575,000 of
     * 3,600,000 leaves 25 s, so the position is snapped to 3,600,000.
     */
    private void reportPlaybackProgress() {
        if (duration - lastPlayPosition <= 30 * 1000L) {
            lastPlayPosition = duration;
        }
        // Promo and live items are never reported, and nothing is sent before the first render
        // callback sets isPlaybackStarted.
        if (lastPlayBackBean != null && !lastPlayBackBean.getType().equals("promo") && !lastPlayBackBean.isHboLive() && isPlaybackStarted) {
            String completionStatus;
            // Being past the ending-credit start also counts as complete, even when more than 30 s
            // remain.
            if ((endingCreditStart > 0 && lastPlayPosition > endingCreditStart) || (duration - lastPlayPosition) <= 30 * 1000L) {
                lastPlayPosition = duration;
                completionStatus = "complete";
            } else {
                completionStatus = "incomplete";
            }
            mPresenter.saveContinueWatchTime(lastPlayBackBean, lastPlayPosition);
            mPresenter.sendContinueWatch(lastPlayBackBean, lastPlayPosition, completionStatus);
            // Clearing lastPlayBackBean makes each snapshot report at most once, whichever of
            // onStop, onDestroyView, setLoading or hadDestroy calls this first.
            lastPlayBackBean = null;
            lastStartTime = playStartTime;
            lastPlayPosition = 0;
        }
    }

    private void removeHideCallbacks() {
        if (hideRunnable != null) {
            mainHandler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * playbackState uses ExoPlayer's values: 1 idle, 2 buffering, 3 ready, 4 ended. The whole body
     * is wrapped so an analytics failure cannot escape the player callback.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        try {
            switch (playbackState) {
                case 2:
                    removeHideCallbacks();
                    ConvivaSessionManager.setPlayerState(ConvivaSdkConstants.PlayerState.BUFFERING);
                    break;
                case 4:
                    if (playBackBean != null) {
                        // Reaching the end sends the 100% duration event. The screen closes unless
                        // a subclass keeps it open for an end layout.
                        new PlayDurationEventAction(playBackBean, "100", getStartTimestamp()).sendEvents();
                    }
                    ConvivaSessionManager.setPlayerState(ConvivaSdkConstants.PlayerState.STOPPED);
                    if (!isKeepOpenOnEnd()) {
                        onClickBackButton();
                    }
                    break;
                case 1:
                    removeHideCallbacks();
                    ConvivaSessionManager.setPlayerState(ConvivaSdkConstants.PlayerState.STOPPED);
                    break;
                case 3:
                    // The page trace is stopped and cleared on the first ready state only, so
                    // later ready states do not touch it.
                    if (performanceTrace != null) {
                        if (playBackBean != null) {
                            performanceTrace.putAttribute("title", playBackBean.getTitle());
                            performanceTrace.putAttribute("subTitle", playBackBean.getSubTitle());
                            performanceTrace.putAttribute("type", playBackBean.getType());
                            performanceTrace.putAttribute("contentId", playBackBean.getContentId());
                            performanceTrace.putAttribute("seriesId", playBackBean.getSeriesId());
                            performanceTrace.putAttribute("episodeNumber", String.valueOf(playBackBean.getEpisodeNumber()));
                            performanceTrace.putAttribute("season", String.valueOf(playBackBean.getSeason()));
                        }
                        performanceTrace.stop();
                        performanceTrace = null;
                    }
                    setLoadingVisibility(false);
                    GeogModel.getInstance().lastUpdated = System.currentTimeMillis();
                    if (playWhenReady) {
                        recordPlaybackStop();
                        // Credit skip is recomputed only when more than 1 s is left, which avoids
                        // re-arming the end countdown right at the end.
                        if (getMyPlayerView() != null && getMyPlayerView().getDuration() - getPlayerPosition() > 1000) {
                            updateCreditSkip(true);
                        }
                        ConvivaSessionManager.setPlayerState(ConvivaSdkConstants.PlayerState.PLAYING);
                    } else {
                        removeHideCallbacks();
                        ConvivaSessionManager.setPlayerState(ConvivaSdkConstants.PlayerState.PAUSED);
                    }
                    break;
                default:
                    break;
            }
            if (onwardsSdk != null) {
                onwardsSdk.notifyDataChange();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void recordPlaybackStop() {
        SharedPrefs.putPreference(mContext, "player_sessionID", mPlayerView.getPlayerSessionId());
        SharedPrefs.putPreference(mContext, "last_video_watched_date", TimeUtil.getTodayUsFormat());
        if (this instanceof LiveTvPlayerFragment && programTableBean != null) {
            // Live only: the program counts as watched when more than 90% has played. For example,
            // 3,300,000 * 100 / 3,600,000 = 91 gives "True". Clearing programTableBean sends this
            // once per program.
            String b = mPlayerView.getCurrentPosition() * 100 / mPlayerView.getDuration() > 90 ? "True" : "False";
            new LivePlayerEventAction(programTableBean, ((LiveResp.ResultsBean) channelData).getChannelName(),
                    programTableBean.getName() == null ? "" : programTableBean.getName(), b)
                    .sendEvents();
            programTableBean = null;
        }
    }

    protected void updateCreditSkip(boolean shouldShowEndLayout) {
        SimpleExoPlayer player = (SimpleExoPlayer) mPlayerView.getPlayer();
        long duration = player.getDuration();
        // Clamps a position reported past the end to the duration. Otherwise the remaining-time
        // maths below would go negative.
        long position = player.getCurrentPosition() > duration ? duration : player.getCurrentPosition();

        // Callbacks are cleared before being registered again, because this runs on every
        // ready-while-playing state and on idle. Without the clear, each call would stack another
        // set of position callbacks.
        mPlayerView.clearPositionCallbacks();
        // The skip button is scheduled to appear at openingCreditEnd (the in point) and to hide at
        // openingCreditStart (the out point). Pressing it seeks 100 ms past openingCreditStart.
        if (openingCreditStart > -1) {
            hideSkipButtonAt(openingCreditStart);
        }
        if (openingCreditEnd > -1) {
            showSkipButtonAt(openingCreditEnd);
        }

        if (position > openingCreditStart || position < openingCreditEnd) {
            skipButton.setVisibility(View.GONE);
        } else if (openingCreditEnd > -1 && position < openingCreditStart && openingCreditEnd <= position) {
            showSkipButton();
        }

        // An unknown or zero duration stops here. This also protects reportProgressMilestone,
        // which divides by the duration.
        if (duration <= 0) {
            return;
        }

        reportProgressMilestone(position, duration);

        long delayDuration;
        long reportDuration;
        // With ending credits, the countdown window is the credit length plus 1 s. For example,
        // credits from 3,480,000 to 3,540,000 give 61,000 ms. Without credits the window is a
        // fixed 31 s.
        if (endingCreditStart > 0) {
            delayDuration = endingCreditEnd - endingCreditStart + 1000L;
            reportDuration = endingCreditEnd - position;
        } else {
            delayDuration = 31000L; // 31s
            reportDuration = duration - position;
        }
        // With a lot of time left, the end layout is hidden (-1) and a callback is armed at
        // duration minus the window. For example, a 3,600,000 ms item without credits arms at
        // 3,569,000 with a countdown of 30,000. The value passed as seconds is in milliseconds.
        if (reportDuration > delayDuration) { // More than delayDuration
            updateEndLayout(-1, shouldShowEndLayout);
            scheduleCountdown(duration - delayDuration, (int) (delayDuration - 1000L), shouldShowEndLayout);
        } else if (reportDuration > 0) {
            updateEndLayout((int) (reportDuration - reportDuration % 2000), shouldShowEndLayout);
        } else if (reportDuration == 0) {
            updateEndLayout(0, shouldShowEndLayout);
        } else {
            updateEndLayout(0, shouldShowEndLayout);
        }
    }

    private void scheduleCountdown(long startPosition, final int seconds, boolean shouldShowEndLayout) {
        mPlayerView.scheduleFirstCallback(startPosition, new MyExoplayerView.PositionCallback() {
            @Override
            public void onPositionReached(PlayBackBean playBackBean) {
                updateEndLayout(seconds, shouldShowEndLayout);
            }
        });
    }

    /**
     * Arms a callback at the next quarter mark. For example, 1,000,000 of 3,600,000 is 27%: (27.7
     * + 25) / 25 * 25 = 50, so the callback fires at 1,800,000. Exactly 25% keeps the mark at 25.
     * The caller guarantees duration > 0.
     */
    private void reportProgressMilestone(final long position, final long duration) {
        long percent = position * 100 / duration;
        final int milestone;
        if (percent == 25) {
            milestone = 25;
        } else if (percent == 100) {
            milestone = 100;
        } else {
            milestone = (int) (position / (float) duration * 100 + 25) / 25 * 25;
        }
        long currentIntervalTime = milestone * duration / 100;
        mPlayerView.scheduleSecondCallback(currentIntervalTime, new MyExoplayerView.PositionCallback() {
            @Override
            public void onPositionReached(PlayBackBean playBackBean) {
                // Each firing arms the next quarter from position + duration / 4. The chain stops
                // after the 100% mark or when the network is gone.
                if (NetworkUtils.isNetworkAvailable(mContext) && milestone != 100) {
                    reportProgressMilestone(position + duration / 4, duration);
                }
            }
        });
    }

    private void hideSkipButtonAt(long position) {
        mPlayerView.scheduleThirdCallback(position,
                new MyExoplayerView.PositionCallback() {
                    @Override
                    public void onPositionReached(PlayBackBean playBackBean) {
                        skipButton.setVisibility(View.GONE);
                    }
                });
    }

    private void showSkipButtonAt(long position) {
        mPlayerView.scheduleFourthCallback(position,
                new MyExoplayerView.PositionCallback() {
                    @Override
                    public void onPositionReached(PlayBackBean playBackBean) {
                        showSkipButton();
                    }
                });
    }

    /**
     * Empty or "hide" shows nothing. Auto mode is stored under the localized "auto" label in track
     * slot 0.
     */
    private void showDataSaverStatus() {
        String dataSaver = DataSaverModel.getDataSaver();
        if (TextUtils.isEmpty(dataSaver) || "hide".equals(dataSaver)) {
            return;
        }
        if (DataSaverModel.isDataSaverAuto()) {
            dataSaver = MyApplication.getAppContext().getString(hk.hbo.hbogo.R.string.auto);
        }
        TrackViewAdapter.saveSelectedTrack(0, dataSaver);
    }

    private void initSeekbarPreview() {
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());

        seekbarThumbnail = (ImageView) findViewById(hk.hbo.hbogo.R.id.seekbar_thumbnail);
        seekbarThumbnailLayout = findViewById(hk.hbo.hbogo.R.id.seekbar_thumbnail_layout);
        thumbnailLayoutParams = ((ConstraintLayout.LayoutParams) seekbarThumbnail.getLayoutParams());

        progressTimeBar = (MyDefaultTimeBar) findViewById(hk.hbo.hbogo.R.id.exo_progress);

        // Seek-bar preview. Thumbnails exist per 10 s and are named by second: position 127,340 ms
        // gives 127340 / 10000 * 10 = 120, so the file is "<id>_120.jpg". With no base URL, every
        // preview step is skipped.
        progressTimeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                if (TextUtils.isEmpty(thumbnailBaseUrl)) {
                    return;
                }
                // The preview is placed along the bar by position / duration. For example, 900,000
                // of 3,600,000 gives a bias of 0.25. The bias is 0 while the duration is unknown.
                thumbnailLayoutParams.horizontalBias = getMyPlayerView().getDuration() > 0 ? (float) position / getMyPlayerView().getDuration() : 0;
                seekbarThumbnail.setLayoutParams(thumbnailLayoutParams);
                String url = thumbnailBaseUrl + playBackBean.getContentId() + "/"
                        + playBackBean.getContentId() + "_" + position / 10000 * 10 + ".jpg";
                ThumbnailManager.buildThumbnailRequest(getContext(), url).into(seekbarThumbnail);
                if (mPositionSeekbarTimeView != null) {
                    mPositionSeekbarTimeView.setText(StringUtils.formatTime(stringBuilder, formatter, position));
                }
                if (skipButton != null) {
                    skipButton.setVisibility(View.GONE);
                }
                if (mPlayerView != null && mPlayerView.getSubtitleView() != null) {
                    mPlayerView.getSubtitleView().setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                // The "Previewknob" event is sent before the URL check, so it is sent even without
                // thumbnails.
                new PlayerEventAction(playBackBean, "Previewknob").sendEvents();
                if (TextUtils.isEmpty(thumbnailBaseUrl)) {
                    return;
                }
                // Restores the 5 s controller timeout. Subtitles were hidden only past the same
                // URL check in onScrubMove and onScrubStart, so the early return leaves nothing to
                // restore.
                seekbarThumbnailLayout.setVisibility(View.GONE);
                getMyPlayerView().setControllerShowTimeoutMs(5000);
                mPlayerView.showController();
                if (mPlayerView != null && mPlayerView.getSubtitleView() != null) {
                    mPlayerView.getSubtitleView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                if (TextUtils.isEmpty(thumbnailBaseUrl)) {
                    return;
                }

                // fix thumbnail position
                thumbnailLayoutParams.horizontalBias = getMyPlayerView().getDuration() > 0 ? (float) position / getMyPlayerView().getDuration() : 0;
                seekbarThumbnail.setLayoutParams(thumbnailLayoutParams);
                seekbarThumbnailLayout.setVisibility(View.VISIBLE);
                // A timeout of 0 keeps the controller on screen for the whole preview.
                mPlayerView.setControllerShowTimeoutMs(0);
                mPlayerView.showController();
                mPlayerView.setLayoutState(1, true);
                if (mPositionSeekbarTimeView != null) {
                    mPositionSeekbarTimeView.setText(StringUtils.formatTime(stringBuilder, formatter, position));
                }
                if (skipButton != null) {
                    skipButton.setVisibility(View.GONE);
                }
                if (mPlayerView != null && mPlayerView.getSubtitleView() != null) {
                    mPlayerView.getSubtitleView().setVisibility(View.GONE);
                }
            }
        });
    }

    private void showSkipButton() {
        skipButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only acts when hosted by MainActivity, where it toggles the bottom bar.
     */
    private void setMainActivityStatusBar(boolean visible) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setBottomBarVisible(visible);
        }
    }

    /**
     * These overrides pass each callback to the Player.EventListener default with the same
     * arguments. Only onPlayerStateChanged and onPlayerError carry fragment logic.
     */
    @Override
    public void onIsLoadingChanged(boolean value) {
        Player.EventListener.super.onIsLoadingChanged(value);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onPlaybackStateChanged(int value) {
        Player.EventListener.super.onPlaybackStateChanged(value);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean value, int reason) {
        Player.EventListener.super.onPlayWhenReadyChanged(value, reason);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean value) {
        Player.EventListener.super.onShuffleModeEnabledChanged(value);
    }

    // ExoPlayer 2.14.2 moved this callback from Player.EventListener to
    // ExoPlayer.AudioOffloadListener, whose default does nothing; this screen does not register one.
    public void onExperimentalOffloadSchedulingEnabledChanged(boolean value) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int value) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(value);
    }

    @Override
    public void onLoadingChanged(boolean value) {
        Player.EventListener.super.onLoadingChanged(value);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onIsPlayingChanged(boolean value) {
        Player.EventListener.super.onIsPlayingChanged(value);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    /**
     * The loading indicator stays up after an error; onUrlChanged clears it. On live
     * streams, falling behind the live window and source errors return before the Conviva error
     * report.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        LogUtils.debugWithTag("PlayerFragment", "onPlayerError call: " + error.getLocalizedMessage());
        setLoadingVisibility(true);
        if (mPlayerView != null && mPlayerView.getPlayer() != null) {
            mPlayerView.getPlayer().removeListener(this);
        }
        boolean isLiveTv = playBackBean != null && playBackBean.isHboLive();
        if (isLiveTv && error.getCause() instanceof BehindLiveWindowException) {
            return;
        }
        if (isLiveTv && error.type == ExoPlaybackException.TYPE_SOURCE) {
            LogUtils.debugWithTag("PlayerFragment", "onPlayerError TYPE_SOURCE: " + error.getLocalizedMessage());
            return;
        }
        try {
            ConvivaSessionManager.reportError(error.getLocalizedMessage());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    protected abstract Observable<PlayBackBean> getPlayBackSource();

    protected boolean isKeepOpenOnEnd() {
        return false;
    }

    protected abstract boolean isFreeContent();

    @Override
    public void hideLoading() {
        if (tipDialog != null) {
            tipDialog.show();
            tipDialog.setContent(getString(hk.hbo.hbogo.R.string.not_wifi),
                    getString(hk.hbo.hbogo.R.string.change_settings), false);
        }
    }

    @Override
    public void onNoData() {
        if (tipDialog != null) {
            tipDialog.show();
            tipDialog.setContent(getString(hk.hbo.hbogo.R.string.cellular_warning),
                    getString(hk.hbo.hbogo.R.string.close_cellular_warning), true);
        }
    }

    @Override
    public void onConfirm(boolean confirmed) {
        if (confirmed) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            setLoading(false);
            return;
        }
        onClickBackButton();
    }

    /**
     * playStartTime and the start events are recorded before the isDestroyed check, so they are
     * sent even for a destroyed view.
     */
    @Override
    public void setLoading(boolean isPlayDirectly) {
        playStartTime = System.currentTimeMillis();
        new PlayStartEventAction(playBackBean).sendEvents();
        // A held play event is sent once, with this item's data attached, and is then cleared.
        PlayEventAction holdPlayEventAction = PlayEventAction.getHoldPlayEventAction();
        if (holdPlayEventAction != null && playBackBean != null) {
            holdPlayEventAction.setForcePlaybackData(playBackBean).sendEvents();
            PlayEventAction.setHoldPlayEventAction(null);
        }
        if (isDestroyed) {
            return;
        }
        // Content counts as downloaded when a paused download exists for its content id. Such
        // items get the prompt view and are never handed to cast.
        isDownloaded = !TextUtils.isEmpty(playBackBean.getContentId()) && DownloadDbUtils.findPausedByContentId(playBackBean.getContentId()) != null;
        if (isDownloaded) {
            mPromptView.setVisibility(View.VISIBLE);
            mPromptView.setOnClickListener(this::onPromptClick);
        } else {
            mPromptView.setVisibility(View.GONE);
        }

        // Promos and items without an advisory image go straight to the player with no advisory
        // countdown.
        if (playBackBean.getType().equals("promo") || TextUtils.isEmpty(playBackBean.getAdvisoryImage())) {
            mPlayerView.preparePlayback(playBackBean, true, false);
            mPlayerView.setVisibility(View.VISIBLE);
            mAdvisoryImage.setVisibility(View.GONE);
        } else {
            Bundle args = getArguments();
            // The NOT_CONTINUE_PLAY argument turns off resuming from a saved position.
            boolean notContinuePlay = args != null && args.getBoolean("NOT_CONTINUE_PLAY");
            mPlayerView.preparePlayback(playBackBean, false, !notContinuePlay);
            if (isPlayDirectly) {
                setLoadingVisibility(false);
                mPlayerView.setVisibility(View.VISIBLE);
                mAdvisoryImage.setVisibility(View.GONE);
                Player player = mPlayerView.getPlayer();
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
            } else if (channelData != null && channelData instanceof PlayBackBean) {
                mAdvisoryImage.setVisibility(View.GONE);
                mPlayerView.setVisibility(View.VISIBLE);
                mPlayerView.getPlayer().setPlayWhenReady(false);
            } else {
                mAdvisoryImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                setLoadingVisibility(true);
                ImageLoadUtils.loadImageWithCallback(mAdvisoryImage, -2, playBackBean.getAdvisoryImage(), new ImageLoadUtils.LoadCallback() {
                    @Override
                    public void onSuccess() {
                        setLoadingVisibility(false);
                        showPlayerAfterAdvisory();
                    }

                    @Override
                    public void onFailure() {
                        setLoadingVisibility(false);
                        showPlayerAfterAdvisory();
                    }
                });
            }
        }
        mPlayerView.hideController();
        // When a cast session is already connected, the item goes to cast and local setup stops
        // here. Downloaded items continue, because onConnected disconnects cast for them.
        if (mChromeCastHelper != null && mChromeCastHelper.isConnected()) {
            onConnected();
            if (!isDownloaded) {
                return;
            }
        }
        loadCredits();
        mPlayerView.getPlayer().addListener(this);
        if (isDownloaded) {
            DownloadDbUtils.refreshPlayableByUrl(Uri.parse(playBackBean.getUrl()));
        }
        // Only one OnwardsSdk lives at a time. Offline, progress is reported right away, because
        // startReport returns early without a network.
        if (onwardsSdk != null) {
            onwardsSdk.destroy();
            onwardsSdk = null;
            if (getContext() != null && !NetworkUtils.isNetworkAvailable(getContext())) {
                reportPlaybackProgress();
            }
        }
        onwardsSdk = new OnwardsSdk.Builder()
                .setDelayTime(10 * 1000)
                .setServerUrl("https://report.example:20023")
                .build();

        startReport();
        final SimpleExoPlayer player = (SimpleExoPlayer) mPlayerView.getPlayer();
        player.addVideoListener(new VideoListener() {
            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                VideoListener.super.onSurfaceSizeChanged(width, height);
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelRatio) {
                VideoListener.super.onVideoSizeChanged(width, height, rotationDegrees, pixelRatio);
            }

            // The first render marks playback as started. It starts the five-minute heartbeat,
            // computes credit skip without showing the end layout, and records the Appsflyer play
            // events. A render reported after the view was destroyed is dropped, as other queued
            // callbacks are.
            @Override
            public void onRenderedFirstFrame() {
                if (isDestroyed) {
                    return;
                }
                hasPlayed = true;
                isPlaybackStarted = true;
                mPlayerView.showController();
                startHeartbeat();
                updateCreditSkip(false);
                recordAppsflyerEvents();
                player.removeVideoListener(this);

                Activity activity = MyApplication.getTopActivity();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity != null && activity.isInPictureInPictureMode()) {
                    getMyPlayerView().hideController();
                }
            }
        });
        new PlayDurationEventAction(playBackBean, "Start", getStartTimestamp()).sendEvents();
        // Episodes publish their series id and other items their content id. releasePlayer
        // publishes null.
        if (playBackBean.getSeriesId() != null) {
            AppViewModel.getInstance().message.postValue(playBackBean.getSeriesId());
        } else {
            AppViewModel.getInstance().message.postValue(playBackBean.getContentId());
        }
    }

    private boolean isPlaybackStarted;

    /**
     * Refreshes GeogModel.lastUpdated every five minutes while the player wants to play. It
     * reschedules itself until onDestroyView removes it.
     */
    private void sendHeartbeat() {
        if (mPlayerView != null && mPlayerView.getPlayerWhenReady()) {
            GeogModel.getInstance().lastUpdated = System.currentTimeMillis();
        }

        heartbeatHandler.postDelayed(heartbeatRunnable, 5 * 60 * 1000);
    }

    /**
     * The first heartbeat runs at once.
     */
    private void startHeartbeat() {
        heartbeatHandler = new Handler();
        heartbeatRunnable = () -> sendHeartbeat();
        heartbeatHandler.postDelayed(heartbeatRunnable, 0);
    }

    public long getStartTimestamp() {
        return mPlayerView != null ? mPlayerView.getStartTimestemp() : 0L;
    }

    public MyExoplayerView getMyPlayerView() {
        return mPlayerView;
    }

    /**
     * Only an idle value of exactly 1 recomputes credit skip.
     */
    @Override
    public void onPlaybackIdle(int idleTimeMs) {
        if (idleTimeMs == 1) {
            updateCreditSkip(true);
        }
    }

    protected void updateEndLayout(int countdown, boolean shouldShowEndLayout) {
    }

    public void setViewWeight(View v, int weight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        layoutParams.weight = weight;
    }

    /**
     * While the player is locked, every click here is ignored.
     */
    @Override
    public void onClick(View v) {
        if (mPlayerView.isLocked()) {
            return;
        }
        switch (v.getId()) {
            case hk.hbo.hbogo.R.id.btn_skip:
                mPlayerView.seekTo(openingCreditStart + 100);
                skipButton.setVisibility(View.GONE);
                break;
            // The end layout sends the next-episode click event as well as the generic player
            // event. The inner next button sends only the generic one.
            case hk.hbo.hbogo.R.id.end_layout:
                onPlayNextEpisode();
                sendNextEpisodeEvent();
                new PlayerEventAction(playBackBean, "Next Episode").sendEvents();
                break;
            case hk.hbo.hbogo.R.id.iv_next_episode_inside:
                onPlayNextEpisode();
                new PlayerEventAction(playBackBean, "Next Episode").sendEvents();
                break;
            case hk.hbo.hbogo.R.id.iv_pip:
                Activity activity = getActivity();
                if (activity instanceof PlayerActivity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        activity.enterPictureInPictureMode();
                        new PIPClickEventAction(playBackBean).sendEvents();
                        // If the activity is still not in picture-in-picture afterwards, a dialog
                        // offers the system picture-in-picture settings for this package.
                        if (!activity.isInPictureInPictureMode()) {
                            if (getPlayWhenReady()) {
                                if (getMyPlayerView().getPlayer() != null) {
                                    getMyPlayerView().getPlayer().setPlayWhenReady(false);
                                }
                            }
                            String message = getString(hk.hbo.hbogo.R.string.to_use_pip_feature);
                            int start = message.indexOf("HBO GO");
                            int end = 0;
                            // "HBO GO" is bolded only when it is found after index 0.
                            if (start > 0) {
                                end = start + "HBO GO".length();
                            }
                            SpannableStringBuilder spanned = new SpannableStringBuilder();
                            spanned.append(message);
                            if (start > 0) {
                                spanned.setSpan(new CalligraphyTypefaceSpan(LinkHighlighter.getBoldTypeface()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            MessageIconDialogFragment dialogFragment = MessageIconDialogFragment.newInstance(
                                    getString(hk.hbo.hbogo.R.string.to_use_pip_feature), getString(hk.hbo.hbogo.R.string.allow),
                                    getString(hk.hbo.hbogo.R.string.deny), null, new MessageIconDialogFragment.ButtonListener() {
                                        @Override
                                        public void onConfirmAction(String action) {
                                            try {
                                                startActivity(new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS",
                                                        Uri.parse("package:" + getActivity().getPackageName())));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onSecondaryAction(String title, String subTitle) {

                                        }

                                        @Override
                                        public void onSignInClick() {

                                        }
                                    }, null);
                            // The spanned text replaces the plain message given to newInstance.
                            dialogFragment.setSpannedMessage(spanned);
                            dialogFragment.show(getChildFragmentManager(), "To use pip feature");
                        }
                    }
                }
                break;
            case hk.hbo.hbogo.R.id.player_iv_back:
                onClickBackButton();
                break;
            default:
                break;
        }
    }

    protected void onPlayNextEpisode() {

    }

    protected void sendNextEpisodeEvent() {
        new NextEpisodeClickEventAction(playBackBean).sendEvents();
    }

    /**
     * Cancels the countdown but keeps the delayAnimator reference, unlike hideOverlays.
     */
    void resetDelayUi() {
        mPlayerView.setLayoutState(0, true);
        mEndLayout.clearAnimation();
        mPlayerDelayTv.clearAnimation();
        mRoundProgressBar.clearAnimation();

        mEndLayout.setVisibility(View.GONE);
        mPlayerDelayTv.setVisibility(View.GONE);
        mRoundProgressBar.setVisibility(View.GONE);

        if (hideRunnable != null && mainHandler != null) {
            mainHandler.removeCallbacks(hideRunnable);
        }
        hideRunnable = null;
        if (delayAnimator != null) {
            delayAnimator.cancel();
        }
    }

    /**
     * Any earlier billing task is detached first, so only one callback arrives. Success and
     * failure both go on to the profile check.
     */
    protected void initBillingCheck() {
        setLoadingVisibility(true);
        if (billingCheckTask != null) {
            billingCheckTask.detach();
        }
        billingCheckTask = new BillingCheckPresenter(new BillingCheckPresenter.BillingCheckCallback() {
            @Override
            public void onBillingCheckFailure() {
                fetchProfile();
            }

            @Override
            public void onBillingCheckSuccess() {
                fetchProfile();
            }
        });
        billingCheckTask.checkBilling2();
    }

    /**
     * Loading stays visible until the profile request finishes. A result here takes the
     * verifyAndPlay path.
     */
    private void fetchProfile() {
        subscribeNetworkTask(pinLoginHelper.getProfileAndParentalControl(), new DefaultObserver<ProfileResp>() {
            @Override
            public void onFinish() {
                setLoadingVisibility(false);
            }

            @Override
            public void onSuccess(ProfileResp result) {
                handleProfileResult(result, true);
            }
        });
    }

    /**
     * An empty path resolves to false without starting the prefetch. Callers in loadPlayback
     * discard the Boolean and only wait for it.
     */
    private Observable<Boolean> checkAllowedContent(String path, PlayBackBean original) {
        if (TextUtils.isEmpty(path)) {
            return Observable.just(Boolean.FALSE);
        }
        return Observable.create(new ImagePrefetchSubscriber(this, path, original));
    }

    public void resumePlayback() {
        loadPlayback(false);
    }

    protected void loadPlayback(final boolean autoPlay) {
        if (getContext() == null || mPlayerView == null) {
            return;
        }
        hideOverlays(mEndLayout);

        CastSeriesCache.clearCastSeries(mContext);
        duration = mPlayerView.getDuration();
        // The outgoing item, its start time and its last known position are copied before
        // releasePlayer. That lets a later reportPlaybackProgress still report the previous item.
        lastPlayBackBean = playBackBean;
        lastStartTime = playStartTime;
        // A zero or negative current position keeps the last known value rather than overwriting
        // it.
        lastPlayPosition = mPlayerView.getCurrentPosition() > 0 ? mPlayerView.getCurrentPosition() : lastPlayPosition;

        mPlayerView.setVisibility(View.GONE);
        mAdvisoryImage.setImageDrawable(null);
        mAdvisoryImage.setVisibility(View.VISIBLE);
        releasePlayer();
        setLoadingVisibility(true);

        Observable<PlayBackBean> playBackSource = getPlayBackSource();
        // With no source the screen stays on the loading state with the player hidden.
        if (playBackSource == null) {
            return;
        }
        subscribeNetworkTask(
                playBackSource.flatMap(new Function<PlayBackBean, ObservableSource<PlayBackBean>>() {
                    @Override
                    public ObservableSource<PlayBackBean> apply(PlayBackBean playBackBean) throws Exception {
                        boolean noNetwork = !NetworkUtils.isNetworkAvailable(getContext());
                        // Offline, only the thumbnail check runs, against the locally known
                        // thumbnail path, and the remote system config is skipped.
                        if (noNetwork) {
                            return checkAllowedContent(ThumbnailManager.getThumbnailPath(), playBackBean).map(new Function<Boolean, PlayBackBean>() {
                                @Override
                                public PlayBackBean apply(@NonNull Boolean isAllowed) throws Exception {
                                    return playBackBean;
                                }
                            });
                        }
                        // Online, three config fetches each store one feature flag, and the
                        // thumbnail check runs. Any value other than the string "true", or a null
                        // config, stores false. The zip discards all four results and emits the
                        // playback bean.
                        return Observable.zip(SystemConfigRepository.getInstance().getSystemConfig2()
                                        .map(new Function<SystemConfigRsp, SystemConfigRsp>() {
                                            @Override
                                            public SystemConfigRsp apply(@NonNull SystemConfigRsp systemConfigRsp) throws Exception {
                                                if (getContext() != null) {
                                                    SharedPrefs.putPreference(getContext(), "is_show_pinch_zoom",
                                                            systemConfigRsp != null && "true".equals(systemConfigRsp.getPinchToZoom()));
                                                }
                                                return systemConfigRsp;
                                            }
                                        }),
                                SystemConfigRepository.getInstance().getSystemConfig2()
                                        .map(new Function<SystemConfigRsp, SystemConfigRsp>() {
                                            @Override
                                            public SystemConfigRsp apply(@NonNull SystemConfigRsp systemConfigRsp) throws Exception {
                                                if (getContext() != null) {
                                                    SharedPrefs.putPreference(getContext(), "is_show_video_quality",
                                                            systemConfigRsp != null && "true".equals(systemConfigRsp.getAndroidplayerqualitytoggle()));
                                                }
                                                return systemConfigRsp;
                                            }
                                        }),
                                new ThumbnailManager().getThumbnailPathFromConfig()
                                        .flatMap(new Function<String, ObservableSource<Boolean>>() {
                                            @Override
                                            public ObservableSource<Boolean> apply(@NonNull String path) throws Exception {
                                                return checkAllowedContent(path, playBackBean);
                                            }
                                        }),
                                SystemConfigRepository.getInstance().getSystemConfig2()
                                        .map(new Function<SystemConfigRsp, SystemConfigRsp>() {
                                            @Override
                                            public SystemConfigRsp apply(@NonNull SystemConfigRsp rsp) throws Exception {
                                                if (getContext() != null) {
                                                    SharedPrefs.putPreference(getContext(), "is_show_pip", rsp != null && "true".equals(rsp.getAndroidpip()));
                                                }
                                                return rsp;
                                            }
                                        }),
                                new Function4<SystemConfigRsp, SystemConfigRsp, Boolean, SystemConfigRsp, PlayBackBean>() {
                                    @NonNull
                                    @Override
                                    public PlayBackBean apply(@NonNull SystemConfigRsp systemConfigRsp, @NonNull SystemConfigRsp systemConfigRsp2, @NonNull Boolean aBoolean, @NonNull SystemConfigRsp pip) throws Exception {
                                        return playBackBean;
                                    }
                                }
                        ).onErrorReturn(new Function<Throwable, PlayBackBean>() {
                            @Override
                            public PlayBackBean apply(Throwable throwable) throws Exception {
                                return playBackBean;
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                }), new PlaybackObserver(this, autoPlay));
    }

    /**
     * Resets all four markers to -1 first, so an item without credit data never keeps the previous
     * item's markers. Note the mapping: openingCreditStart takes the opening credit's out point
     * and openingCreditEnd its in point. The ending credit keeps its natural order.
     */
    private void loadCredits() {
        if (playBackBean != null) {
            openingCreditStart = -1;
            openingCreditEnd = -1;
            endingCreditStart = -1;
            endingCreditEnd = -1;

            Credit openCredit = playBackBean.getOpenCredit();
            Credit endCredit = playBackBean.getEndCredit();
            if (openCredit != null) {
                openingCreditStart = TimeUtil.parseTimestampMillis(openCredit.getOut());
                openingCreditEnd = TimeUtil.parseTimestampMillis(openCredit.getIn());
            }
            if (endCredit != null) {
                endingCreditStart = TimeUtil.parseTimestampMillis(endCredit.getIn());
                endingCreditEnd = TimeUtil.parseTimestampMillis(endCredit.getOut());
            }
        }
    }

    @Override
    public void onPlayerPaused() {
        // The countdown follows the player, so the advisory time does not run out while paused.
        if (delayAnimator != null && delayAnimator.isRunning()) {
            delayAnimator.pause();
        }
    }

    @Override
    public void onPlaybackResumed() {
        // Resuming during a countdown also reveals the player over the advisory image.
        if (delayAnimator != null && delayAnimator.isRunning()) {
            delayAnimator.resume();
            mAdvisoryImage.setVisibility(View.GONE);
            mPlayerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels any pending hide and any countdown and clears delayAnimator. The audio-focus handler
     * and the pause/resume hooks then leave the player alone. Null views are skipped.
     */
    protected void hideOverlays(View... views) {
        if (mPlayerView != null) {
            mPlayerView.setLayoutState(0, true);
        }
        if (hideRunnable != null && mainHandler != null) {
            mainHandler.removeCallbacks(hideRunnable);
        }
        hideRunnable = null;
        if (delayAnimator != null) {
            delayAnimator.cancel();
            delayAnimator = null;
        }
        if (mPlayerDelayTv != null) {
            mPlayerDelayTv.setVisibility(View.GONE);
        }
        if (mRoundProgressBar != null) {
            mRoundProgressBar.setVisibility(View.GONE);
        }

        for (View v : views) {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Layout state 3 is held while the hide is pending. Every view passed in must be non-null,
     * unlike in hideOverlays.
     */
    protected void hideOverlayAfterDelay(int delay, final DetailSection callback, final View... views) {
        if (mContext == null) {
            return;
        }
        mPlayerDelayTv.setVisibility(View.GONE);
        mRoundProgressBar.setVisibility(View.GONE);
        mPlayerView.setLayoutState(3, true);
        if (hideRunnable != null && mainHandler != null) {
            mainHandler.removeCallbacks(hideRunnable);
        }
        hideRunnable = null;
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                if (hideRunnable != null && mainHandler != null) {
                    mainHandler.removeCallbacks(hideRunnable);
                }
                hideRunnable = null;
                // In picture-in-picture there is no fade. The next episode starts after 1 s, and
                // the callback and view hiding are skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity() != null
                        && getActivity().isInPictureInPictureMode()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onPlayNextEpisode();
                        }
                    }, 1000);
                } else {
                    Animation ani = new AlphaAnimation(1.0f, 0.0f);
                    ani.setDuration(800);
                    ani.setAnimationListener(new Animation.AnimationListener() {
                        // The callback runs when the fade starts, so the follow-up work overlaps
                        // the 800 ms fade. The views are hidden only when it ends.
                        @Override
                        public void onAnimationStart(Animation animation) {
                            if (mPlayerView != null) {
                                mPlayerView.resetSubviews();
                            }
                            callback.onComplete();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            for (View v : views) {
                                v.setVisibility(View.GONE);
                            }
                            if (mPlayerView != null) {
                                mPlayerView.setLayoutState(0, true);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    for (View v : views) {
                        v.startAnimation(ani);
                    }
                }
            }
        };

        mainHandler.postDelayed(hideRunnable, delay);
    }

    /**
     * Counts delay milliseconds down to 0 over delay milliseconds. The text starts at delay / 1000
     * + 1, which is "5" for the default 4000, and the first update replaces it with 4.
     */
    protected void showDelayCountdown(final int delay, final DetailSection callback, final View... views) {
        if (mContext == null) {
            return;
        }
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);
        mPlayerDelayTv.startAnimation(fadeIn);
        mRoundProgressBar.startAnimation(fadeIn);
        mPlayerDelayTv.setVisibility(View.VISIBLE);
        mRoundProgressBar.setVisibility(View.VISIBLE);
        mPlayerDelayTv.setText(String.valueOf(delay / 1000 + 1));
        mRoundProgressBar.setProgress(0);
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
            v.startAnimation(fadeIn);
        }
        // lastTick is reset before the animator starts. It also tells the fade-out whether a newer
        // countdown has started.
        lastTick = 0;
        delayAnimator = ValueAnimator.ofInt(delay, 0);
        delayAnimator.setDuration(delay);
        delayAnimator.setInterpolator(new LinearInterpolator());
        delayAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mContext == null) {
                    return;
                }
                int remaining = (Integer) animation.getAnimatedValue();
                int tick = remaining / 100;
                // Only refresh the countdown once per 100 ms step
                if (lastTick == tick && lastTick != 0) {
                    return;
                }
                int seconds = remaining / 1000;
                lastTick = tick;
                mPlayerDelayTv.setText(String.valueOf(seconds));
                // The ring shows the elapsed share. For example, delay 4000 with 1000 remaining
                // gives 75.
                mRoundProgressBar.setProgress((int) ((float) (delay - remaining) / delay * 100.0f));
                // ValueAnimator ends on its final value, so the fade-out starts once. The callback
                // fires when the fade starts, and the views are hidden when it ends.
                if (remaining == 0) {
                    Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                    fadeOut.setDuration(800);
                    fadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            mPlayerView.resetSubviews();
                            callback.onComplete();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The text and ring are hidden only if no newer countdown has moved
                            // lastTick off 0 in the meantime.
                            if (mPlayerDelayTv != null && lastTick == 0) {
                                mPlayerDelayTv.setVisibility(View.GONE);
                            }
                            if (mRoundProgressBar != null && lastTick == 0) {
                                mRoundProgressBar.setVisibility(View.GONE);
                            }
                            for (View v : views) {
                                v.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    for (View v : views) {
                        v.startAnimation(fadeOut);
                    }
                    mPlayerDelayTv.startAnimation(fadeOut);
                    mRoundProgressBar.startAnimation(fadeOut);
                }
            }
        });
        delayAnimator.start();
    }

    /**
     * A new URL clears loading, registers this listener with the player again, and forwards the
     * URL to the SDK.
     */
    @Override
    public void onUrlChanged(String url) {
        setLoadingVisibility(false);
        if (mPlayerView != null && mPlayerView.getPlayer() != null) {
            mPlayerView.getPlayer().addListener(this);
        }
        if (onwardsSdk != null) {
            onwardsSdk.setPlaybackUrl(url);
        }
    }

    /**
     * Downloaded items are not cast: the prompt is shown and cast is disconnected. Other items
     * pass their position only when it is positive, then leave this screen.
     */
    @Override
    public void onConnected() {
        if (mChromeCastHelper == null || playBackBean == null || mPlayerView == null) {
            return;
        }
        if (isDownloaded) {
            mPromptView.setVisibility(View.VISIBLE);
            promptDialog.show();
            mChromeCastHelper.disconnect();
        } else {
            CastSeriesCache.saveCastSeries(mContext, contentList);
            long currentPosition = mPlayerView.getCurrentPosition();
            long duration = mPlayerView.getDuration();

            if (currentPosition > 0) {
                playBackBean.setPositionAndDuration(currentPosition, duration);
            }
            mChromeCastHelper.loadPlayBackBean(playBackBean);
            onClickBackButton();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getLifecycleManager().setNetworkAvailable(NetworkUtils.isNetworkAvailable(MyApplication.getAppContext()));
        BrazeInAppMessageManager.getInstance().requestDisplayInAppMessage();
        BrazeInAppMessageManager.getInstance().getInAppMessageStack().clear();
    }

    /**
     * isDestroyed is set before the player is torn down, so timers and callbacks still queued
     * check it and stop.
     */
    @Override
    public void onDestroyView() {
        Log.d("PlayerFragmentTAG", "onDestroyView() called");
        ThumbnailManager.stopThumbnailDownload();
        if (MyApplication.getTopActivity() != null) {
            Window window = MyApplication.getTopActivity().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            window.setAttributes(layoutParams);
        }

        isDestroyed = true;
        ConvivaSessionManager.currentContentId = null;
        if (shouldShowStatusBar) {
            setMainActivityStatusBar(true);
        }
        if (heartbeatHandler != null) {
            heartbeatHandler.removeCallbacks(heartbeatRunnable);
        }
        if (mPlayerView != null) {
            mPlayerView.setPlayerFullScreen(false);
            Player player = mPlayerView.getPlayer();
            if (player != null) {
                long duration = player.getDuration();
                // A position past the duration is sent as 0. It is converted to seconds for the
                // offline-play event.
                long playPosition = player.getCurrentPosition() > duration ? 0 : player.getCurrentPosition();
                if (isDownloaded) {
                    DownloadTaskBean downloadTaskBean = DownloadDbUtils.getDownloadTask(playBackBean.getContentId());
                    if (downloadTaskBean != null) {
                        Appsflyer.trackOfflinePlay(mContext, downloadTaskBean, TrackViewAdapter.getSavedTrackName(1),
                                TrackViewAdapter.getSavedTrackName(2), playPosition / 1000);
                    }
                }
                player.removeListener(this);
            }

            // Snapshot, report, release, then drop the view. The reverse order would lose the
            // final position. A view already detached has released its player: the position and
            // duration of onStop stand.
            lastPlayPosition = mPlayerView.getCurrentPosition() > 0 ? mPlayerView.getCurrentPosition() : lastPlayPosition;
            duration = mPlayerView.getDuration() > 0 ? mPlayerView.getDuration() : duration;

            if (playBackBean != null) {
                playBackBean.setPositionAndDuration(lastPlayPosition, duration);
                lastPlayBackBean = playBackBean;
                lastStartTime = playStartTime;
            }
            reportPlaybackProgress();
            releasePlayer();
            mPlayerView = null;
        }
        if (hideRunnable != null && mainHandler != null) {
            mainHandler.removeCallbacks(hideRunnable);
        }
        hideRunnable = null;
        if (delayAnimator != null) {
            delayAnimator.cancel();
            delayAnimator = null;
        }
        if (autoRotateObserver != null) {
            autoRotateObserver.unregister();
        }
        // super runs last, after all view-dependent teardown.
        super.onDestroyView();
    }

    /**
     * Coming back from the full-screen request code shows the player again in full screen, unless
     * the view is destroyed.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle resultData) {
        super.onFragmentResult(requestCode, resultCode, resultData);
        if (requestCode == fullScreenRequestCode && !isDestroyed) {
            if (mPlayerView != null) {
                mPlayerView.showAndPlay();
                mPlayerView.setPlayerFullScreen(true);
            }
        }
    }

    @Override
    public void onJumpToLoginSelect() {
        setLoadingVisibility(false);
        Intent intent = new Intent(mContext, LoginSelectActivity.class);
        intent.putExtra("WHERE_TO_LOGIN", "jump_from_vod_detail");
        startActivityForResult(intent, 10002);
    }

    @Override
    public void onJumpToVerifyParentalPIN() {
        setLoadingVisibility(false);
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, VerifyParentalPINActivity.class);
        if (!TextUtils.isEmpty(pinTitle)) {
            intent.putExtra("video_title", pinTitle);
        }
        startActivityForResult(intent, 10001);
    }

    @Override
    public void onLoginOrPinSuccess() {
        setLoadingVisibility(false);
        startPlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("PlayerFragmentTAG", "onPause() called");
    }

    /**
     * Picture-in-picture forces zoom and hides the controller. Leaving it restores the user's zoom
     * choice and checks for an app update.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        if (mPlayerView == null) {
            return;
        }
        if (isInPictureInPictureMode) {
            mPlayerView.setZoomMode(true, false);
            mPlayerView.setUseController(false);
            mPlayerView.hideController();
            mPlayerView.resetSubviews();
        } else {
            mPlayerView.setZoomMode(mPlayerView.zoomButton.isSelected(), false);
            mPlayerView.setUseController(true);
            mPlayerView.showController();
            checkAppUpdate();
        }
        pipExitTime = System.currentTimeMillis();
    }

    /**
     * Reloads the advisory image after layout if it is still on screen when resuming.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("PlayerFragmentTAG", "onResume() called");
        if (mPlayerView != null && playBackBean != null) {
            mPlayerView.setPlayerFullScreen(true);
            mPlayerView.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerView != null && mPlayerView.getPlayer() != null && mAdvisoryImage.getVisibility() == View.VISIBLE && playBackBean != null) {
                        ImageLoadUtils.loadImageWithCallback(mAdvisoryImage, -2, playBackBean.getAdvisoryImage(), new ImageLoadUtils.LoadCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Audio focus is requested even for a destroyed view. The rest of the setup is skipped for
     * one.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.d("PlayerFragmentTAG", "onStart() called");
        requestAudioFocus();
        if (isDestroyed) {
            return;
        }
        addCastListener();
        if (mPlayerView != null) {
            if (mPlayerView.getPlayer() != null) {
                mPlayerView.showAndPlay();
                mPlayerView.getPlayer().setPlayWhenReady(false);
            }
            if (mPlayerView.isFullScreen()) {
                // Full-screen flags are applied again 200 ms later, and only if the view still
                // exists and is still full screen.
                mPlayerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() != null && mPlayerView != null && mPlayerView.isFullScreen()) {
                            mPlayerView.setPlayerFullScreen(true);
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }
                    }
                }, 200);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity() != null &&
                    getActivity().isInPictureInPictureMode()) {
                mPlayerView.hideController();
            }
        }
        if (mChromeCastHelper != null) {
            mChromeCastHelper.setConnectListener(this);
        }
        registerVolumeReceiver();
        startReport();
    }

    private void registerVolumeReceiver() {
        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Context.RECEIVER_EXPORTED exists only from API 33, so older versions use the
            // two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(volumeReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                activity.registerReceiver(volumeReceiver, filter);
            }
        }
    }

    /**
     * Keeps the on-screen volume bar in step with hardware volume changes.
     */
    private BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (audioManager != null) {
                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }
    };

    /**
     * Snapshots the position for later reporting without clearing it. The receiver is unregistered
     * inside try because it may not be registered.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d("PlayerFragmentTAG", "onStop() called");
        if (billingCheckTask != null) {
            billingCheckTask.detach();
        }
        abandonAudioFocus();
        lastPlayPosition = mPlayerView.getCurrentPosition() > 0 ? mPlayerView.getCurrentPosition() : lastPlayPosition;
        duration = mPlayerView.getDuration();

        if (playBackBean != null) {
            playBackBean.setPositionAndDuration(lastPlayPosition, duration);
            lastPlayBackBean = playBackBean;
            lastStartTime = playStartTime;
        }
        mPlayerView.hidePlayer();
        Context context = getActivity();
        if (context != null) {
            try {
                context.unregisterReceiver(volumeReceiver);
            } catch (Exception e) {

            }
        }

        // The SDK is destroyed but kept, so setLoading destroys it again before making a new one.
        // Offline, progress is reported here instead.
        if (onwardsSdk != null) {
            onwardsSdk.destroy();
            if (getContext() != null && !NetworkUtils.isNetworkAvailable(getContext())) {
                reportPlaybackProgress();
            }
            try {
                ConvivaSessionManager.cleanupSession();
                AppInitializer.getInstance().trackPlaybackEnd(getContext(), playBackBean, lastPlayPosition);
                Log.d("PlayerFragmentTAG", "PlayerFragment convivaSet clean !!!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showYearLimitDialog() {
        VerifyLoginOrPinUtils.showYearLimitDialog(getChildFragmentManager(), this::onYearLimitBack);
    }

    private void onYearLimitBack() {
        onClickBackButton("Year Limit", "Year Limit", playBackBean);
    }

    private void onPromptClick(View v) {
        promptDialog.show();
    }

    /**
     * mainHandler is created first because later steps and callbacks post to it.
     */
    @Override
    protected void initFragment() {
        mainHandler = new Handler();
        if (performanceTrace == null) {
            performanceTrace = FirebasePerformance.startTrace("Player_Page");
        }
        mPlayerView.setOnAnimationListener(this);
        mEndLayout.setOnClickListener(this);
        pipButton.setOnClickListener(this);

        tipDialog = new TipDialog(mContext, this);
        setUpCastBtn(mMediaRouteButton);

        setMainActivityStatusBar(false);
        promptDialog = new SeasonDetailPresenter(mContext);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        mPlayerView.setVisibility(View.GONE);

        volumeSeekBar = (SeekBar) mPlayerView.findViewById(hk.hbo.hbogo.R.id.sb_voice);
        skipButton = (Button) mPlayerView.findViewById(hk.hbo.hbogo.R.id.btn_skip);
        skipButton.setOnClickListener(this);
        findViewById(hk.hbo.hbogo.R.id.iv_next_episode_inside).setOnClickListener(this);
        audioManager = (AudioManager) MyApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // The volume bar range matches the music stream maximum, so progress values map directly
        // to stream volume.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                new PlayerEventAction(playBackBean, "Volume").sendEvents();
            }
        });
        mPlayerView.findViewById(hk.hbo.hbogo.R.id.player_iv_back).setOnClickListener(this);
        mPlayerView.setMyExoplayerViewListener(this);
        pinLoginHelper = new VerifyLoginOrPinUtils(mContext);
        pinLoginHelper.setOnLoginOrPinListener(this);
        // Arguments are read only while pinRating is empty, so a rating already set is kept. Live
        // screens also read their channel and program.
        if (TextUtils.isEmpty(pinRating)) {
            Bundle args = getArguments();
            if (args != null) {
                pinRating = args.getString("pin_rating");
                pinTitle = args.getString("pin_title");
                if (this instanceof LiveTvPlayerFragment) {
                    channelData = args.getSerializable("LiveTvPlayerFragment");
                    programTableBean = (ProgramInfomationTableBean) args.getSerializable("tableBean");
                }
            }
        }
        initBillingCheck();
        autoRotateObserver = new AutoRotateObserver(getActivity(), new Handler());
        autoRotateObserver.register();

        mMediaRouteButton.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PlayerEventAction(playBackBean, "Cast").sendEvents();
            }
        });
        initSeekbarPreview();
        showDataSaverStatus();
    }

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }

    /**
     * Nothing is loaded offline. Episodes look up recommendations by series id, falling back to
     * the content id, with type "series".
     */
    protected Consumer<PlayBackBean> createTrailersLoader() {
        return new Consumer<PlayBackBean>() {
            @Override
            public void accept(PlayBackBean playBack) throws Exception {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    return;
                }
                String contentId = playBack.getContentId();
                final String contentType = playBack.getType();
                String searchId = contentId;
                String type = contentType;
                if ("episode".equalsIgnoreCase(contentType)) {
                    String seriesId = playBack.getSeriesId();
                    searchId = !TextUtils.isEmpty(seriesId) ? seriesId : searchId;
                    type = "series";
                }
                subscribeNetworkTask(new ContentRepository().getRecommendations(type, playBack.getGenre(), searchId, 1, 10),
                        new DefaultObserver<TrailersAndRecResp>() {
                            @Override
                            public void onSuccess(TrailersAndRecResp trailersRecommendations) {
                                if (mPlayerView != null) {
                                    mPlayerView.setupRecommendations(trailersRecommendations, PlayerFragment.this);
                                }
                            }
                        });
            }
        };
    }

    public boolean isDownloadedContent() {
        return isDownloaded;
    }

    @Override
    public void onRecommendClick(ContentBean bean) {

    }

    /**
     * 10002 is the login request and result 12001 backs out. Any other result rechecks the cached
     * profile, and a missing profile also backs out.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == 10002) {
            if (resultCode == 12001) {
                onClickBackButton("Sign in", "Sign in");
            } else {
                ProfileResp profileResp = VerifyLoginOrPinUtils.getCachedProfile();
                if (profileResp != null) {
                    handleProfileResult(profileResp, false);
                } else {
                    onClickBackButton("Sign in", "Sign in");
                }
            }
        } else if (requestCode == 12201) {
            if (resultCode == 12202) {
                onClickBackButton("Billing Method", "Billing Method");
            } else {
                handleProfileResult(VerifyLoginOrPinUtils.getCachedProfile(), false);
            }
        } else if (requestCode == 10001) { // VerifyParentalPINActivity
            // The PIN screen plays only on 11003. Any other result backs out.
            if (resultCode == 11003) {
                startPlayback();
            } else {
                onClickBackButton("Enter Pin to Watch", "Enter Pin to Watch");
            }
        }
    }

    private void showLoginOrSubscribeDialog() {
        VerifyLoginOrPinUtils.showProfileDialog(getContext(), getChildFragmentManager(),
                new MessageIconDialogFragment.ButtonListener() {
                    @Override
                    public void onConfirmAction(String action) {
                        if (getString(hk.hbo.hbogo.R.string.expired_subscription_confirm).equals(action)
                                || getString(hk.hbo.hbogo.R.string.no_subscription_confirm).equals(action)
                                || getString(hk.hbo.hbogo.R.string.link_your_subscription).equals(action)
                                || getString(hk.hbo.hbogo.R.string.update_subscription).equals(action)) {
                            Intent intent = new Intent(getActivity(), BillingActivity.class);
                            intent.putExtra("WHERE_TO_LOGIN", "jump_from_vod_detail");
                            startActivityForResult(intent, 12201);
                        } else if (getString(hk.hbo.hbogo.R.string.subscribe).equals(action)) {
                            Intent intent;
                            if (GeogModel.isFeatureDisabled()) {
                                intent = new Intent(mContext, RegisterActivity.class);
                            } else {
                                intent = new Intent(mContext, HKLoginAndRegisterActivity.class);
                            }
                            intent.putExtra("free content tag", isFreeContent());
                            intent.putExtra("WHERE_TO_LOGIN", "jump_from_vod_detail");
                            intent.putExtra("account_operate_type", "type_register");
                            startActivityForResult(intent, 10002);
                        }
                    }

                    @Override
                    public void onSecondaryAction(String title, String subTitle) {
                        onClickBackButton(title, subTitle, playBackBean);
                    }

                    @Override
                    public void onSignInClick() {
                        Intent intent;
                        if (GeogModel.isFeatureDisabled()) {
                            intent = new Intent(mContext, LoginGuestActivity.class);
                        } else {
                            intent = new Intent(mContext, HKLoginAndRegisterActivity.class);
                        }
                        intent.putExtra("WHERE_TO_LOGIN", "jump_from_vod_detail");
                        intent.putExtra("account_operate_type", "type_login");
                        startActivityForResult(intent, 10002);
                    }
                }, getContentType2(), isFreeContent());
    }

    private void createPin(ProfileResp profile) {
        VerifyLoginOrPinUtils.showCreatePinDialogForFragment(this, getChildFragmentManager(), profile, getContentType2());
    }

    /**
     * Gates are checked in order and the first match wins. A live screen is detected by the
     * LiveTvPlayerFragment argument and passes the gates even without a pin rating.
     */
    public void handleProfileResult(ProfileResp profileResp, boolean toRequestFocus) {
        boolean isLive = getArguments() != null && getArguments().getSerializable("LiveTvPlayerFragment") != null;
        boolean shouldLogin = (Boolean) SharedPrefs.getPreference(MyApplication.getAppContext(), "sigin_in_for_free_content", Boolean.FALSE);
        // Free non-live content asks for sign-in when the account has no customer id and the
        // stored sign-in flag is set.
        if (isFreeContent() && !isLive && (profileResp == null || TextUtils.isEmpty(profileResp.getCpCustomerID())) && shouldLogin) {
            showLoginOrSubscribeDialog();
        } else if ((pinRating != null || isLive) && VerifyLoginOrPinUtils.isOnHold(profileResp)) {
            showNoAccountStatusDialog();
        } else if ((pinRating != null || isLive) && VerifyLoginOrPinUtils.isSubscriptionInactive(profileResp)) {
            // With finishOnBack, the result 65542 goes to the caller and the screen closes instead
            // of showing the subscribe dialog.
            if (finishOnBack) {
                setFragmentResult(65542, null);
                onClickBackButton();
            } else {
                showLoginOrSubscribeDialog();
            }
        } else if ((pinRating != null || isLive) && GeogModel.isGuestAccess() && VerifyLoginOrPinUtils.isParentalControlForced(profileResp)) {
            createPin(profileResp);
        } else if (pinRating != null && GeogModel.hasRestrictedPlan(profileResp)
                && VerifyLoginOrPinUtils.containsVersion21(pinRating)
                && VerifyLoginOrPinUtils.isAccountUsable(profileResp)) {
            showYearLimitDialog();
        } else {
            // From the profile request this goes through verifyAndPlay. From an activity result it
            // asks for parental control directly.
            if (toRequestFocus) {
                verifyAndPlay();
            } else {
                pinLoginHelper.verifyParentalControl(pinRating);
            }
        }
    }

    /**
     * With a PIN-requiring rating: where the feature is on and the country is not SGP, the PIN is
     * checked together with login. Otherwise a missing session token shows the sign-in dialog.
     */
    public void verifyAndPlay() {
        if (!TextUtils.isEmpty(pinRating) && VerifyLoginOrPinUtils.isAppVersionOutdated(pinRating)) {
            if (!GeogModel.isFeatureDisabled() && !"SGP".equals(GeogModel.getInstance().getCountryCode())) {
                pinLoginHelper.verifyLoginOrPin(pinRating);
            } else if (TextUtils.isEmpty((String) SharedPrefs.getPreference(mContext, "session_token", ""))) {
                showLoginOrSubscribeDialog();
            } else {
                pinLoginHelper.verifyParentalControl(pinRating);
            }
        } else {
            startPlayback();
        }
    }

    /**
     * Any player that is neither a movie nor a series screen is labelled "Live TV".
     */
    private String getContentType2() {
        return this instanceof MoviePlayerFragment ? "Movie" :
                (this instanceof SeriesPlayerFragment ? "Episode" : "Live TV");
    }

    /**
     * The pin rating is stored as GeogModel.region. The 30 ms timer defers playback past the
     * current callback and is dropped once detached or destroyed.
     */
    private void startPlayback() {
        if (pinRating != null) {
            GeogModel.getInstance().region = pinRating;
        }
        subscribeNetworkTask(Observable.timer(30, TimeUnit.MILLISECONDS), new DefaultObserver<Long>() {
            @Override
            public void onSuccess(Long result) {
                if (getContext() != null && !isDestroyed) {
                    if (DeviceUtils2.shouldHideMainBar()) {
                        setMainActivityStatusBar(false);
                    }
                    resumePlayback();
                    if (mPlayerView != null) {
                        mPlayerView.setPlayerFullScreen(true);
                    }
                }
            }
        });
    }

    private void requestAudioFocus() {
        if (focusAudioManager == null) {
            Context context = getActivity();
            if (context != null) {
                focusAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
        }
        if (focusAudioManager != null) {
            try {
                focusAudioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } catch (Exception e) {
            }
        }
    }

    private void abandonAudioFocus() {
        if (focusAudioManager != null) {
            focusAudioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * The Close duration event and the play-end event are sent once per played item, because
     * hasPlayed is reset here.
     */
    private void releasePlayer() {
        if (mPlayerView != null) {
            mPlayerView.releasePlayer();
        }
        if (playBackBean != null && hasPlayed) {
            new PlayDurationEventAction(playBackBean, "Close", getStartTimestamp()).sendEvents();
            Appsflyer.trackPlayEnd(mContext, playBackBean);
            hasPlayed = false;
        }
        AppViewModel.getInstance().message.postValue(null);
    }

    /**
     * "is_first_play" defaults to true and is set false after the first play. "has_play_video"
     * limits the after-launch event to one per flag reset.
     */
    private void recordAppsflyerEvents() {
        if (mContext == null) {
            return;
        }
        boolean isFirstPlay = (Boolean) SharedPrefs.getPreference(mContext, "is_first_play", Boolean.TRUE);
        if (isFirstPlay) {
            long timestamp = (Long) SharedPrefs.getPreference(mContext, "first_run_time", 0L);
            Date firstLaunchDate = new Date(timestamp);
            Appsflyer.trackFirstPlay(mContext, playBackBean, firstLaunchDate);

            SharedPrefs.putPreference(mContext, "is_first_play", Boolean.FALSE);
        }

        boolean hasPlay = (Boolean) SharedPrefs.getPreference(mContext, "has_play_video", Boolean.FALSE);
        if (!hasPlay) {
            long timestamp = (Long) SharedPrefs.getPreference(mContext, "app_launch_time", 0L);
            Appsflyer.trackFirstVideoAfterLaunch(mContext, playBackBean, timestamp);
            SharedPrefs.putPreference(mContext, "has_play_video", Boolean.TRUE);
        }

        Appsflyer.trackPlay(mContext, playBackBean);

        // The interval event uses the previous play's stored time and is skipped on the first
        // play. The current time is then stored for next time.
        long playTime = (Long) SharedPrefs.getPreference(mContext, "video_play_time", 0L);
        if (playTime > 0) {
            Appsflyer.trackPlayInterval(mContext, playTime);
        }
        Date now = new Date();
        SharedPrefs.putPreference(mContext, "video_play_time", now.getTime());
    }

    /**
     * Geography is fetched again with up to 3 retries 3 s apart. A missing update id or a failed
     * list becomes an empty list, so the chain always emits.
     */
    private void checkAppUpdate() {
        GeogModel.getInstance().reset();
        subscribeNetworkTask(GeogModel.getInstance().fetchGeog()
                        .retryWhen(new RetryWithDelay(3, 3000))
                        .flatMap(new Function<GeogBean, ObservableSource<Pair<GeogBean, StaticListResp>>>() {
                            @Override
                            public ObservableSource<Pair<GeogBean, StaticListResp>> apply(final GeogBean geogBean) throws Exception {
                                String contentId = geogBean.getUpdateContentId();
                                if (TextUtils.isEmpty(contentId)) {
                                    return Observable.just(new Pair<>(geogBean, new StaticListResp()));
                                }
                                return new StaticListRepository().getStaticList2(contentId)
                                        .onErrorReturn(new Function<Throwable, StaticListResp>() {
                                            @Override
                                            public StaticListResp apply(Throwable throwable) throws Exception {
                                                return new StaticListResp();
                                            }
                                        })
                                        .map(new Function<StaticListResp, Pair<GeogBean, StaticListResp>>() {
                                            @Override
                                            public Pair<GeogBean, StaticListResp> apply(StaticListResp staticListResp) throws Exception {
                                                return new Pair<>(geogBean, staticListResp);
                                            }
                                        });
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new DefaultObserver<Pair<GeogBean, StaticListResp>>() {
                    @Override
                    public void onSuccess(Pair<GeogBean, StaticListResp> pair) {
                        GeogBean geogBean = pair.first;
                        StaticListResp staticListResp = pair.second;
                        // An update id starting with "sunset" together with an empty list
                        // suppresses the restart.
                        boolean hasSunset = geogBean.getUpdateContentId() != null && geogBean.getUpdateContentId().startsWith("sunset")
                                && (staticListResp.getResults() == null || staticListResp.getResults().isEmpty());
                        // A forced or optional update finishes this activity and restarts from the
                        // bottom activity of the stack.
                        if ((geogBean.isForceUpdate() || geogBean.isOptionalUpdate()) && !hasSunset) {
                            getActivity().finish();
                            List<Activity> activityStack = MyApplication.getActivityStack();
                            if (activityStack != null && !activityStack.isEmpty()) {
                                AppResumeActivity.start(activityStack.get(0), geogBean, staticListResp);
                            }
                        }
                    }
                });
    }

    /**
     * Returns when destroyed, with no SDK, or offline.
     */
    private void startReport() {
        if (isDestroyed || onwardsSdk == null || !NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }

        try {
            ProfileResp profileResp = (ProfileResp) SharedPrefs.getObject(mContext, "profile");
            String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
            // With a stored profile and a session token, the territory is fetched first and the
            // report carries user details. Otherwise it starts without them.
            if (profileResp != null && !TextUtils.isEmpty(sessionToken)) {
                subscribeNetworkTask(GeogModel.getInstance().fetchTerritory().flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String territory) throws Exception {
                        return Observable.just(territory);
                    }
                }), new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String territory) {
                        UserBean userBean = new UserBean();
                        userBean.setSessionToken(sessionToken);
                        userBean.setTerritory(territory);
                        if (profileResp.getContactMessage() != null) {
                            userBean.setUserID(profileResp.getContactMessage().getEmail());
                        }
                        userBean.setSpAccountID(profileResp.getSpAccountID());
                        onwardsSdk.startReport(mContext,
                                playBackBean.getContentId(),
                                playBackBean.getType(),
                                playBackBean.getUrl(),
                                playBackBean.isOnline(),
                                playBackBean.isFree(),
                                userBean,
                                PlayerFragment.this);
                    }
                });
            } else {
                onwardsSdk.startReport(mContext,
                        playBackBean.getContentId(),
                        playBackBean.getType(),
                        playBackBean.getUrl(),
                        playBackBean.isOnline(),
                        playBackBean.isFree(),
                        PlayerFragment.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The Conviva session has its own try, so a reporting failure does not prevent it.
        try {
            ConvivaSessionManager.createSession(playBackBean, isDownloaded);
            AppInitializer.getInstance().trackPlayback(getContext(), playBackBean, programTableBean, "", mPlayerView.getSimpleExoPlayer());
            if (mPlayerView != null && ConvivaSessionManager.getSession() != null) {
                ConvivaSessionManager.getSession().setPlayer(mPlayerView.getPlayer());
            }
            Log.d("PlayerFragmentTAG", "PlayerFragment convivaSet create");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickBackButton() {
        if (this instanceof SeriesPlayerFragment) {
            super.onClickBackButton("Series", "Series", playBackBean);
        } else if (this instanceof MoviePlayerFragment) {
            super.onClickBackButton("Movies", "Movies", playBackBean);
        } else {
            super.onClickBackButton("HBO Live TV", "HBO Live TV", playBackBean);
        }
    }

    /**
     * The advisory image fades during the countdown. The player becomes visible when the fade
     * starts.
     */
    private void showPlayerAfterAdvisory() {
        showDelayCountdown(delayTime, new DetailSection() {
            @Override
            public void onComplete() {
                PlayerFragment.this.mPlayerView.setVisibility(View.VISIBLE);
                Player player = PlayerFragment.this.mPlayerView.getPlayer();
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
            }
        }, this.mAdvisoryImage);
    }

    /**
     * "You May Also Like" takes precedence over the episode list. A list is tracked only when it
     * is visible and has a layout manager and an adapter.
     */
    @Override
    public void refresh() {
        RecyclerView mayAlsoLike = (RecyclerView) mPlayerView.findViewById(hk.hbo.hbogo.R.id.may_also_like_rv);
        RecyclerView episodeRv = (RecyclerView) mPlayerView.episodeView.findViewById(hk.hbo.hbogo.R.id.rv_episode);
        if (mPlayerView.mayAlsoLikeLayout != null
                && mPlayerView.mayAlsoLikeLayout.getVisibility() == View.VISIBLE
                && mayAlsoLike.getLayoutManager() != null
                && mayAlsoLike.getAdapter() != null) {
            ScrollImpressionTracker.trackItemsOffset(mayAlsoLike,
                    "Player_View", "You May Also Like", 0, new ScrollImpressionTracker.ContentItemProvider() {
                        @Override
                        public ContentBean getItem(RecyclerView.Adapter adapter, int position) {
                            return ((RecommendAdapter) adapter).getData().get(position);
                        }
                    });
        } else if (mPlayerView.episodeView != null
                && mPlayerView.episodeView.getVisibility() == View.VISIBLE
                && episodeRv.getLayoutManager() != null
                && episodeRv.getAdapter() != null) {
            ScrollImpressionTracker.trackItemsOffset(episodeRv,
                    "Player_View", "Episode List", 0, new ScrollImpressionTracker.ContentItemProvider() {
                        @Override
                        public ContentBean getItem(RecyclerView.Adapter adapter, int position) {
                            return ((EpisodeAdapter) adapter).getEpisodes().get(position);
                        }
                    });
        }
    }
}
