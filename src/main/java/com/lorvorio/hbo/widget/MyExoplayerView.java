/*
 * Plays one PlayBackBean at a time in an ExoPlayer-backed PlayerView and draws custom controls,
 * gestures and overlays on top of it. preparePlayback picks the main or backup URL and builds a
 * DRM session manager, using either a network license URL or a local license file, plus a media
 * source. initPlayer then releases any old player, builds a new one, attaches listeners and seeks
 * to the saved resume position if asked. Player errors loop back through refreshRunnable or the
 * RefreshUrlListener, with retryCount limiting the attempts and reset once playback is ready.
 * Touches on the view and on middleLayout become control toggles, summed seeks, time-bar
 * scrubbing, brightness changes and pinch zoom. setLayoutState keeps an actual and a displayed
 * layout state that decide which controls, end-credit and recommendation panels show.
 */
package com.lorvorio.hbo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.ConvivaSessionManager;

import app.api.GeogModel;
import app.api.ScrollImpressionTracker;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.lorvorio.hbo.adapter.TrackViewAdapter;
import com.lorvorio.hbo.adapter.detail.RecommendAdapter;
import com.lorvorio.hbo.analytics.eventAction.PlayDurationEventAction;
import com.lorvorio.hbo.analytics.eventAction.PlayEventAction;
import com.lorvorio.hbo.analytics.eventAction.PlayerButtonEventAction;
import com.lorvorio.hbo.analytics.eventAction.PlayerEventAction;
import com.lorvorio.hbo.analytics.eventAction.PlayerGestureEventAction;
import com.lorvorio.hbo.analytics.eventAction.PlayerYouMayAlsoLikeEventAction;
import com.lorvorio.hbo.analytics.eventAction.SubtitleOptionPopUpEventAction;
import com.lorvorio.hbo.analytics.eventAction.YmalEventDispatcher;
import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.PlayDetailsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.bean.response.TrailersAndRecResp;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.common.MyApplication;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;

import io.reactivex.functions.BiFunction;

import listener.EpisodeClickListener;
import listener.OnAnimationListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;

import okhttp3.HttpUrl;

import app.util.DeviceUtils2;
import app.util.DownloadDbUtils;
import app.util.LogUtils;
import app.util.PinchGestureDetector;
import app.util.PlayerControlsOverlay;
import app.util.ScreenUtils;
import app.util.SharedPrefs;
import app.util.StringUtils;

/**
 * Implements View.OnClickListener itself, so every button wired in initViews goes through the
 * single onClick switch. That switch ignores all clicks except the lock overlay while locked.
 */
public class MyExoplayerView extends PlayerView
        implements View.OnClickListener {

    /**
     * Set only at the end of the delayed runnable in setPlayerFullScreen, so it keeps its old
     * value for about 10 ms after the call. The fullscreen button reads it to decide which way to
     * toggle.
     */
    private boolean isFullScreen;
    /**
     * Recomputed for every intercepted touch by comparing X with half the view width. Double tap
     * uses it to pick forward or rewind, and setControlsVisible uses it to show the seek label on
     * that side only.
     */
    private boolean isTouchOnRight;
    private TextView tv_rewind;
    private TextView tv_forward;
    private ImageView iv_light;
    /**
     * Name, type and package passed to Resources.getIdentifier in getBrightnessMax to find the
     * platform's maximum screen brightness value.
     */
    private String brightnessMaxResName = "config_screenBrightnessSettingMaximum";
    private String brightnessMaxResType = "integer";
    private String androidPackageName = "android";
    /**
     * True while the double-tap seek layout is shown. It is assigned before the lock check in
     * setControlsVisible, so it changes even when the views are left alone. seekHandler and
     * performClick read it.
     */
    private boolean controlsVisible;

    /**
     * Filled by onVideoSizeChanged and both start at 0. 0/0f is NaN, which fails every 16:9
     * comparison, so zoom stays off and the zoom button hidden until the first size report.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Assigned in preparePlayback only after a non-empty URL is found. initPlayer,
     * updateQualityVisibility and the middle-layout touch listener dereference it directly, so it
     * must be set before they run.
     */
    private PlayBackBean playBean;

    private TextView tv_rewind_2;
    private TextView tv_forward_2;

    private MyDefaultTimeBar timeBar;

    /**
     * Null whenever nothing is prepared. The public getters return -1 for position and 0 for
     * duration in that case.
     */
    private DedupListenerPlayer player;

    /**
     * Keeps the screen awake during playback, retries after errors, sends each new HLS master
     * playlist to videoUrlSubject and refreshes both track pickers when tracks change.
     */
    private final class PlayerEventListener implements Player.EventListener {

        @Override
        public void onLoadingChanged(boolean isPlaying) {

        }

        /**
         * Holds the wake lock while play is requested and the stream has not ended, and releases
         * it on pause or at the end. Reaching ready clears retryCount, so each successful recovery
         * gets a fresh retry budget.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // 4: ended, 3: ready
            if(playWhenReady && playbackState != 4){
                if(playbackState == 3){
                    retryCount = 0;
                }
                acquireWakeLock();
            }else{
                releaseWakeLock();
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        /**
         * Live content asks the RefreshUrlListener for a new URL after 5 s, for retryCount values
         * 0 through 6, which is seven attempts; with no listener nothing is retried. Other content
         * gets three rebuilds of the player, 5 s apart. A null playBean skips both branches.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            LogUtils.debugWithTag("PlayerManager", "View onPlayerError() called with: error = ["+error+"]");
            if(playBean != null && playBean.isHboLive()){
                if(refreshUrlListener == null || retryCount > 6){
                    return;
                }
                retryCount ++;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(refreshUrlListener != null){
                            refreshUrlListener.onRefreshUrl();
                        }
                    }
                }, 5000);
            }else if(playBean != null && retryCount < 3){
                // Saving the position into the bean lets the rebuilt player resume there through
                // resumeFromLast. At position 0 the bean keeps its earlier value.
                if(player != null && player.getCurrentPosition() > 0){
                    long seek = player.getCurrentPosition();
                    playBean.setLastContinueWatchTime(seek);
                    LogUtils.debugWithTag("PlayerManager", "error and seek current position : "+seek);
                }
                // The count also picks the URL: with a backup URL set, retryCount 1 makes
                // preparePlayback use the backup and 2 goes back to the main URL. releasePlayer
                // removes any queued refreshRunnable, so the post after it is the only one
                // pending.
                retryCount ++;
                releasePlayer();
                postDelayed(refreshRunnable, 5000);
            }
        }

        /**
         * Only HLS manifests are forwarded. The identity check stops the same playlist object from
         * being sent again on every timeline change, so combineLatest downstream runs once per new
         * playlist.
         */
        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            if(manifest == null){
                return;
            }
            HlsMasterPlaylist hlsPlaylist;
            if(manifest instanceof com.google.android.exoplayer2.source.hls.HlsManifest){
                com.google.android.exoplayer2.source.hls.HlsManifest hlsManifest = (com.google.android.exoplayer2.source.hls.HlsManifest) manifest;
                hlsPlaylist=hlsManifest.masterPlaylist;
                if(hlsPlaylist != videoUrlSubject.getValue()){
                    videoUrlSubject.onNext(hlsPlaylist);
                }
            }else if(manifest instanceof com.google.android.exoplayer2.source.dash.manifest.DashManifest){
                com.google.android.exoplayer2.source.dash.manifest.DashManifest dashPlaylist = (com.google.android.exoplayer2.source.dash.manifest.DashManifest) manifest;
            }
        }

        /**
         * Both pickers read the shared trackSelector, so they are redrawn from the new selection
         * each time the player's tracks change.
         */
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            languageSelectView.refreshTracks();
            qualitySelectView.setChoicesUI(selectedResolution);
        }
    }

    /**
     * Pending seek in milliseconds built up by accumulateSeek: positive means forward, negative
     * means rewind. seekHandler applies it and sets it back to zero.
     */
    private long seekOffset;
    /**
     * Fires 1 s after the last accumulateSeek call, so a burst of taps becomes a single seek. For
     * example, three forward taps of 15 s within a second give seekOffset 45000 and one
     * fastForward(45000).
     */
    private Handler seekHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if(seekOffset > 0){
                fastForward(seekOffset);
            }else if(seekOffset < 0){
                rewind(-seekOffset);
            }
            seekOffset = 0;
            updateSeekOverlay();
            // Hides the controller after the seek only while the double-tap layout is up, which
            // ends that double-tap session.
            if(controlsVisible){
                hideController();
            }
        }
    };

    /**
     * Set by a play, forward or rewind click and cleared on the next main-loop pass. While it is
     * true, setLayoutState draws states 3 and 4 the same as state 0.
     */
    private boolean layoutLocked;

    /**
     * Applies only while the end layout or the recommendation list is on screen, that is displayed
     * state 3 or 4.
     */
    private void suppressLayoutChanges() {
        if (displayLayoutState >= 3) {
            layoutLocked = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    layoutLocked = false;
                }
            });
        }
    }

    /**
     * Holds the latest HLS master playlist. As a BehaviorSubject it hands that value to
     * combineLatest and lets refreshRunnable send it again after a restart.
     */
    private final io.reactivex.subjects.BehaviorSubject<HlsMasterPlaylist> videoUrlSubject = io.reactivex.subjects.BehaviorSubject.create();

    /**
     * Restarts playback of the current bean, preferring the external URL refresh when a listener
     * is set. It then sends the last playlist again so the subtitle pipeline runs for the new
     * session.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if(playBean != null){
                if(refreshUrlListener != null){
                    refreshUrlListener.onRefreshUrl();
                }else{
                    startPlayback(playBean);
                }
                if(videoUrlSubject.getValue() != null){
                    videoUrlSubject.onNext(videoUrlSubject.getValue());
                }
            }
        }
    };

    /**
     * Clearing the field pairs with the null check in acquireWakeLock, so at most one lock is held
     * through this field and each release drops it.
     */
    private void releaseWakeLock() {
        if (wakeLock != null){
            wakeLock.release();
            wakeLock = null;
        }
    }

    private PowerManager.WakeLock wakeLock;

    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        if(wakeLock == null){
            PowerManager p = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, and ON_AFTER_RELEASE
            // keeps it on a little longer after release. The lock is acquired with no timeout and
            // is held until releaseWakeLock.
            wakeLock = p.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "cn");
            wakeLock.acquire();
        }
    }

    /**
     * Shared by onTouchEvent and the middle-layout listener, and consulted first for non-live
     * content. When it consumes an event, the long-press seek hint is hidden and no other gesture
     * runs.
     */
    private PinchGestureDetector gestureHelper = new PinchGestureDetector();
    private PinchGestureDetector.ZoomListener gestureListener = new PinchGestureDetector.ZoomListener() {
        @Override
        public void zoomIn() {
            setZoomMode(true, true);
        }

        @Override
        public void zoomOut() {
            setZoomMode(false, true);
        }
    };
    private PlayerStateListener playerStateListener;
    private VideoQualitySelectView qualitySelectView;
    private LanguageSelectView languageSelectView;
    private HboLiveSubtitleView liveSubtitleView;
    /**
     * Height in pixels of the video track last reported downstream, starting at 0.
     * onDownstreamFormatChanged keeps it in sync so the quality picker marks the track ABR
     * actually chose.
     */
    private int selectedResolution;

    private View rewindLayout;
    private View forwardButton;
    private View rewindButton;

    private TextView positionText;
    private TextView durationText;

    private LottieAnimationView pauseButton;
    private LottieAnimationView playButton;
    private LottieAnimationView lockButton;
    private LottieAnimationView unlockButton;

    /**
     * One animation instance shared by all four seek labels.
     */
    private Animation numberBounceAnimation;

    /**
     * Remembered from the last preparePlayback so that startPlayback, which refreshRunnable uses
     * for retries, rebuilds with the same options.
     */
    private boolean playWhenReady = true;
    private boolean resumeFromLast = true;

    public EpisodeView episodeView;

    private View lockLayout;

    private TextView lockText;

    public ImageView zoomButton;

    /**
     * Step size of one forward or rewind tap, in seconds. updateSeekOverlay shows it as the
     * default label text.
     */
    private int seekStepSeconds = 15;

    private PlayerControlsOverlay playerLayoutHelper;
    private View topLayout;
    private View middleLayout;
    private View bottomButtonsLayout;
    private View slideToSeekView;
    public View mayAlsoLikeLayout;
    private View endLayout;
    private VerticalSeekBar sb_light;
    public LinearLayout episodeButtonLayout;
    public LinearLayout qualityButtonLayout;
    public LinearLayout lockButtonLayout;
    public LinearLayout subtitleButtonLayout;
    public LinearLayout nextEpisodeLayout;
    private View blackOverlay;
    private OnAnimationListener animationListener;
    /**
     * Set in preparePlayback when a download task exists and its local license file has content.
     * It selects the local DRM path and hides the quality button.
     */
    private boolean isDownloaded;
    /**
     * Wall-clock time in ms when preparePlayback last ran, retries included. getStartTimestemp
     * measures elapsed time from it for the quartile events.
     */
    private long playStartTime;

    /**
     * Called from the constructor after episodeView is added, so the subtitle, picker and black
     * overlay views added here come later in the child order. It must run before
     * setupTouchListeners, which uses views found here.
     */
    private void initViews(){
        playerLayoutHelper = new PlayerControlsOverlay();

        topLayout = findViewById(R.id.player_top_layout);
        middleLayout = findViewById(R.id.layout_middle);
        bottomButtonsLayout = findViewById(R.id.layout_bottom_buttons);
        slideToSeekView = findViewById(R.id.slide_to_seek);

        // On tablets the slide-to-seek hint is moved down 10 dp.
        if(DeviceUtils2.isPad()) {
            slideToSeekView.setTranslationY(DeviceUtils2.dp2px(getContext(), 10));
        }
        mayAlsoLikeLayout = findViewById(R.id.may_also_like_layout);
        youMayAlsoLikeSmall = findViewById(R.id.you_may_also_like_small);
        youMayAlsoLikeSmall.setOnClickListener(this);
        endLayout = findViewById(R.id.end_layout);

        iv_light = findViewById(R.id.iv_light);
        sb_light = findViewById(R.id.sb_light);

        qualityButtonLayout = findViewById(R.id.iv_quality);
        // Listeners go on the inner views, and onClick switches on those inner IDs, not on the
        // outer layouts.
        qualityButtonLayout.findViewById(R.id.iv_quality_inside).setOnClickListener(this);

        timeBar = findViewById(R.id.exo_progress);

        subtitleButtonLayout = findViewById(R.id.iv_subtitle);
        subtitleButtonLayout.findViewById(R.id.iv_subtitle_inside).setOnClickListener(this);

        nextEpisodeLayout = findViewById(R.id.iv_next_episode);

        forwardButton = findViewById(R.id.iv_forward);
        forwardButton.setOnClickListener(this);
        rewindButton = findViewById(R.id.iv_rewind);
        rewindButton.setOnClickListener(this);

        rewindLayout = findViewById(R.id.layout_rewind);

        episodeButtonLayout = findViewById(R.id.iv_episode);
        episodeButtonLayout.findViewById(R.id.iv_episode_inside).setOnClickListener(this);

        lockButtonLayout = findViewById(R.id.iv_lock);
        lockButtonLayout.findViewById(R.id.iv_lock_inside).setOnClickListener(this);

        tv_rewind = findViewById(R.id.tv_rewind);
        tv_rewind_2 = findViewById(R.id.tv_rewind2);
        tv_forward = findViewById(R.id.tv_forward);
        tv_forward_2 = findViewById(R.id.tv_forward2);

        playButton = findViewById(R.id.exo_play);
        playButton.setOnClickListener(this);
        zoomButton = findViewById(R.id.iv_zoom);
        zoomButton.setOnClickListener(this);

        pauseButton = findViewById(R.id.exo_pause);
        pauseButton.setOnClickListener(this);

        // Once the pause animation loads, both play and pause are moved to their last frame so
        // they show the finished icon rather than the start of the animation.
        pauseButton.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                playButton.setFrame((int) playButton.getMaxFrame());
                pauseButton.setFrame((int) pauseButton.getMaxFrame());
            }
        });

        lockLayout = findViewById(R.id.lock_layout);

        lockButton = findViewById(R.id.exo_lock);
        lockText = findViewById(R.id.exo_lock_textview);
        unlockButton = findViewById(R.id.exo_unlock);

        // When the lock animation finishes, the lock button switches into hold-to-unlock mode.
        lockButton.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setupUnlockListener();
            }
        });
        lockLayout.setOnClickListener(this);

        // One builder and formatter reused by every progress tick below.
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        durationText = findViewById(R.id.exo_duration);
        positionText = findViewById(R.id.exo_position1);
        PlayerControlView playerControlView = findViewById(R.id.exo_controller);
        playerControlView.setProgressUpdateListener(new PlayerControlView.ProgressUpdateListener() {
            @Override
            public void onProgressUpdate(long position, long bufferedPosition) {
                // Remaining time is shown as a negative value, position minus duration. For
                // example, 30000 ms into a 90000 ms video gives -60000. It falls back to 0 before
                // playback starts or while the duration is unknown or not positive.
                long timeLeft = position <= 0 ? 0 : getDuration() > 0 ? position - getDuration() : 0;
                durationText.setText(StringUtils.formatTime(formatBuilder, formatter, timeLeft));
                positionText.setText(StringUtils.formatTime(formatBuilder, formatter, position <= 0 ? 0 : position));
            }
        });
        // Added as a child view; the combineLatest subscriber below starts or stops it.
        liveSubtitleView = new HboLiveSubtitleView(getContext());
        addView(liveSubtitleView);

        final io.reactivex.subjects.BehaviorSubject<String> subtitleUrlSubject = io.reactivex.subjects.BehaviorSubject.create();
        // The language and quality pickers share this view's trackSelector, so a choice made in
        // either applies directly to the current player.
        languageSelectView = new LanguageSelectView(getContext(), trackSelector,
                new LanguageSelectView.LanguageSelectListener() {
                });
        addView(languageSelectView);
        languageSelectView.hide();

        qualitySelectView = new VideoQualitySelectView(getContext(), trackSelector, selectedResolution);
        addView(qualitySelectView);
        qualitySelectView.hide();

        // Pairs each HLS playlist with a subtitle locale. The combining function runs on an IO
        // thread, and onNext runs on the main thread, where the subtitle view is touched.
        Observable.combineLatest(videoUrlSubject, subtitleUrlSubject,
                new BiFunction<HlsMasterPlaylist, String, Pair<Boolean, HttpUrl>>() {
                    @Override
                    public Pair<Boolean, HttpUrl> apply(HlsMasterPlaylist playlist,
                                                        String localeId) throws Exception {
                        HttpUrl.parse(playlist.baseUri);
                        return Pair.create(Boolean.FALSE, null);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Pair<Boolean, HttpUrl>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Pair<Boolean, HttpUrl> pair) {
                        // Starts live subtitles only when the pair's flag is true and a player
                        // exists; any other result stops them.
                        if(pair.first && player != null){
                            HttpUrl livePlaylistUrl = pair.second;
                            liveSubtitleView.start(player, livePlaylistUrl);
                        }else{
                            liveSubtitleView.stop();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // setVisibility keeps this overlay VISIBLE exactly when this view is GONE.
        this.blackOverlay = new View(getContext());
        this.blackOverlay.setBackgroundColor(getResources().getColor(R.color.colorBlack2));
        addView(this.blackOverlay);

        // setSecure keeps the video out of screenshots and off non-secure displays. The Z-order
        // calls run here in the constructor, before the surface's window is attached, which is
        // when such calls take effect.
        View sv = getVideoSurfaceView();
        if(sv instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) sv;
            surfaceView.setSecure(true);
            surfaceView.setZOrderOnTop(true);
            surfaceView.setZOrderMediaOverlay(true);
        }
    }

    /**
     * Posted on ACTION_DOWN in onTouchEvent with the system long-press timeout. Unless
     * hideSlideToSeek removes it first, it enters long-press seek mode: it shows the hint and
     * hides the controls so later moves scrub the time bar.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            isLongPressSeeking = true;
            slideToSeekView.setVisibility(VISIBLE);
            setControlsVisible(false);
            hideController();
        }
    };

    /**
     * Created once and handed to every new player and to both pickers, so track parameters set on
     * it carry over when the player is rebuilt.
     */
    private DefaultTrackSelector trackSelector = new DefaultTrackSelector();

    private PlayerEventListener playerEventListener = new PlayerEventListener();

    /**
     * Counts clicks for performClick's single/double click decision; the runnable that resolves
     * them sets it back to 0.
     */
    private int clickCount = 0;
    private Handler clickHandler = new Handler(Looper.getMainLooper());

    /**
     * Built by setupPlaybackSource; initPlayer throws if it is still null.
     */
    private MediaSource mediaSource;

    public interface RecommendClickListener {
        void onRecommendClick(ContentBean bean);
    }

    public interface RefreshUrlListener {
        void onRefreshUrl();
    }

    /**
     * When set, live error retries and refreshRunnable hand off to it instead of restarting
     * playback directly.
     */
    private RefreshUrlListener refreshUrlListener;

    public void setRefreshUrlListener(RefreshUrlListener refreshUrlListener) {
        this.refreshUrlListener = refreshUrlListener;
    }

    public interface EndCreditListener {
        void onEndCreditShowing(boolean showing);
    }

    private EndCreditListener endCreditListener;

    /**
     * Called when a scheduled playback position is reached, with the bean current at that moment.
     * Delivery is on the looper of the thread that scheduled it, because each message gets a new
     * Handler().
     */
    public static interface PositionCallback {
        void onPositionReached(PlayBackBean bean);
    }

    /**
     * Precondition: setupPlaybackSource has built mediaSource and playBean is set. It releases any
     * previous player with its messages and timers, builds a new one on the shared selector,
     * attaches the UI, listeners and analytics, prepares the source, then applies play-when-ready
     * and the resume seek.
     */
    private void initPlayer(boolean playWhenReady, boolean resumeFromLast, final PlayBackBean bean) {
        if (trackSelector == null || mediaSource == null) {
            throw new RuntimeException("Player Empty, please initMediaSource");
        }

        releasePlayer();

        // Minimum and maximum buffer are both 50 s, and 5 s must be buffered before playback
        // starts or resumes after a rebuffer.
        player = new DedupListenerPlayer(new SimpleExoPlayer.Builder(getContext())
                .setTrackSelector(trackSelector)
                .setLoadControl(new com.google.android.exoplayer2.DefaultLoadControl.Builder().setBufferDurationsMs(50000, 50000, 5000, 5000).build())
        );
        View surfaceView = getVideoSurfaceView();
        if(surfaceView instanceof SurfaceView) {
            ((SurfaceView) surfaceView).setSecure(true);
        }

        // Captions draw as white text with no background or window colour, using edge type 1 in
        // black.
        this.getSubtitleView().setStyle(new com.google.android.exoplayer2.ui.CaptionStyleCompat(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, 1, Color.BLACK, null));
        // Reads the field, while the resume logic below reads the argument; preparePlayback sets
        // both to the same bean.
        playerLayoutHelper.attach(MyExoplayerView.this, player, playBean.isHboLive());
        // The same listener instance is reused for each player; releasePlayer removes it before
        // releasing the player.
        player.addListener(playerEventListener);

        player.addAnalyticsListener(new com.google.android.exoplayer2.analytics.AnalyticsListener() {
            @Override
            public void onSeekProcessed(EventTime eventTime) {
                try {
                    ConvivaSessionManager.sendCustomEvent("Conviva.playback_seek_ended");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownstreamFormatChanged(EventTime eventTime, MediaLoadData mediaLoadData) {
                if (mediaLoadData != null && mediaLoadData.trackFormat != null) {
                    // If ABR moves to a track of a different height, the picker follows. For
                    // example, a switch from 720 to 1080 sets selectedResolution to 1080. Heights
                    // of 0 or below, such as formats with no height, are ignored.
                    int lastSelectedResolution = selectedResolution;
                    int resolution = mediaLoadData.trackFormat.height;
                    //If ABR switched quality by itself, sync the selected quality
                    if (lastSelectedResolution != resolution && resolution > 0) {
                        selectedResolution = resolution;
                        qualitySelectView.setChoicesUI(selectedResolution);
                    }

                    // Stored for every downstream format, because this comes before the container
                    // filter below.
                    int bitrate = mediaLoadData.trackFormat.bitrate;
                    SharedPrefs.putPreference(MyApplication.getAppContext(), "bitrate", bitrate);
                    //only report video tracks
                    // Progressive media names no container type.
                    String container = mediaLoadData.trackFormat.containerMimeType;
                    // Reports only containers whose type names video, or mpeg containers above 100
                    // kbps. Bitrate goes out in kbps, so 2500000 becomes 2500. When a format has a
                    // bitrate but no frame rate, 25 is reported.
                    if (container != null && (container.contains("video")
                            || (container.contains("mpeg") && bitrate > 100000))) {
                        double fps = mediaLoadData.trackFormat.frameRate;
                        try {
                            ConvivaSessionManager.sendCustomEvent("Conviva.playback_bitrate", bitrate / 1000);
                            ConvivaSessionManager.sendCustomEvent("Conviva.playback_frame_rate",
                                    bitrate > 0 && fps <= 0 ? 25 : (int) fps);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // The size feeds updateQualityVisibility and the 16:9 check in setZoomMode.
            @Override
            public void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                videoWidth = width;
                videoHeight = height;
                updateQualityVisibility();
                try {
                    ConvivaSessionManager.sendCustomEvent("Conviva.playback_resolution", width, height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each new player asks for fit mode (resize mode 0) on its first frame, subject to
            // setZoomMode's preference and aspect checks.
            @Override
            public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
                setZoomMode(true, true);
            }
        });
        setPlayer(player);

        // Prepares with the position and state reset flags given; the resume seek below then sets
        // the start point.
        player.prepare(mediaSource, true, false);
        player.setPlayWhenReady(playWhenReady);

        // Resume is skipped near the end: with less than 30 s left after the saved position,
        // playback starts at 0. For example, a duration of 3600000 and a saved 3580000 leave
        // 20000, so it restarts at 0, while a saved 1800000 resumes there.
        if(resumeFromLast){
            long resumePosition = bean.getLastContinueWatchTime();

            if(bean.getDuration() - bean.getLastContinueWatchTime() < 30*1000) {
                resumePosition = 0;
            }

            player.seekTo(resumePosition);
            try {
                ConvivaSessionManager.reportSeekStarted((int)resumePosition);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Clamps at 0 and goes through seekTo so the seek start is reported. The gesture event is sent
     * when the double-tap layout is showing, and the plain player event when that layout is GONE.
     */
    private void rewind(long millis) {
        if(player == null){
            return;
        }
        long targetPosition = player.getCurrentPosition()-millis;
        if(targetPosition < 0) {
            targetPosition = 0;
        }
        seekTo(targetPosition);
        if(findViewById(R.id.layout_double_click).getVisibility() == GONE) {
            new PlayerEventAction(playBean, "Rewind").sendEvents();
        }else{
            new PlayerGestureEventAction(playBean, "Rewind").sendEvents();
        }
    }

    /**
     * Clamps to the player's duration. When the duration is unknown and negative, the target
     * becomes that negative value and seekTo ignores it.
     */
    private void fastForward(long millis) {
        if(player == null){
            return;
        }
        long targetPosition = player.getCurrentPosition()+millis;
        if(targetPosition > player.getDuration()){
            targetPosition = player.getDuration();
        }
        seekTo(targetPosition);
        if(findViewById(R.id.layout_double_click).getVisibility() == GONE) {
            new PlayerEventAction(playBean, "FastForward").sendEvents();
        }else{
            new PlayerGestureEventAction(playBean, "FastForward").sendEvents();
        }
    }

    private long lastSeekTime;

    /**
     * Resets all four labels to the step size, then writes the running total in whole seconds on
     * the active side; for example, seekOffset -30000 shows "30s" on both rewind labels. Called
     * again with seekOffset 0 after the seek, it restores the defaults without animating.
     */
    private void updateSeekOverlay() {
        if(seekOffset > 0){
            tv_forward.startAnimation(numberBounceAnimation);
            tv_forward_2.startAnimation(numberBounceAnimation);
        }else if(seekOffset < 0){
            tv_rewind.startAnimation(numberBounceAnimation);
            tv_rewind_2.startAnimation(numberBounceAnimation);
        }
        tv_rewind.setText((seekStepSeconds)+"s");
        tv_rewind_2.setText((seekStepSeconds)+"s");
        tv_forward.setText((seekStepSeconds)+"s");
        tv_forward_2.setText((seekStepSeconds)+"s");
        if(seekOffset > 0){
            tv_forward.setText(seekOffset/1000+"s");
            tv_forward_2.setText(seekOffset/1000+"s");
        }else if(seekOffset < 0){
            tv_rewind.setText(-seekOffset/1000+"s");
            tv_rewind_2.setText(-seekOffset/1000+"s");
        }
    }

    /**
     * Takes signed seconds. Taps more than 1 s apart start a new total, and closer ones add to it;
     * each call restarts the 1 s timer. A forward 15 then a rewind 15 within a second sum to 0, so
     * no seek happens.
     */
    private void accumulateSeek(long sec) {
        if(System.currentTimeMillis() - lastSeekTime > 1000){
            seekOffset = 0;
        }
        lastSeekTime = System.currentTimeMillis();
        seekOffset += sec * 1000;

        seekHandler.removeMessages(seekMessageId);
        seekHandler.sendEmptyMessageDelayed(seekMessageId, 1000);
        updateSeekOverlay();
    }

    /**
     * visible=true shows the double-tap seek layout and hides the top, bottom and middle layers;
     * false does the reverse. While locked only the flag changes.
     */
    private void setControlsVisible(boolean visible){
        controlsVisible = visible;
        if(isLocked()) {
            LogUtils.debugWithTag("PlayerManager", "isLock");
            return;
        }
        findViewById(R.id.layout_double_click).setVisibility(visible ? VISIBLE : GONE);
        topLayout.setVisibility(visible ? GONE : VISIBLE);
        findViewById(R.id.layout_bottom).setVisibility(visible ? GONE : VISIBLE);
        middleLayout.setVisibility(visible ? GONE : VISIBLE);
        if(visible) {
            // A pending total in the opposite direction to the tapped side is dropped. For
            // example, after rewinding 30 s, a double tap on the right starts counting from 0.
            if(isTouchOnRight && seekOffset < 0 || !isTouchOnRight && seekOffset > 0){
                seekOffset = 0;
            }
            // Only the label on the tapped side is shown; INVISIBLE keeps the space of the other
            // one.
            View rewindLayout = findViewById(R.id.layout_rewind2);
            rewindLayout.setVisibility(isTouchOnRight ? INVISIBLE : VISIBLE);
            View forwardLayout = findViewById(R.id.layout_forward2);
            forwardLayout.setVisibility(isTouchOnRight ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Message code used only for seekHandler's delayed seek, so removeMessages cancels just that
     * message.
     */
    private int seekMessageId = 4311;

    public void setEpisodeClickListener(BaseQuickAdapter.OnItemClickListener listener, EpisodeClickListener episodeClickListener){
        episodeView.setListeners(listener, episodeClickListener);
    }

    /**
     * Runs after the lock animation ends. It hides the controller if the actual layout is normal,
     * then makes the lock button hold-to-unlock. Holding at least 3 s and releasing unlocks;
     * releasing sooner hides the unlock progress animation again. The Unlock event is sent on
     * every press.
     */
    private void setupUnlockListener() {
        if(actualLayoutState == 0) {
            hideController();
        }
        lockText.setVisibility(VISIBLE);
        lockButton.setImageResource(R.mipmap.hold_to_unlock);
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        lastLockTouchTime = System.currentTimeMillis();
                        unlockButton.setVisibility(VISIBLE);
                        unlockButton.setFrame(0);
                        unlockButton.playAnimation();
                        new PlayerEventAction(playBean, "Unlock").sendEvents();
                        return true;
                    case MotionEvent.ACTION_UP:
                        if(System.currentTimeMillis() - lastLockTouchTime < 3000){
                            unlockButton.setVisibility(GONE);
                        }else if(v.getId() == R.id.exo_lock){
                            setLocked(false);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        };
        lockButton.setOnTouchListener(listener);
    }

    /**
     * Sets up the brightness bar and the middle layer's touch handling. It uses sb_light and
     * middleLayout, so it must run after initViews.
     */
    private void setupTouchListeners(){
        sb_light.setMax(100);
        sb_light.setProgress(getScreenBrightnessPercent(getContext()));
        sb_light.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes only the top activity window's brightness as a 0..1 fraction, leaving
                // the system setting alone; progress 40 becomes 0.4.
                BaseActivity activity = MyApplication.getTopActivity();
                Window window = activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.screenBrightness = progress/100.0f;
                window.setAttributes(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Returns false so the bar still handles the touch; the brightness event is sent on
        // release.
        sb_light.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP){
                new PlayerEventAction(playBean, "Screen Brightness").sendEvents();
            }
            return false;
        });
        // Splits touches on the middle layer between gestures. Pinch goes to zoom, and touches
        // during a long-press seek go to onTouchEvent. Quick taps go to handleTapSeek, and
        // vertical drags on the left strip go to the brightness bar.
        middleLayout.setOnTouchListener(new View.OnTouchListener() {
            private float touchX;
            private float touchY;
            private Rect viewRect = new Rect();
            private long touchTime;
            private float brightnessStart;
            private boolean touchOnBrightness;
            private boolean hasDragged;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Pinch is checked only for non-live content and never during a long-press seek.
                if(!playBean.isHboLive() && !isLongPressSeeking && gestureHelper.handleTouch(event, gestureListener)){
                    hideSlideToSeek();
                    return true;
                }

                if(isLongPressSeeking) {
                    return onTouchEvent(event);
                }

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        hasDragged = false;
                        sb_light.getHitRect(viewRect);
                        // Turns the bar's progress into the thumb's Y offset from the top of its
                        // hit rect; height 300 with progress 40 gives 180. Later drag distances
                        // are added to this value so the thumb follows the finger.
                        brightnessStart = viewRect.height()*(1 - sb_light.getProgress()/100.0f);
                        touchX = event.getX();
                        touchY = event.getY();
                        touchTime = System.currentTimeMillis();
                        // The brightness strip is the left sixth of the width, minus the top and
                        // bottom sixths. On a 1200×600 layout that means x below 200 and y between
                        // 100 and 500.
                        touchOnBrightness = touchX < middleLayout.getWidth()/6.0f && touchY > middleLayout.getHeight()/6.0f && touchY < middleLayout.getHeight() * 5.0f / 6.0f;
                        // Presses outside the strip go to onTouchEvent, which starts the
                        // long-press seek timer.
                        if(!touchOnBrightness){
                            onTouchEvent(event);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        hideSlideToSeek();
                        // A release under 150 ms after the press counts as a tap and goes to
                        // handleTapSeek with its side. A longer release sends the brightness
                        // event, whether or not the touch was on the strip, and falls through so
                        // the bar gets the ACTION_UP.
                        if(System.currentTimeMillis() - touchTime < 150){
                            boolean isOnRight = touchX > middleLayout.getWidth()/2.0f;
                            handleTapSeek(isOnRight);
                            return true;
                        }
                        new PlayerEventAction(playBean, "Screen Brightness").sendEvents();
                        // fall through: the release also updates the brightness bar
                    default:
                        // A drag counts only after more than 10 px of vertical movement, 15 px on
                        // tablets, and then stays counted for the rest of the gesture.
                        hasDragged |= Math.abs(event.getY() - touchY) > (DeviceUtils2.isPad() ? 15 : 10);
                        // Builds a synthetic event at the bar's horizontal centre, placed at the
                        // starting thumb Y plus the vertical drag and clamped to the bar's height;
                        // a start of 180 with a drag of -50 gives 130.
                        float targetY = event.getY()-touchY+brightnessStart;
                        float targetX = viewRect.width()/2.0f;
                        if(targetY < 0){
                            targetY = 0;
                        }else if(targetY > viewRect.height()){
                            targetY = viewRect.height();
                        }
                        MotionEvent newEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                                event.getAction(), targetX, targetY, event.getMetaState());
                        // Only drags that began on the strip reach the bar; all other moves return
                        // false.
                        if (touchOnBrightness && hasDragged){
                            return sb_light.onTouchEvent(newEvent);
                        }
                        return false;
                }
            }
        });
    }

    /**
     * Window brightness 0.6 gives 60. A negative window value means the system setting applies,
     * and it is scaled by the platform maximum, so 128 of 255 gives 50. A missing setting reads as
     * 125.
     */
    private int getScreenBrightnessPercent(Context context) {
        float screenBrightness = MyApplication.getTopActivity().getWindow().getAttributes().screenBrightness;
        if (screenBrightness >= 0) {
            return (int) (screenBrightness * 100);
        }
        // A negative window brightness means the system brightness applies
        return (int) (Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125)
                / getBrightnessMax() * 100);
    }

    /**
     * Looks up the platform's brightness maximum by resource name. It falls back to 255 when the
     * resource is absent (id 0) or the lookup throws. Returning float keeps the division in
     * getScreenBrightnessPercent from being integer division.
     */
    private float getBrightnessMax() {
        try {
            Resources system = Resources.getSystem();
            int resId = system.getIdentifier(brightnessMaxResName, brightnessMaxResType, androidPackageName);
            if (resId != 0) {
                return system.getInteger(resId);
            }
        } catch (Exception e) {
        }
        return 255;
    }

    /**
     * Resets the layout and cancels all seven position messages, the 120 s watch event and any
     * queued refreshRunnable. It then drops the wake lock and releases and detaches the player.
     * Each step checks for null, so calling it again does no harm.
     */
    public void releasePlayer() {
        // Must come before the player is nulled, because setYouMayAlsoLikeVisibility returns early
        // without a player.
        setYouMayAlsoLikeVisibility(false);
        eventTracker.reset();

        if(callbackMessageA != null) {
            callbackMessageA.cancel();
        }
        if(callbackMessageB != null) {
            callbackMessageB.cancel();
        }
        if(callbackMessageC != null) {
            callbackMessageC.cancel();
        }
        if(callbackMessageD != null) {
            callbackMessageD.cancel();
        }
        if (quarterMessage25 != null) {
            quarterMessage25.cancel();
        }
        if (quarterMessage50 != null) {
            quarterMessage50.cancel();
        }
        if (quarterMessage75 != null) {
            quarterMessage75.cancel();
        }

        cancelDurationEvent();

        removeCallbacks(refreshRunnable);
        releaseWakeLock();
        if(player != null) {
            player.removeListener(playerEventListener);
            player.release();
            player = null;
            setPlayer(null);
        }
        // A pending summed seek is dropped rather than applied to the next player.
        seekHandler.removeMessages(seekMessageId);
    }

    public void setEpisodes(SeriesDetailResp resp, String seriesId) {
        if(episodeView != null) {
            episodeView.setSeriesDetail(resp, seriesId);
        }
    }

    public void showAndPlay() {
        setVisibility(VISIBLE);
        if(player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * For live content, resuming jumps to the default position, the live edge, instead of
     * continuing where it paused.
     */
    public void resumePlayer(){
        if(animationListener != null) {
            animationListener.onPlaybackResumed();
        }
        if(player != null) {
            player.setPlayWhenReady(true);
            if(playBean != null && playBean.isHboLive()){
                player.seekToDefaultPosition();
            }
        }
        pauseButton.playAnimation();
    }

    public void pausePlayer(){
        if(animationListener != null) {
            animationListener.onPlayerPaused();
        }
        if(player != null) {
            player.setPlayWhenReady(false);
        }
        playButton.playAnimation();
    }

    /**
     * Hides the view and its panels and pauses without releasing, so showAndPlay can continue with
     * the same player.
     */
    public void hidePlayer() {
        setVisibility(GONE);
        languageSelectView.hide();
        qualitySelectView.hide();
        episodeView.hide();
        if(player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void resetSubviews() {
        if(qualitySelectView != null ) {
            qualitySelectView.hide();
        }
        if(languageSelectView != null ) {
            languageSelectView.hide();
        }
        if(liveSubtitleView != null) {
            liveSubtitleView.stop();
        }

        if(episodeView != null) {
            episodeView.hide();
        }
    }

    @Deprecated
    public View[] getAdOverlayViews() {
        return new View[0];
    }

    /**
     * Returns -1 when no player exists, so callers can tell "no player" apart from position 0.
     */
    public long getCurrentPosition() {
        if(player == null){
            return -1;
        }
        return player.getCurrentPosition();
    }

    /**
     * Returns 0 without a player; with one, an unknown duration comes back as the player's
     * negative unset value.
     */
    public long getDuration() {
        if(player == null){
            return 0;
        }
        return player.getDuration();
    }

    public int getPlayerSessionId() {
        return player.getAudioSessionId();
    }

    public boolean getPlayerWhenReady() {
        return player != null && player.getPlayWhenReady();
    }

    /**
     * Returns null when nothing is prepared.
     */
    public SimpleExoPlayer getSimpleExoPlayer() {
        return player;
    }

    /**
     * Milliseconds since the last preparePlayback, so a retry restarts this count; 0 before any
     * playback.
     */
    public long getStartTimestemp() {
        if(playStartTime > 0){
            return System.currentTimeMillis() - playStartTime;
        }else{
            return 0L;
        }
    }

    /**
     * Ends long-press seek mode and cancels a pending long press, so any path that calls it also
     * stops a long press from starting.
     */
    private void hideSlideToSeek(){
        isLongPressSeeking = false;
        removeCallbacks(longPressRunnable);
        slideToSeekView.setVisibility(GONE);
    }

    /**
     * Hiding the quality button, because the preference is off or the content is downloaded or
     * live, also resets the saved track choice to auto.
     */
    public void updateQualityVisibility() {
        //handle quality button visibility;
        boolean setting = (Boolean) SharedPrefs.getPreference(getContext(), "is_show_video_quality", true);
        if(setting && !isDownloaded && !playBean.isHboLive()){
            qualityButtonLayout.setVisibility(VISIBLE);
        }else{
            TrackViewAdapter.saveSelectedTrack(0, getContext().getString(R.string.auto));
            qualityButtonLayout.setVisibility(GONE);
        }
        boolean showZoom = (Boolean) SharedPrefs.getPreference(getContext(), "is_show_pinch_zoom", true);
        // Zoom needs a 16:9 video within 0.02 on a screen that is not itself 16:9. A 1920×1080
        // video on a 2400×1080 screen shows the button; the same video on a 1920×1080 screen does
        // not.
        boolean is16x9 = Math.abs(videoWidth /(float) videoHeight - 16/9f) < 0.02;
        if(showZoom && !playBean.isHboLive() && is16x9 && !isScreenRatio16x9()){
            zoomButton.setVisibility(VISIBLE);
        }else{
            zoomButton.setVisibility(GONE);
        }
    }

    public boolean isFullScreen(){
        return isFullScreen;
    }

    /**
     * Lock state lives only in lockLayout's visibility; there is no separate flag.
     */
    public boolean isLocked() {
        return lockLayout.getVisibility() == VISIBLE;
    }

    /**
     * Makes the surface format transparent each time the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View sv = getVideoSurfaceView();
        if(sv instanceof SurfaceView) {
            ((SurfaceView) sv).getHolder().setFormat(PixelFormat.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View v) {
        // While locked, a tap on the lock overlay hides the controller only once the
        // hold-to-unlock text is shown and the actual layout is normal. Every other click is
        // ignored.
        if(isLocked()) {
            if (v.getId() == R.id.lock_layout) {
                if (lockText.getVisibility() == VISIBLE && actualLayoutState == 0) {
                    hideController();
                }
            }
            return;
        }

        switch (v.getId()) {
            case R.id.iv_quality_inside:
                hideController();
                qualitySelectView.showForPlayback(playBean);
                // Opening the quality picker clears the first-show-controller preference.
                SharedPrefs.putPreference(getContext(), "is_first_show_controller", false);
                break;
            case R.id.exo_play:
                // Stops a play tap on the end or recommendation layout from bringing those layouts
                // back in the same pass.
                suppressLayoutChanges();
                resumePlayer();
                new PlayerEventAction(playBean, "Play").sendEvents();
                break;
            case R.id.exo_pause:
                pausePlayer();
                new PlayerEventAction(playBean, "Pause").sendEvents();
                break;
            case R.id.iv_forward:
                suppressLayoutChanges();
                accumulateSeek(seekStepSeconds);
                break;
            case R.id.iv_rewind:
                suppressLayoutChanges();
                accumulateSeek(-seekStepSeconds);
                break;
            case R.id.exo_fullscreen:
                if (player == null) {
                    return;
                }
                setPlayerFullScreen(!isFullScreen);
                new PlayerButtonEventAction(playBean, "Full Screen").sendEvents();
                break;
            case R.id.you_may_also_like_small:
                setLayoutState(4, true);
                break;
            case R.id.iv_subtitle_inside:
                new SubtitleOptionPopUpEventAction().sendEvents();
                hideController();
                languageSelectView.show();
                break;
            case R.id.layout_rewind:
                handleTapSeek(false);
                break;
            case R.id.layout_forward:
                handleTapSeek(true);
                break;
            case R.id.iv_episode_inside:
                hideController();
                episodeView.show();
                new PlayerEventAction(playBean, "Episodes").sendEvents();
                break;
            case R.id.iv_lock_inside:
                resetLayoutToNormal();
                setLocked(true);
                new PlayerEventAction(playBean, "Lock").sendEvents();
                break;
            case R.id.iv_zoom:
                // 4: zoom resize mode
                setZoomMode(getResizeMode() == 4, true);
                break;
        }
    }

    private long lastLockTouchTime;

    /**
     * Counts taps within tapDelayMs, 300 ms. The first tap's runnable decides and uses that first
     * tap's side, then removes the others. Three quick taps on non-live content with no end panel
     * showing do nothing.
     */
    private void handleTapSeek(boolean rightSide) {
        tapCount++;
        tapHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Over the end or recommendation layouts, a single tap goes from the list (state
                // 4) back to the small entry (2). Otherwise it shows the normal layout for display
                // only, leaving the actual state unchanged.
                if (mayAlsoLikeLayout.getVisibility() == View.VISIBLE || endLayout.getVisibility() == View.VISIBLE) {
                    if (tapCount == 1) {
                        if(actualLayoutState == 4) {
                            setLayoutState(2, true);
                        }else{
                            setLayoutState(0, false);
                        }
                    }
                } else {
                    // One tap, or any number of taps on live content, hides the controller;
                    // exactly two taps seek one step toward the tapped side.
                    if (tapCount == 1 || playBean != null && playBean.isHboLive()) {
                        hideController();
                    } else if (tapCount == 2) {
                        int seekSeconds = seekStepSeconds;
                        if(!rightSide){
                            seekSeconds = -seekStepSeconds;
                        }
                        accumulateSeek(seekSeconds);
                    }
                }
                tapHandler.removeCallbacksAndMessages(null);
                tapCount = 0;
            }
        }, tapDelayMs);
    }

    /**
     * Needs a prepared player. Negative positions are ignored. Valid ones are reported as a seek
     * start, cast to int milliseconds, which holds positions up to about 24.8 days.
     */
    public void seekTo(long position){
        if(position >= 0) {
            player.seekTo(position);
            //report the Seek Started to conviva
            int seekPositionlong = (int)position;
            try {
                ConvivaSessionManager.reportSeekStarted(seekPositionlong);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private int tapCount = 0;
    private Handler tapHandler = new Handler(Looper.getMainLooper());
    private static int tapDelayMs = 300;

    /**
     * Handles to position-triggered messages on the current player. Each is cancelled before being
     * replaced, and releasePlayer cancels them all.
     */
    private PlayerMessage callbackMessageD;
    private PlayerMessage callbackMessageA;
    private PlayerMessage callbackMessageB;
    private PlayerMessage callbackMessageC;
    private PlayerMessage quarterMessage25;
    private PlayerMessage quarterMessage50;
    private PlayerMessage quarterMessage75;
    /**
     * Needs a player. It arms events at 25, 50 and 75 % of the duration, so 40 minutes of content
     * fires at 10, 20 and 30 minutes. When the duration is zero or unknown it only cancels the old
     * events. Each event carries the time elapsed since preparePlayback.
     */
    public void schedulePlaybackQuartiles(){
        if (quarterMessage25 != null) {
            quarterMessage25.cancel();
        }
        if (quarterMessage50 != null) {
            quarterMessage50.cancel();
        }
        if (quarterMessage75 != null) {
            quarterMessage75.cancel();
        }
        if(player.getDuration() <= 0){
            return;
        }
        quarterMessage25 = player.createMessage(new PlayerMessage.Target() {
            @Override
            public void handleMessage(int messageType, @Nullable Object payload) throws ExoPlaybackException {
                new PlayDurationEventAction(playBean, "25", getStartTimestemp()).sendEvents();
            }
        }).setHandler(new Handler()).setPosition((long) (player.getDuration() * 0.25f));
        quarterMessage25.send();

        quarterMessage50 = player.createMessage(new PlayerMessage.Target() {
            @Override
            public void handleMessage(int messageType, @Nullable Object payload) throws ExoPlaybackException {
                new PlayDurationEventAction(playBean, "50", getStartTimestemp()).sendEvents();
            }
        }).setHandler(new Handler()).setPosition((long) (player.getDuration() * 0.5f));
        quarterMessage50.send();

        quarterMessage75 = player.createMessage(new PlayerMessage.Target() {
            @Override
            public void handleMessage(int messageType, @Nullable Object payload) throws ExoPlaybackException {
                new PlayDurationEventAction(playBean, "75", getStartTimestemp()).sendEvents();
            }
        }).setHandler(new Handler()).setPosition((long) (player.getDuration() * 0.75f));
        quarterMessage75.send();
    }

    /**
     * Stored in callbackMessageB, and replaces any earlier first callback. Does nothing without a
     * player or a callback. Positions are in ms.
     */
    public void scheduleFirstCallback(long positionMs, PositionCallback callback){
        if (player == null || callback == null) return;
        if(callbackMessageB != null) {
            callbackMessageB.cancel();
        }

        callbackMessageB = player.createMessage(new PlayerMessage.Target() {
            @Override
            public void handleMessage(int messageType, @Nullable Object payload) throws ExoPlaybackException {
                callback.onPositionReached(playBean);
            }
        }).setHandler(new Handler()).setPosition(positionMs);

        callbackMessageB.send();

    }

    /**
     * Stored in callbackMessageD; same rules as scheduleFirstCallback.
     */
    public void scheduleSecondCallback(long positionMs, PositionCallback callback){
        if (player == null || callback == null) return;

        if(callbackMessageD != null) {
            callbackMessageD.cancel();
        }

        callbackMessageD = player.createMessage(new PlayerMessage.Target() {
            @Override
            public void handleMessage(int messageType, @Nullable Object payload) throws ExoPlaybackException {
                callback.onPositionReached(playBean);
            }
        }).setHandler(new Handler()).setPosition(positionMs);

        callbackMessageD.send();

    }

    /**
     * Stored in callbackMessageC; same rules as scheduleFirstCallback.
     */
    public void scheduleThirdCallback(long positionMs, PositionCallback callback){
        if (player == null || callback == null) return;
        if(callbackMessageC != null) {
            callbackMessageC.cancel();
        }

        callbackMessageC = player.createMessage(new PlayerMessage.Target() {
            @Override
            public void handleMessage(int messageType, @Nullable Object payload) throws ExoPlaybackException {
                callback.onPositionReached(playBean);
            }
        }).setHandler(new Handler()).setPosition(positionMs);

        callbackMessageC.send();

    }

    /**
     * Stored in callbackMessageA; same rules as scheduleFirstCallback.
     */
    public void scheduleFourthCallback(long positionMs, PositionCallback callback){
        if (player == null || callback == null) return;
        if(callbackMessageA != null) {
            callbackMessageA.cancel();
        }

        callbackMessageA = player.createMessage(new PlayerMessage.Target() {
            @Override
            public void handleMessage(int messageType, @Nullable Object payload) throws ExoPlaybackException {
                callback.onPositionReached(playBean);
            }
        }).setHandler(new Handler()).setPosition(positionMs);

        callbackMessageA.send();
    }

    /**
     * Cancels the four handles armed by the scheduleXCallback methods, so they can be armed again.
     */
    public void clearPositionCallbacks() {
        if(callbackMessageA != null) {
            callbackMessageA.cancel();
        }
        if(callbackMessageB != null) {
            callbackMessageB.cancel();
        }
        if(callbackMessageC != null) {
            callbackMessageC.cancel();
        }
        if(callbackMessageD != null) {
            callbackMessageD.cancel();
        }
    }

    /**
     * layoutState: 0 normal, 1 controls hidden, 2 small recommendation entry,
     * 3 end layout, 4 recommendation list
     * @param layoutState
     * @param changeCurrentState also store the state as the actual one
     */
    public void setLayoutState(int layoutState, boolean changeCurrentState){
        LogUtils.debugWithTag("PlayerManager", "refreshLayoutState called with: layoutState = ["+layoutState+"], changeCurrentState = ["+changeCurrentState+"]");
        LogUtils.debugWithTag("PlayerManager", "before " + "实际状态 = ["+actualLayoutState+"], 显示状态 = ["+ displayLayoutState +"]");

        // resetLayoutToNormal returns to actualLayoutState. Passing false shows a state for the
        // moment without making it the one to return to.
        if(changeCurrentState){
            actualLayoutState = layoutState;
        }

        // State 1 hides every control and clears all panels. The play and pause Lottie views are
        // also scrolled 3000 px so their content is drawn out of view.
        if(layoutState == 1){
            displayLayoutState = layoutState;
            playButton.scrollTo(0, 3000);
            pauseButton.scrollTo(0, 3000);
            pauseButton.setVisibility(INVISIBLE);
            playButton.setVisibility(INVISIBLE);
            tv_rewind.setVisibility(INVISIBLE);
            tv_forward.setVisibility(INVISIBLE);
            forwardButton.setVisibility(INVISIBLE);
            rewindButton.setVisibility(INVISIBLE);
            sb_light.setVisibility(INVISIBLE);
            iv_light.setVisibility(INVISIBLE);
            endLayout.setVisibility(GONE);
            mayAlsoLikeLayout.setVisibility(GONE);
            youMayAlsoLikeSmall.setVisibility(GONE);
            topLayout.setVisibility(GONE);
            bottomButtonsLayout.setVisibility(INVISIBLE);
        } else if(layoutState == 0 ||
                layoutState == 2 ||
                layoutState == 3 ||
                layoutState == 4){
            // While state 1 is showing, requests for other states change nothing on screen, though
            // actualLayoutState may already have been updated above. resetLayoutToNormal is the
            // way out.
            if(displayLayoutState == 1){
                LogUtils.debugWithTag("PlayerManager", "after -->  " + "实际状态 = ["+actualLayoutState+"], 显示状态 = ["+ displayLayoutState +"]");
                LogUtils.debugWithTag("PlayerManager", "=====return==============================================");
                return;
            }

            displayLayoutState = layoutState;

            // While layoutLocked is set, states 3 and 4 draw the same as state 0, including the
            // final branch that hides the end and list panels.
            boolean isCompleteState = !layoutLocked && layoutState >= 3;
            boolean isRecommend = !layoutLocked && layoutState >= 4;

            int scrollOffset = isCompleteState ? 3000 : 0;

            playButton.scrollTo(0, scrollOffset);
            pauseButton.scrollTo(0, scrollOffset);

            if (isCompleteState){
                pauseButton.setVisibility(INVISIBLE);
                playButton.setVisibility(INVISIBLE);
            } else {
                // Shows pause while play is requested and play while paused.
                if(getPlayerWhenReady()){
                    pauseButton.setVisibility(VISIBLE);
                } else {
                    playButton.setVisibility(VISIBLE);
                }
            }

            tv_rewind.setVisibility(isCompleteState ? INVISIBLE : VISIBLE);
            tv_forward.setVisibility(isCompleteState ? INVISIBLE : VISIBLE);
            forwardButton.setVisibility(isCompleteState ? INVISIBLE : VISIBLE);
            rewindButton.setVisibility(isCompleteState ? INVISIBLE : VISIBLE);
            sb_light.setVisibility(isCompleteState ? INVISIBLE : VISIBLE);
            iv_light.setVisibility(isCompleteState ? INVISIBLE : VISIBLE);

            // The recommendation list hides the top bar and bottom buttons; otherwise the top bar
            // shows only when unlocked.
            if(isRecommend){
                topLayout.setVisibility(GONE);
                bottomButtonsLayout.setVisibility(INVISIBLE);
            }else {
                topLayout.setVisibility(isLocked() ? GONE : VISIBLE);
                bottomButtonsLayout.setVisibility(VISIBLE);
            }

            // Live content has no seek bar or times here, so they are touched only for non-live
            // beans.
            if(playBean != null && !playBean.isHboLive()){
                timeBar.setVisibility(isRecommend ? INVISIBLE : VISIBLE);
                durationText.setVisibility(isRecommend ? INVISIBLE : VISIBLE);
                positionText.setVisibility(isRecommend ? INVISIBLE : VISIBLE);
            }

            if(endCreditListener != null){
                endCreditListener.onEndCreditShowing(isCompleteState);
            }

            // End and recommendation states keep the controller on screen with no timeout (0);
            // other states hide it after 5 s.
            setControllerShowTimeoutMs(isCompleteState ? 0 : 5000);
            if(isCompleteState) {
                showController();
            }

            if(isCompleteState && layoutState == 3){
                endLayout.setVisibility(VISIBLE);
            } else if(isCompleteState && layoutState == 4){
                // Visibility events go out only when the list actually appears or disappears, so
                // repeated calls with state 4 report it once.
                if(mayAlsoLikeLayout.getVisibility() != VISIBLE){
                    mayAlsoLikeLayout.setVisibility(VISIBLE);
                    eventTracker.dispatch(new PlayerYouMayAlsoLikeEventAction(playBean, true));
                }
                youMayAlsoLikeSmall.setVisibility(GONE);
                hideSlideToSeek();
                ScrollImpressionTracker.scheduleRefresh();
            } else if(layoutState == 2){
                endLayout.setVisibility(GONE);
                if(mayAlsoLikeLayout.getVisibility() != GONE){
                    mayAlsoLikeLayout.setVisibility(GONE);
                    eventTracker.dispatch(new PlayerYouMayAlsoLikeEventAction(playBean, false));
                }
                youMayAlsoLikeSmall.setVisibility(VISIBLE);
            }else{
                endLayout.setVisibility(GONE);
                if(mayAlsoLikeLayout.getVisibility() != GONE){
                    mayAlsoLikeLayout.setVisibility(GONE);
                    eventTracker.dispatch(new PlayerYouMayAlsoLikeEventAction(playBean, false));
                }
                youMayAlsoLikeSmall.setVisibility(GONE);
            }
        }

        LogUtils.debugWithTag("PlayerManager", "after -->  " + "实际状态 = ["+actualLayoutState+"], 显示状态 = ["+ displayLayoutState +"]");
        LogUtils.debugWithTag("PlayerManager", "===================================================");
    }

    /**
     * Copying the actual state into displayLayoutState first is what lets this get past the
     * state-1 guard in setLayoutState.
     */
    public void resetLayoutToNormal() {
        LogUtils.debugWithTag("PlayerManager", "强制refreshLayoutNormalState： " + actualLayoutState);
        displayLayoutState = actualLayoutState;
        setLayoutState(displayLayoutState, false);
    }

    /**
     * Counts error retries. Odd values make preparePlayback use the backup URL, and the count goes
     * back to 0 when playback becomes ready.
     */
    private int retryCount;

    public void startPlayback(PlayBackBean bean) {
        preparePlayback(bean, playWhenReady, resumeFromLast);
    }

    /**
     * An empty chosen URL returns early, leaving the old bean and player in place, though the
     * options and playStartTime above are already updated. The bean must be set before the source
     * is built, and the source before initPlayer.
     */
    public void preparePlayback(PlayBackBean bean, boolean playWhenReady, boolean isResume) {
        this.playWhenReady = playWhenReady;
        this.resumeFromLast = isResume;
        this.playStartTime = System.currentTimeMillis();

        String targetUrl;
        // With both URLs set, the first retry (count 1) uses the backup URL and the second (count
        // 2) goes back to the main one.
        if(!TextUtils.isEmpty(bean.getBackupUrl()) && retryCount % 2 != 0){
            targetUrl = bean.getBackupUrl();
        }else {
            targetUrl = bean.getUrl();
        }
        if(TextUtils.isEmpty(targetUrl)){
            return;
        }
        this.playBean = bean;

        // Counts as downloaded only when the download database has a task for this content and the
        // license file path derived from the URL has non-zero length.
        this.isDownloaded = DownloadDbUtils.getDownloadTask(bean.getContentId()) != null && new File(Constants.getPemPath(Uri.parse(targetUrl))).length() != 0 && new File(Constants.getPemPath(Uri.parse(targetUrl))).exists();

        // Downloaded content passes a local file path as the license; otherwise it uses the bean's
        // license link, or a fixed default when that is empty. setupPlaybackSource tells the two
        // apart by the "http" prefix.
        String licenseUrl = isDownloaded ? Constants.getPemPath(Uri.parse(targetUrl)) : TextUtils.isEmpty(bean.getLicneseLink()) ? "https://widevine-dash.ezdrm.com/proxy?pX=EZDRM_ACCOUNT_ID" :  bean.getLicneseLink();

        setupPlaybackSource(bean.getTitle(), bean.getSubTitle(), targetUrl, licenseUrl ,bean.isHboLive());
        initPlayer(playWhenReady, isResume, bean);
        LogUtils.debugWithTag("PlayerManager", "preparePlayer - " + targetUrl);
        if(playerStateListener != null) {
            playerStateListener.onUrlChanged(targetUrl);
        }
        // The 120 s watch event restarts with every prepare, retries included; only the timer
        // created here stays pending.
        cancelDurationEvent();
        durationEventHandler = new Handler(Looper.getMainLooper());
        durationEventRunnable = new Runnable() {
            @Override
            public void run() {
                new PlayDurationEventAction(playBean, "120s", 120 * 1000L).sendEvents();
            }
        };
        durationEventHandler.postDelayed(durationEventRunnable, 120 * 1000);

        // Live content always runs on the auto track with no quality button, whatever
        // updateQualityVisibility decided.
        if (playBean.isHboLive()) {
            TrackViewAdapter.saveSelectedTrack(0, getContext().getString(R.string.auto));
            qualityButtonLayout.setVisibility(GONE);
        }
    }

    private Handler durationEventHandler;
    private Runnable durationEventRunnable;

    /**
     * Clearing the runnable makes a second call do nothing. The handler is kept and replaced on
     * the next prepare.
     */
    private void cancelDurationEvent() {
        if(durationEventHandler != null && durationEventRunnable != null) {
            durationEventHandler.removeCallbacks(durationEventRunnable);
            durationEventRunnable = null;
        }
    }

    /**
     * Fills in the title views, builds a session manager for C.WIDEVINE_UUID and creates the media
     * source that initPlayer prepares.
     */
    private void setupPlaybackSource(String title, String subtitle, String videoPlayUrl, String licenseUrl, boolean isHboLive) {
        // Re-enables renderer index 2 on the shared selector for each new source.
        trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(2, false));
        languageSelectView.setHboLive(isHboLive);

        TextView contentTitleTv = findViewById(R.id.tv_content_title);
        contentTitleTv.setText(title);
        TextView subTitleTv = findViewById(R.id.tv_content_subTitle);
        if(!TextUtils.isEmpty(subtitle)) {
            subTitleTv.setVisibility(VISIBLE);
            subTitleTv.setText(subtitle);
        }else{
            subTitleTv.setVisibility(GONE);
        }

        DefaultDrmSessionManager widewineSM;

        // License URLs starting with "http" get a network key-request callback; anything else is
        // read as a local license file path.
        if(licenseUrl.startsWith("http")){
            HttpDataSource.Factory httpDataSourceFactory = MyApplication.getDownloadInitiator().buildHttpDataSourceFactory();
            com.google.android.exoplayer2.drm.HttpMediaDrmCallback drmCallback = new com.google.android.exoplayer2.drm.HttpMediaDrmCallback(licenseUrl, httpDataSourceFactory);
            HashMap<String, String> options = new HashMap<>();
            options.put("securityLevel","L3");

            widewineSM = new DefaultDrmSessionManager.Builder()
                    .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, MyExoplayerView::createDrmSessionWithLevel)
                    .build(drmCallback);
        }else{
            // offline playback: the local file holds the key set id
            byte pssh[] = new byte[12];
            // Reads up to 12 bytes from the file. A failed read is only printed, and building
            // continues.
            try {
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(licenseUrl));
                in.read(pssh, 0, pssh.length);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            HashMap<String, String> options = new HashMap<>();
            options.put("securityLevel","L3");
            // The same bytes go to the local callback and to setMode on the session manager.
            com.google.android.exoplayer2.drm.LocalMediaDrmCallback drmCallback = new com.google.android.exoplayer2.drm.LocalMediaDrmCallback(pssh);

            widewineSM = new DefaultDrmSessionManager.Builder()
                    .setKeyRequestParameters(options)
                    .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, MyExoplayerView::createDrmSession)
                    .build(drmCallback);
            widewineSM.setMode(0, pssh);

        }

        com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory = MyApplication.getDownloadInitiator().buildDataSourceFactory();

        mediaSource = createMediaSource(Uri.parse(videoPlayUrl), widewineSM, dataSourceFactory);
    }

    /**
     * Chooses the source type from the URI alone. Every type shares the same DRM manager and data
     * source factory, and an unrecognised type throws.
     */
    private MediaSource createMediaSource(Uri uri, com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager,
                                  com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory) {
        int type = Util.inferContentType(uri, null);
        // 0: DASH, 1: SmoothStreaming, 2: HLS, C.TYPE_OTHER: progressive
        switch (type) {
            case 0:
                return new DashMediaSource.Factory(dataSourceFactory).setDrmSessionManager(drmSessionManager).createMediaSource(uri);
            case 1:
                return new SsMediaSource.Factory(dataSourceFactory).setDrmSessionManager(drmSessionManager).createMediaSource(uri);
            case 2:
                // With chunkless preparation off, HLS preparation loads media segments to learn
                // track formats instead of relying on the master playlist alone.
                return new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(false).setDrmSessionManager(drmSessionManager).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory).setDrmSessionManager(drmSessionManager).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Differs from createDrmSession only by reading securityLevel back after setting it. An
     * unsupported scheme returns a DummyExoMediaDrm instead of throwing.
     */
    private static ExoMediaDrm createDrmSessionWithLevel(UUID uuid) {
        try {
            com.google.android.exoplayer2.drm.FrameworkMediaDrm mediaDrm = com.google.android.exoplayer2.drm.FrameworkMediaDrm.newInstance(uuid);
            // Requests security level L3 on the new framework DRM before handing it to the session
            // manager.
            mediaDrm.setPropertyString("securityLevel", "L3");
            mediaDrm.getPropertyString("securityLevel");
            return mediaDrm;
        } catch (UnsupportedDrmException e) {
            return new DummyExoMediaDrm();
        }
    }

    /**
     * Used on the local-license path; it sets the same L3 level as createDrmSessionWithLevel.
     */
    private static ExoMediaDrm createDrmSession(UUID uuid) {
        try {
            com.google.android.exoplayer2.drm.FrameworkMediaDrm mediaDrm = com.google.android.exoplayer2.drm.FrameworkMediaDrm.newInstance(uuid);
            mediaDrm.setPropertyString("securityLevel", "L3");
            return mediaDrm;
        } catch (UnsupportedDrmException e) {
            return new DummyExoMediaDrm();
        }
    }

    /**
     * displayLayoutState is what is on screen, and actualLayoutState is what resetLayoutToNormal
     * returns to. They differ when handleTapSeek shows state 0 over the end layout while the
     * actual state stays 3.
     */
    private int displayLayoutState = 0;

    private int actualLayoutState = 0;

    private YmalEventDispatcher eventTracker = new YmalEventDispatcher();

    private RecommendAdapter recommendAdapter;

    private RecyclerView recommendRecycler;

    /**
     * Null or empty results leave the current list as it was. The adapter and RecyclerView are set
     * up once, and later calls only replace the data. A loaded adapter is what lets
     * setYouMayAlsoLikeVisibility open the list (state 4).
     */
    public void setupRecommendations(TrailersAndRecResp resp, RecommendClickListener listener) {
        List<ContentBean> recommendBeans = resp.getResults();
        if(recommendBeans != null && recommendBeans.size() > 0) {
            if(recommendAdapter == null) {
                int recommendLayoutId = R.layout.item_vod_recommend;
                if(GeogModel.isSpecialRegion()) {
                    recommendLayoutId = R.layout.item_vod_recommend_cn;
                }
                recommendAdapter = new RecommendAdapter(recommendLayoutId);
                recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // On a click it tells the caller, sends the click event, then builds a
                        // play event for the clicked item and calls hold on it.
                        ContentBean bean = (ContentBean) adapter.getData().get(position);
                        listener.onRecommendClick(bean);
                        new PlayerYouMayAlsoLikeEventAction(bean).sendEvents();
                        PlayDetailsBean playDetailsBean = new PlayDetailsBean(bean.getYear(),
                                bean.getRating(), bean.getLang(), bean.getFloatRating());
                        PlayEventAction playEvent = new PlayEventAction(bean, playDetailsBean, "");
                        playEvent.hold();
                    }
                });
            }
            if(recommendRecycler == null) {
                recommendRecycler = findViewById(R.id.may_also_like_rv);
                recommendRecycler.setAdapter(recommendAdapter);

                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if(null != windowManager) {
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                }
                LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
                        RecyclerView.LayoutParams parent = super.generateLayoutParams(context, attrs);
                        // Each item is sized to the screen width divided by 8.2; for example, 2400
                        // px gives 292 px.
                        parent.width = (int) (metrics.widthPixels / 8.2f);
                        return parent;
                    }
                };

                recommendRecycler.setLayoutManager(lm);

                recommendRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        // Every item gets a 20 dp gap on the right, and the first also gets a 40
                        // dp left inset.
                        outRect.right = DeviceUtils2.dp2px(getContext(), 20);
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.left = DeviceUtils2.dp2px(getContext(), 40);
                        }
                    }
                });

                recommendRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        // Impressions are refreshed only once scrolling stops.
                        if(newState == RecyclerView.SCROLL_STATE_IDLE){
                            ScrollImpressionTracker.scheduleRefresh();
                        }
                    }
                });
            }

            recommendAdapter.setNewData(recommendBeans);
        }
    }

    /**
     * Long-press seek state: whether the finger moved far enough, whether the synthetic DOWN was
     * sent, where the press started and the matching pixel on the time bar.
     */
    private boolean hasSeekMoved;
    private boolean seekStarted;
    private boolean isLongPressSeeking;

    private float downX;
    private float seekStartPosition;
    private Rect seekBarRect = new Rect();

    /**
     * Detaching releases the player, so a view that is attached again needs a fresh startPlayback.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }

    @Override
    public boolean performClick() {
        // For non-live content with the controller hidden or the double-tap layout up, clicks are
        // counted over tapDelayMs. One click toggles the controller and restores the actual
        // layout; two show the double-tap layout and seek toward isTouchOnRight's side. Three
        // quick clicks do nothing.
        if(playBean != null && !playBean.isHboLive() && (!isControllerVisible() || controlsVisible)) {
            clickCount++;
            clickHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (clickCount == 1) {
                        setControlsVisible(false);
                        MyExoplayerView.super.performClick();
                        resetLayoutToNormal();
                    } else if (clickCount == 2) {
                        setControlsVisible(true);
                        if (!isLocked()) {
                            if (isTouchOnRight) {
                                accumulateSeek(seekStepSeconds);
                            } else {
                                accumulateSeek(-seekStepSeconds);
                            }
                        }
                        showController();
                    }
                    clickHandler.removeCallbacksAndMessages(null);
                    clickCount = 0;
                }
            }, tapDelayMs);
            return true;
        }
        return super.performClick();
    }

    /**
     * Acts only for unlocked content with a bean; live content and the recommendation list use the
     * default handling. After a long press, horizontal drags scrub the time bar through synthetic
     * events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(playBean != null && !isLocked()) {
            boolean liveClickDisabled = playBean.isHboLive();
            if(!liveClickDisabled && !isLongPressSeeking && gestureHelper.handleTouch(event, gestureListener)){
                hideSlideToSeek();
                return true;
            }
            if(playBean.isHboLive() || displayLayoutState == 4) {
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    timeBar.getHitRect(seekBarRect);
                    // Converts the current position into a pixel on the time bar; a 1000 px bar at
                    // 30 minutes into 120 minutes gives 250.
                    seekStartPosition = (float) seekBarRect.width() * getCurrentPosition() / getDuration();
                    downX = event.getX();
                    hasSeekMoved = false;
                    seekStarted = false;
                    hideSlideToSeek();

                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                    break;
                default:
                    // Scrubbing needs more than 10 px of horizontal movement, 15 px on tablets.
                    if (!hasSeekMoved && Math.abs(event.getX() - downX) > (DeviceUtils2.isPad() ? 15 : 10)) {
                        hasSeekMoved = true;
                    }
                    if (hasSeekMoved && isLongPressSeeking) {
                        float targetY = seekBarRect.height() / 2.0f;
                        // Adds the finger's horizontal travel to the starting pixel and clamps it
                        // to the bar; a start of 250 moved by +100 gives 350.
                        float targetX = event.getX() - downX + seekStartPosition;
                        if(targetX < 0){
                            targetX = 0;
                        }else if(targetX > seekBarRect.width()){
                            targetX = seekBarRect.width() - 1;
                        }
                        MotionEvent newEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                                event.getAction(), targetX, targetY, event.getMetaState());
                        // The first event forwarded is turned into ACTION_DOWN, so the time bar
                        // starts a scrub even though the real press happened earlier.
                        if (!seekStarted) {
                            seekStarted = true;
                            newEvent.setAction(MotionEvent.ACTION_DOWN);
                        }
                        showController();

                        slideToSeekView.setVisibility(GONE);

                        if(event.getAction() == MotionEvent.ACTION_UP){
                            hideSlideToSeek();
                        }
                        return timeBar.onTouchEvent(newEvent);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        hideSlideToSeek();
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setMyExoplayerViewListener(PlayerStateListener PlayerStateListener) {
        this.playerStateListener = PlayerStateListener;
    }

    public void setOnAnimationListener(OnAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void setOnEndCreditShowingListener(EndCreditListener listener) {
        this.endCreditListener = listener;
    }

    /**
     * Records the touched side for every touch before any child sees it; interception itself stays
     * the default.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        isTouchOnRight = ev.getX() > getWidth()/2;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void showController(){
        // Suppressed while the top activity is in picture-in-picture on Android N and above. When
        // it does show, both Lottie buttons jump to their final frame.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N || (MyApplication.getTopActivity() == null || !MyApplication.getTopActivity().isInPictureInPictureMode())) {
            if (playButton != null && pauseButton != null) {
                playButton.setFrame((int) playButton.getMaxFrame());
                pauseButton.setFrame((int) pauseButton.getMaxFrame());
            }
            super.showController();
        }
    }

    public interface PlayerStateListener {
        void onUrlChanged(String url);
    }

    /**
     * Does its work 10 ms later on the main thread, and isFullScreen changes only at the end of
     * that work. The context must be a BaseActivity, and on phones the layout params must be
     * ConstraintLayout params.
     */
    public void setPlayerFullScreen(boolean expand){
        BaseActivity a = (BaseActivity) getContext();
        TextView tvTitle = findViewById(R.id.tv_content_title);
        TextView tvSubTitle = findViewById(R.id.tv_content_subTitle);
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!expand) {
                    if (null != tvTitle) {
                        tvTitle.setVisibility(GONE);
                    }
                    if (null != tvSubTitle) {
                        tvSubTitle.setVisibility(GONE);
                    }

                    // Phones leaving full screen are forced to portrait and go back to a 16:9
                    // height tied to the width. Tablets only clear the full-screen flags and keep
                    // their orientation.
                    if (!DeviceUtils2.isPad()) {
                        ScreenUtils.exitFullScreen(a);
                        a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getLayoutParams();
                        lp.dimensionRatio = "16:9";
                        lp.height = 0;
                        setLayoutParams(lp);
                        requestLayout();
                    }else{
                        ScreenUtils.exitFullScreen(a);
                        a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                } else {
                    if (null != tvTitle) {
                        tvTitle.setVisibility(VISIBLE);
                    }
                    if (null != tvSubTitle) {
                        tvSubTitle.setVisibility(VISIBLE);
                    }

                    // Hide the nav bar and status bar
                    a.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                    a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    // Phones entering full screen from normal size turn to landscape, replacing
                    // the 16:9 ratio with a fixed height equal to the current width. They use
                    // sensor landscape when the auto-rotate setting exists, whatever its value,
                    // and fixed landscape otherwise.
                    if (!isFullScreen && !DeviceUtils2.isPad()) {
                        boolean hasRotationSetting;
                        try {
                            Settings.System.getInt(a.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                            hasRotationSetting = true;
                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                            hasRotationSetting = false;
                        }
                        a.setRequestedOrientation(hasRotationSetting ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getLayoutParams();
                        lp.dimensionRatio = null;
                        lp.height = getWidth();
                        setLayoutParams(lp);
                        requestLayout();
                    }
                }
                isFullScreen = expand;
            }
        };
        handler.postDelayed(runnable, 10);
    }

    /**
     * Does nothing without a player. With isLastSecond and a loaded adapter it shows the list (4),
     * unless the actual state is the small entry (2), which is kept; otherwise it goes back to
     * normal (0).
     */
    public void setYouMayAlsoLikeVisibility(boolean isLastSecond) {
        if(player == null) return;
        int layoutState = 0;
        if(isLastSecond && recommendAdapter != null ){
            layoutState = actualLayoutState != 2 ? 4 : 2;
        }
        setLayoutState(layoutState, true);
    }

    public void setZoomMode(boolean zoomIn, boolean resetPref) {
        LogUtils.debugWithTag("PlayerManager", "setPLayerZoomInOut() called with: isZoomIn = [" + zoomIn + "],   setByUser: " + resetPref);
        Context context = getContext();
        boolean showZoom = (Boolean) SharedPrefs.getPreference(context, "is_show_pinch_zoom", true);
        boolean is16x9 = Math.abs(videoWidth /(float) videoHeight - 16/9f) < 0.02;
        // Acts only with the preference on, a 16:9 video and a screen that is not 16:9. For
        // example, a 16:9 video on a 1920×1080 phone leaves the mode unchanged.
        if(!showZoom || !is16x9 || isScreenRatio16x9()){
            return;
        }
        // resize modes: 0 fit, 4 zoom
        if(zoomIn) {
            // zoomIn true selects fit (0) and shows the zoom-out icon; false selects zoom (4) and
            // the zoom-in icon.
            setResizeMode(0);
            zoomButton.setImageResource(R.mipmap.zoom_player_out);
        }else{
            setResizeMode(4);
            zoomButton.setImageResource(R.mipmap.zoom_player_in);
        }
        // The button's selected state changes only when resetPref is true; the Pinch event below
        // goes out on every applied change, the automatic one on the first frame included.
        if(resetPref) {
            zoomButton.setSelected(zoomIn);
        }
        new PlayerGestureEventAction(playBean, "Pinch").sendEvents();
    }

    /**
     * Compares the long side over the short side, so orientation does not matter: 1920×1080 gives
     * 1.777 and counts as 16:9, 2400×1080 gives 2.22 and does not.
     */
    private boolean isScreenRatio16x9() {
        BaseActivity activity = MyApplication.getTopActivity();
        float width = DeviceUtils2.getScreenWidth(activity);
        float height = DeviceUtils2.getScreenHeight(activity);
        float longX = (float)Math.max(width, height);
        float shortX = (float)Math.min(width, height);
        float ratio = longX/shortX;
        Log.d("PlayerManager", "width:"+longX +"  height:" + shortX + "   / = " + ratio);
        return Math.abs(ratio - 16/9f) < 0.02;
    }

    /**
     * Locking hides the three main layers and plays the lock animation, whose end turns on
     * hold-to-unlock. Unlocking restores the layers, resets the lock button to its animation at
     * the final frame and removes its touch listener.
     */
    private void setLocked(boolean lock) {
        topLayout.setVisibility(lock ? GONE : VISIBLE);
        findViewById(R.id.layout_bottom).setVisibility(lock ? GONE : VISIBLE);
        middleLayout.setVisibility(lock ? GONE : VISIBLE);
        if(lock){
            lockLayout.setVisibility(VISIBLE);
            lockButton.playAnimation();
        }else{
            lockLayout.setVisibility(GONE);
            lockText.setVisibility(GONE);
            unlockButton.setVisibility(GONE);
            lockButton.setImageResource(0);
            lockButton.setAnimation(R.raw.player_lock);
            lockButton.removeAllLottieOnCompositionLoadedListener();
            lockButton.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    lockButton.setFrame((int) lockButton.getMaxFrame());
                }
            });
            lockButton.setOnTouchListener(null);
        }
        playerLayoutHelper.onControllerVisibilityChanged(0);
    }

    /**
     * blackOverlay is null until initViews creates it, so calls before then change only this view.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(blackOverlay != null) {
            blackOverlay.setVisibility(visibility == GONE ? VISIBLE : GONE);
        }
    }

    private View youMayAlsoLikeSmall;

    public MyExoplayerView(Context context) {
        this(context, null);
    }

    /**
     * episodeView is created before initViews, and setupTouchListeners runs after it because it
     * uses views that initViews looks up.
     */
    public MyExoplayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        episodeView = new EpisodeView(getContext());
        addView(episodeView);
        episodeView.hide();

        numberBounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_number_bounce);

        initViews();
        setupTouchListeners();
    }
}
