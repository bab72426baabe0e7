/*
 * Full-screen controller for media playing on a cast device. initViews binds the playback buttons,
 * artwork, loading indicator and seek bar to a UIMediaController, and a MediaRouter callback plus
 * a seek bar keep the route volume in sync in both directions. ChromeCastHelper's custom data
 * decides the layout: "live" content hides rewind/forward and leaves seeking off, and "episode"
 * content shows an episode list button. onResume registers a session listener and a
 * playback-progress listener and onPause removes them, so those callbacks reach the screen only
 * while it is in the foreground. The progress listener drives the elapsed-time text, the
 * skip-intro button and a one-shot up-next dialog. A session end, or losing the media session,
 * closes the screen.
 */
package com.lorvorio.hbo.cast.expanded;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.common.util.PlatformVersion;

import app.cast.CastUtils;
import app.cast.ChromeCastHelper;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.lorvorio.hbo.cast.MediaInfoCustomData;
import com.lorvorio.hbo.cast.ThemeableMediaRouteDialogFactory;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.widget.MyMediaRouteButton;

import hk.hbo.hbogo.R;

import java.util.Formatter;
import java.util.Locale;

import app.util.StringUtils;
import app.util.ToastUtil;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;

/**
 * An activity to control the remote media being routed to a cast device.
 */
public class MyExpandedControllerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both listeners are created once and kept in fields so the same instances can be removed
     * later: the session listener in onPause, the media listener in onDestroy.
     */
    private final SessionManagerListener<CastSession> sessionManagerListener = new SessionListener();
    private final RemoteMediaClient.Listener mediaListener = new RemoteMediaListener();
    /**
     * Set in onResume to true when no client has a media session yet. While true, onStatusUpdated
     * will not close a screen that was opened before media was loaded.
     */
    private boolean isIdle;

    private TextView startText;
    private MyMediaRouteButton mediaRouteButton;
    private AppCompatSeekBar castSeekBar;
    private SeekBar voiceSeekBar;

    private View mSkipIntroView;
    /**
     * Seek target taken from the latest onSkipIntro call. It stays 0 until the first such call.
     */
    private long mSkipIntroPosition;
    private long currentPosition;

    private View closeButton;
    private SessionManager sessionManager;
    private com.google.gson.Gson gson;
    private MediaRouter mediaRouter;
    private MediaRouter.Callback routeCallback;
    private MediaRouter.RouteInfo selectedRoute;

    private ChromeCastHelper.CastPlaybackListener progressListener;
    /**
     * Latches after the up-next dialog is shown so repeated countdown ticks don't reopen it. It
     * resets when playback reports skip-intro or normal playback.
     */
    private boolean upNextShown;

    private ExpandedUpNextDialog upNextDialog;

    /**
     * Control type for each slot in buttons, by index. Only indices 0 to 2 are passed to
     * setupCastButton.
     */
    private int[] buttonTypes;
    /**
     * Three slots filled in initViews and handed out by getButton. They stay null before initViews
     * runs.
     */
    private ImageView[] buttons = new ImageView[3];
    private ImageView backgroundImageView;
    private ImageView blurredBackgroundImageView;

    private UIMediaController castController;

    /**
     * Looks up the view by id and picks one UIMediaController binding by controlId. "Empty" uses
     * INVISIBLE, so the slot keeps its layout space. "Custom" and any id not matched leave the
     * view exactly as the layout defines it.
     */
    private final void setupCastButton(View layout, int buttonRedId, int controlId, UIMediaController castController) {
        ImageView i = layout.findViewById(buttonRedId);
        if (controlId == R.id.cast_button_type_empty) {
            i.setVisibility(View.INVISIBLE);
        } else if (controlId == R.id.cast_button_type_custom) {
            // Do nothing for now.
        } else if (controlId == R.id.cast_button_type_play_pause_toggle) {
            Drawable pauseDrawable = getDrawable(R.mipmap.icon_pause);
            Drawable playDrawable = getDrawable(R.mipmap.icon_play);
            getDrawable(R.mipmap.download_roundbar_pause);
            i.setImageDrawable(playDrawable);
            // The view starts with the play icon. The pause drawable also serves as the stop icon,
            // and no loading view is given.
            castController.bindImageViewToPlayPauseToggle(i, playDrawable, pauseDrawable, pauseDrawable, null, false);
        } else if (controlId == R.id.cast_button_type_skip_previous) {
            i.setContentDescription(getResources().getString(R.string.cast_skip_prev));
            castController.bindViewToSkipPrev(i, 0);
        } else if (controlId == R.id.cast_button_type_skip_next) {
            i.setContentDescription(getResources().getString(R.string.cast_skip_next));
            castController.bindViewToSkipNext(i, 0);
        } else if (controlId == R.id.cast_button_type_rewind_30_seconds) {
            i.setContentDescription(getResources().getString(R.string.cast_rewind_30));
            // Each tap moves 15000 ms, that is 15 seconds. The forward binding below uses the same
            // step.
            castController.bindViewToRewind(i, 15000L);
        } else if (controlId == R.id.cast_button_type_forward_30_seconds) {
            i.setContentDescription(getResources().getString(R.string.cast_forward_30));
            castController.bindViewToForward(i, 15000L);
        } else if (controlId == R.id.cast_button_type_mute_toggle) {
            castController.bindImageViewToMuteToggle(i);
        } else if (controlId == R.id.cast_button_type_closed_caption) {
            castController.bindViewToClosedCaption(i);
        }
    }

    /**
     * Needs castSeekBar and castController to be assigned already. Without custom data it changes
     * nothing, so rewind, forward and seeking keep their state from initViews.
     */
    private void updateRewindForwardLayout(View rootView) {
        MediaInfoCustomData customData = ChromeCastHelper.getInstance(this).getCustomData();
        if(customData != null) {
            // Only the exact string "live" counts as live. A null content type is treated as
            // seekable content.
            boolean isLive = "live".equals(customData.getContentType());

            // rewind
            // Layout
            RelativeLayout mRewindLayout = (RelativeLayout) rootView.findViewById(R.id.layout_rewind);
            mRewindLayout.setEnabled(!isLive);
            mRewindLayout.setVisibility(isLive ? View.GONE : View.VISIBLE);
            // Icon
            ImageView mRewindImageView = mRewindLayout.findViewById(R.id.button_1);
            mRewindImageView.setVisibility(isLive ? View.GONE : View.VISIBLE);
            mRewindImageView.setImageTintList(ColorStateList.valueOf(isLive ? Color.GRAY : Color.WHITE));
            // TextView
            TextView mRewindTextView = mRewindLayout.findViewById(R.id.tv_rewind);
            mRewindTextView.setTextColor(isLive ? Color.GRAY : Color.WHITE);

            // forward
            // Layout
            RelativeLayout mForwardLayout = (RelativeLayout) rootView.findViewById(R.id.layout_forward);
            mForwardLayout.setEnabled(!isLive);
            mForwardLayout.setVisibility(isLive ? View.GONE : View.VISIBLE);
            // Icon
            ImageView mForwardImageView = mForwardLayout.findViewById(R.id.button_2);
            mForwardImageView.setVisibility(isLive ? View.GONE : View.VISIBLE);
            mForwardImageView.setImageTintList(ColorStateList.valueOf(isLive ? Color.GRAY : Color.WHITE));
            // TextView
            TextView mForwardTextView = mForwardLayout.findViewById(R.id.tv_forward);
            mForwardTextView.setTextColor(isLive ? Color.GRAY : Color.WHITE);

            // The seek bar is enabled and bound, with a 1000 ms update interval, only for non-live
            // content. Otherwise it stays disabled as initViews left it.
            if(!isLive) {
                castSeekBar.setEnabled(true);
                castController.bindSeekBar(castSeekBar, 1000L);
            }
        }
    }

    /**
     * Only onSessionEnded closes the screen; every other session callback is ignored.
     */
    class SessionListener implements SessionManagerListener<CastSession> {
        @Override
        public void onSessionEnded(CastSession session, int code) {
            finish();
        }

        @Override
        public void onSessionStarting(CastSession session) {}

        @Override
        public void onSessionStartFailed(CastSession session, int code) {

        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {

        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {

        }

        @Override
        public void onSessionResumeFailed(CastSession session, int code) {

        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {

        }

        @Override
        public void onSessionEnding(CastSession session) {

        }

        @Override
        public void onSessionSuspended(CastSession session, int code) {

        }

        private SessionListener() {}
    }

    /**
     * onMetadataUpdated refreshes the title and onAdBreakStatusUpdated the ad background;
     * onStatusUpdated closes the screen unless a client reports hasMediaSession() or the screen was
     * idle on resume.
     */
    class RemoteMediaListener implements RemoteMediaClient.Listener {
        @Override
        public final void onMetadataUpdated() {
            updateTitle();
        }

        @Override
        public final void onQueueStatusUpdated() {

        }

        @Override
        public void onPreloadStatusUpdated() {
        }

        @Override
        public final void onSendingRemoteMediaRequest() {

        }

        @Override
        public final void onStatusUpdated() {
            RemoteMediaClient remoteMediaClient = getCurrentMediaClient();
            if(remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {
                updateAdBackground();
            } else if(!isIdle) {
                finish();
            }
        }

        @Override
        public final void onAdBreakStatusUpdated() {
            updateAdBackground();
        }

        private RemoteMediaListener() {}
    }


    /**
     * Returns null when there is no session or session.isConnected() is false, so every caller must handle
     * null.
     */
    private final RemoteMediaClient getCurrentMediaClient() {
        CastSession session = sessionManager.getCurrentCastSession();
        RemoteMediaClient remoteMediaClient = null;
        // A session that exists but is still connecting also yields null here.
        if (session != null && session.isConnected()) {
            remoteMediaClient = session.getRemoteMediaClient();
        }
        return remoteMediaClient;
    }

    /**
     * Does nothing without a client or without getMediaStatus(); otherwise shows a toast while isPlayingAd() is true,
     * and only hides the background on API 17 and up.
     */
    private final void updateAdBackground() {
        RemoteMediaClient remoteMediaClient = getCurrentMediaClient();
        if (remoteMediaClient == null || remoteMediaClient.getMediaStatus() == null) {
            return;
        }
        if (remoteMediaClient.getMediaStatus().isPlayingAd()) {
            ToastUtil.showToastMessage("Playing Ad");
        } else {
            if (PlatformVersion.isAtLeastJellyBeanMR1()) {
                // 廣告結束後直接隱藏
                blurredBackgroundImageView.setVisibility(View.GONE);
                blurredBackgroundImageView.setImageBitmap(null);
            }
        }
    }

    /**
     * Leaves the current title in place unless the client reports hasMediaSession() and has metadata.
     */
    private final void updateTitle() {
        RemoteMediaClient remoteMediaClient = getCurrentMediaClient();
        if (remoteMediaClient == null || !remoteMediaClient.hasMediaSession()) {
            return;
        }
        MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
        if (mediaInfo == null) {
            return;
        }
        MediaMetadata metadata = mediaInfo.getMetadata();
        if (metadata != null) {
            TextView titleTextView = findViewById(R.id.title_tv);
            // getString returns null when the metadata has no title, which leaves the text view
            // empty.
            titleTextView.setText(metadata.getString(MediaMetadata.KEY_TITLE));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_cast_expanded_controller_activity;
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initViews() {
        gson = new com.google.gson.Gson();
        sessionManager = CastContext.getSharedInstance(this).getSessionManager();
        // finish only schedules the close. The rest of initViews still runs in this call, so
        // sessionManager must already be set.
        if (sessionManager.getCurrentCastSession() == null) {
            finish();
        }
        castController = new UIMediaController(this);
        // mediaListener receives RemoteMediaClient events after the controller has applied them to
        // its bound views.
        castController.setPostRemoteMediaClientListener(mediaListener);
        buttonTypes = new int[]{
                R.id.cast_button_type_custom,
                R.id.cast_button_type_rewind_30_seconds,
                R.id.cast_button_type_forward_30_seconds,
                R.id.cast_button_type_mute_toggle
        };

        View rootView = findViewById(R.id.expanded_controller_layout);
        mSkipIntroView = findViewById(R.id.skip_intro);
        mSkipIntroView.setOnClickListener(this);

        closeButton = rootView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        backgroundImageView = rootView.findViewById(R.id.background_image_view);
        blurredBackgroundImageView = rootView.findViewById(R.id.blurred_background_image_view);
        View backgroundLayout = rootView.findViewById(R.id.background_place_holder_image_view);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Artwork is requested at the display's pixel width and height. backgroundLayout is the
        // placeholder view the controller manages while no image is available.
        castController.bindImageViewToImageOfCurrentItem(backgroundImageView, new ImageHints(4, displayMetrics.widthPixels, displayMetrics.heightPixels), backgroundLayout);

        ProgressBar indicator = rootView.findViewById(R.id.loading_indicator);
        indicator.getIndeterminateDrawable();
        castController.bindViewToLoadingIndicator(indicator);

        startText = rootView.findViewById(R.id.start_text);

        mediaRouteButton = rootView.findViewById(R.id.media_route_button);
        setupMediaRouteButton(mediaRouteButton);

        castSeekBar = rootView.findViewById(R.id.cast_seek_bar);
        // Disabled until updateRewindForwardLayout decides the content is seekable.
        castSeekBar.setEnabled(false);

        voiceSeekBar = rootView.findViewById(R.id.sb_voice);

        mediaRouter = MediaRouter.getInstance(this);
        // Drops a callback left from an earlier initViews run so volume events are not handled
        // twice.
        if(routeCallback != null) {
            mediaRouter.removeCallback(routeCallback);
        }
        routeCallback = new MediaRouter.Callback() {
            @Override
            public void onRouteVolumeChanged(MediaRouter router, MediaRouter.RouteInfo info) {
                // Reads the volume of whatever route is selected at event time, not the route
                // passed in as info.
                voiceSeekBar.setProgress(router.getSelectedRoute().getVolume());
            }
        };
        // The EMPTY selector with the unfiltered flag lets this callback get route events without
        // any route-type filtering.
        mediaRouter.addCallback(MediaRouteSelector.EMPTY, routeCallback, MediaRouter.CALLBACK_FLAG_UNFILTERED_EVENTS);

        // Captured once. The slider's range and its volume requests stay tied to this route, even
        // if the selection changes later.
        selectedRoute = MediaRouter.getInstance(this).getSelectedRoute();
        voiceSeekBar.setMax(selectedRoute.getVolumeMax());
        voiceSeekBar.setProgress(selectedRoute.getVolume());
        voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps progress changes made by the route callback from being
                // sent back as volume requests.
                if (fromUser) {
                    selectedRoute.requestSetVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        buttons[0] = rootView.findViewById(R.id.button_0);
        buttons[1] = rootView.findViewById(R.id.button_1);
        buttons[2] = rootView.findViewById(R.id.button_2);

        // button_0 gets the custom type, so its image is left untouched. button_1 and button_2
        // become rewind and forward. The play/pause button has its own fixed id and type.
        setupCastButton(rootView, R.id.button_0, buttonTypes[0], castController);
        setupCastButton(rootView, R.id.button_1, buttonTypes[1], castController);
        setupCastButton(rootView, R.id.button_play_pause_toggle, R.id.cast_button_type_play_pause_toggle, castController);
        setupCastButton(rootView, R.id.button_2, buttonTypes[2], castController);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_btn);
        }
        // Fills the title once at startup. Later changes arrive through onMetadataUpdated.
        updateTitle();

        View mEpisodeListButton = rootView.findViewById(R.id.button_episode_list);
        MediaInfoCustomData customData = ChromeCastHelper.getInstance(this).getCustomData();
        // The episode list button gets a click listener only for "episode" content. Otherwise it
        // is hidden and never clickable.
        boolean showEpisode = customData != null && "episode".equals(customData.getContentType());
        if (showEpisode) {
            mEpisodeListButton.setOnClickListener(this);
        } else {
            mEpisodeListButton.setVisibility(View.GONE);
        }

        // Runs last because it reads castSeekBar and castController, which are set above.
        updateRewindForwardLayout(rootView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.skip_intro:
                // Seeks to the position from the most recent onSkipIntro, or to 0 if none has
                // arrived yet.
                castController.getRemoteMediaClient().seek(mSkipIntroPosition);
                break;
            case R.id.button_episode_list:
                MediaInfoCustomData customData = ChromeCastHelper.getInstance(this).getCustomData();
                if (customData == null) {
                    return;
                }
                // The dialog is created from the current custom data's content id and type.
                // Without custom data the click does nothing.
                CastEpisodeListDialog.newInstance(customData.getContentId(), customData.getContentType())
                        .show(getSupportFragmentManager(), "fragment_cast_episode");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the addCallback in initViews, which registered the route callback with the
        // app-wide MediaRouter.
        mediaRouter.removeCallback(routeCallback);
        if (castController != null) {
            // The post listener is detached before dispose so the controller stops delivering
            // events to this screen.
            castController.setPostRemoteMediaClientListener(null);
            castController.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Undoes both registrations made in onResume, so no session or progress events arrive
        // while the screen is paused.
        CastContext.getSharedInstance(this).getSessionManager().removeSessionManagerListener(sessionManagerListener, CastSession.class);
        ChromeCastHelper.getInstance(this).removeListener(progressListener);
        super.onPause();
    }

    @Override
    protected void onResume() {
        CastContext.getSharedInstance(this).getSessionManager().addSessionManagerListener(sessionManagerListener, CastSession.class);
        SessionManager sessionManager = CastContext.getSharedInstance(this).getSessionManager();
        Session session = sessionManager.getCurrentCastSession();
        // Closes the screen when there is no session or both isConnected() and isConnecting() are false; the rest of
        // onResume still runs.
        if (session == null || (!session.isConnected() && !session.isConnecting())) {
            finish();
        }
        RemoteMediaClient remoteMediaClient = getCurrentMediaClient();
        // For example, if the screen resumes before media is loaded, isIdle becomes true and later
        // status updates without a media session leave it open. If media was present, isIdle is
        // false and the first update without a session closes the screen.
        isIdle = remoteMediaClient == null || !remoteMediaClient.hasMediaSession();
        updateAdBackground();

        // Removes the previous resume's listener before building a new one, so ChromeCastHelper
        // holds only one listener from this screen.
        if (progressListener != null) {
            ChromeCastHelper.getInstance(this).removeListener(progressListener);
        }
        // One builder and formatter per resume, shared by every onProgress call that formats the
        // elapsed time.
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        progressListener = new ChromeCastHelper.CastPlaybackListener() {
            @Override
            public void onProgress(long currentPosition, long totalPosition) {
                startText.setText(StringUtils.formatTime(mFormatBuilder, mFormatter, currentPosition));
            }

            @Override
            public void onSkipIntro(long time) {
                mSkipIntroPosition = time;
                if (mSkipIntroView.getVisibility() != View.VISIBLE) {
                    mSkipIntroView.setVisibility(View.VISIBLE);
                }
                // Leaving the countdown phase re-arms the up-next dialog for the next countdown.
                upNextShown = false;
            }

            @Override
            public void onNormalPlayback() {
                if (mSkipIntroView.getVisibility() == View.VISIBLE) {
                    mSkipIntroView.setVisibility(View.INVISIBLE);
                }
                upNextShown = false;
            }

            @Override
            public void onAutoNextCountdown(long currentPosition, long totalPosition, String message) {
                MyExpandedControllerActivity.this.currentPosition = currentPosition;
                MediaInfoCustomData customData = ChromeCastHelper.getInstance(MyExpandedControllerActivity.this).getCustomData();
                // The dialog opens only when it is not latched, no dialog is open, and the custom
                // data names a next content id. For example, on the first tick of a countdown for
                // an episode with a next id, the dialog shows and upNextShown becomes true. After
                // it is dismissed, upNextDialog is null, but the latch still blocks it until
                // onSkipIntro or onNormalPlayback.
                if (!upNextShown && upNextDialog == null && customData != null && !TextUtils.isEmpty(customData.getNextContentId()))
                {
                    upNextShown = true;
                    upNextDialog = ExpandedUpNextDialog.newInstance(new ExpandedUpNextDialog.DismissListener() {
                        @Override
                        public void onDismiss() {
                            // Clearing the reference on dismiss is what lets a later countdown
                            // open a new dialog.
                            upNextDialog = null;
                        }
                    });
                    upNextDialog.show(getSupportFragmentManager(), "expandedUpNextDialog");
                }

                // The skip-intro button is hidden during the countdown so the two prompts never
                // show together.
                if (mSkipIntroView.getVisibility() == View.VISIBLE) {
                    mSkipIntroView.setVisibility(View.INVISIBLE);
                }
            }
        };
        ChromeCastHelper.getInstance(this).addListener(progressListener);
        super.onResume();
    }

    /**
     * Valid indices are 0 to 2. Any other index throws ArrayIndexOutOfBoundsException, a subclass
     * of IndexOutOfBoundsException.
     */
    public final ImageView getButton(int which) throws IndexOutOfBoundsException {
        return buttons[which];
    }

    protected void setupMediaRouteButton(MyMediaRouteButton mediaRouterButton) {
        if (mediaRouterButton != null) {
            mediaRouterButton.setDialogFactory(new ThemeableMediaRouteDialogFactory());
            CastButtonFactory.setUpMediaRouteButton(this, mediaRouterButton);
            // Without a cast context, the button is still configured but hidden.
            if (CastUtils.getCastContext(this) == null) {
                mediaRouterButton.setVisibility(View.GONE);
            }
        }
    }
}
