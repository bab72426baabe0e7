/*
 * Hosts a full-screen video player that picks one player fragment from whichever bean the launch
 * intent carries, and manages picture-in-picture (PiP) around it. The static launch helpers build
 * the intent with tagged extras, finish any player already shown in PiP, and then start this
 * activity. handleIntent runs on creation and on every new intent, and it replaces the fragment in
 * R.id.root with a series, movie or live player. Two receivers feed PiP. One handles the system
 * closing its dialogs for the recent-apps reason, and together with onUserLeaveHint it triggers
 * tryEnterPictureInPicture. The other handles player_control broadcasts from the PiP buttons and
 * drives the current fragment's player view, while updatePictureInPictureParams rebuilds those
 * buttons whenever play state or PiP mode changes.
 */
package com.lorvorio.hbo.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Rational;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.PlayDetailsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.LiveResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.fragment.player.LiveTvPlayerFragment;
import com.lorvorio.hbo.fragment.player.MoviePlayerFragment;
import com.lorvorio.hbo.fragment.player.PlayerFragment;
import com.lorvorio.hbo.fragment.player.SeriesPlayerFragment;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.widget.MyExoplayerView;

import hk.hbo.hbogo.R;

import app.api.GeogModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.SharedPrefs;
import app.util.NetworkUtils;
import app.util.SubscriptionRegionChecker;

public class PlayerActivity extends BaseActivity {
    /**
     * Content types that select MoviePlayerFragment. They are tested only after seriesTypes
     * misses, and matching is exact and case-sensitive.
     */
    private static final List<String> movieTypes = Arrays.asList("promo", "production", "movie");

    /**
     * Content types that select SeriesPlayerFragment. In playDownload, a match here is also the
     * first condition for streaming online instead of playing the downloaded file.
     */
    private static final List<String> seriesTypes = Arrays.asList("episode", "series", "season", "tvepisode", "tvseries", "tvseason");

    private static final List<String> thirdPartyTypes = Arrays.asList("3rd");

    /**
     * The one player fragment attached to R.id.root. It is null before the first play, right after
     * removeCurrentFragment, and when a type matches neither list. The receivers and PiP code
     * dereference it.
     */
    private PlayerFragment<?> currentFragment;

    /**
     * Handles the PendingIntents built by createRemoteAction: control_type 1 is rewind, 2 is
     * play/pause and 3 is forward. Rewind and forward click the player view's own buttons, so they
     * reuse that view's seek logic.
     */
    private BroadcastReceiver playerControlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (!intent.getAction().equals("player_control")) {
                return;
            }
            // A missing extra reads as 0, which matches no case and does nothing.
            int intExtra = intent.getIntExtra("control_type", 0);
            switch (intExtra) {
                case 1:
                    currentFragment.getMyPlayerView().findViewById(R.id.iv_rewind).performClick();
                    break;
                case 2:
                    MyExoplayerView playerView = currentFragment.getMyPlayerView();
                    if (playerView.getPlayerWhenReady()) {
                        playerView.pausePlayer();
                    } else {
                        playerView.resumePlayer();
                    }
                    // Rebuilds the PiP actions so the middle button swaps between the pause and
                    // play icon after the state flips.
                    updatePictureInPictureParams();
                    break;
                case 3:
                    currentFragment.getMyPlayerView().findViewById(R.id.iv_forward).performClick();
                    break;
            }
        }
    };

    /**
     * Enters PiP when the system closes its dialogs because the recent-apps screen opened. The
     * home-key reason is skipped here because pressing home also reaches onUserLeaveHint, which
     * makes the same attempt.
     */
    class CloseSystemDialogsReceiver extends BroadcastReceiver {

        final String reasonExtra = "reason";

        final String recentAppsValue = "recentapps";

        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(reasonExtra);
                if (reason != null) {
                    if (!reason.equals(homeKeyValue)) {
                        if (reason.equals(recentAppsValue)) {
                            tryEnterPictureInPicture();
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered in initViews and unregistered, then nulled, in onDestroy.
     */
    private CloseSystemDialogsReceiver closeDialogReceiver;

    /**
     * Builds one PiP button that broadcasts a player_control intent carrying controlType.
     * PendingIntent matching ignores extras, so each button needs its own requestCode (4, 5, 6) or
     * the buttons would share one PendingIntent and one control type. Below API 26 it returns
     * null.
     */
    private RemoteAction createRemoteAction(
            @DrawableRes int iconResId,
            @StringRes int titleResId,
            int requestCode,
            int controlType) {
        if (Build.VERSION.SDK_INT >= 26) {
            android.app.PendingIntent pendingIntent = android.app.PendingIntent.getBroadcast(PlayerActivity.this,
                    requestCode,
                    new Intent("player_control").putExtra("control_type", controlType),
                    android.app.PendingIntent.FLAG_IMMUTABLE);
            return new RemoteAction(android.graphics.drawable.Icon.createWithResource(this,
                    iconResId),
                    getString(titleResId),
                    getString(titleResId),
                    pendingIntent);
        } else {
            return null;
        }
    }

    /**
     * The first non-null bean wins, in this order: content, playback, download, live. An intent
     * with none of them leaves the current fragment untouched.
     */
    private void handleIntent(Intent intent) {
        ContentBean contentBean = (ContentBean) intent.getSerializableExtra("TAG_CONTENTBEAN");
        PlayBackBean playBackBean = (PlayBackBean) intent.getSerializableExtra("TAG_PLAY_BACK_BEAN");
        DownloadTaskBean downloadTaskBean = (DownloadTaskBean) intent.getSerializableExtra("TAG_DOWNLOAD_TASK_BEAN");
        LiveResp.ResultsBean liveBean = (LiveResp.ResultsBean) intent.getSerializableExtra("TAG_LIVE_RESULT_BEAN");
        ProgramInfomationTableBean programInfomationTableBean = (ProgramInfomationTableBean) intent.getSerializableExtra("TAG_LIVE_PROGRAM_INFORMATION_BEAN");

        // Defaults to false, so playback resumes from saved progress unless the caller opts out.
        // The download and live paths ignore it.
        boolean notContinuePlay = intent.getBooleanExtra("TAG_NOT_CONTINUE_PLAY", false);

        if (contentBean != null) {
            playContent(contentBean, notContinuePlay);
        } else if (playBackBean != null) {
            playPlayBack(playBackBean, notContinuePlay);
        } else if (downloadTaskBean != null) {
            playDownload(downloadTaskBean);
        } else if (liveBean != null) {
            playLive(liveBean, programInfomationTableBean);
        }
    }

    /**
     * Finishes the top activity only when it is a PlayerActivity shown in PiP. Each launch helper
     * calls this before starting a new player, so the old PiP window does not keep playing beside
     * it.
     */
    public static void finishPipActivity() {
        Activity activity = MyApplication.getTopActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity instanceof PlayerActivity && ((PlayerActivity) activity).isInPictureInPictureMode()) {
            activity.finish();
        }
    }

    /**
     * Uses commitAllowingStateLoss because a replacement can arrive through onNewIntent after
     * state has been saved, for example while the activity sits in PiP. A plain commit would throw
     * in that case.
     */
    private void removeCurrentFragment() {
        if (currentFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(currentFragment);
            // The field is cleared even though the removal commits later, so the caller can assign
            // the next fragment right away.
            currentFragment = null;
            transaction.commitAllowingStateLoss();
        }
    }

    private void registerCloseDialogReceiver() {
        closeDialogReceiver = new CloseSystemDialogsReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From API 33 a dynamic receiver must declare whether it is exported. This one is exported
        // because the close-dialogs broadcast comes from the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(closeDialogReceiver, intentFilter, RECEIVER_EXPORTED);
        else
            registerReceiver(closeDialogReceiver, intentFilter);
    }

    /**
     * Runs only on API 26+ with PiP support and a current fragment. A live player gets a single
     * play/pause action. Any other player gets three: rewind (request 4, type 1), play/pause (5,
     * 2) and forward (6, 3).
     */
    private void updatePictureInPictureParams() {
        PackageManager packageManager = getPackageManager();
        boolean supportPip = packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && currentFragment != null && supportPip) {
            MyExoplayerView playerView = currentFragment.getMyPlayerView();
            // Hides the on-screen controller so it is not drawn inside the small PiP window.
            playerView.hideController();

            boolean isPlaying = playerView.getPlayerWhenReady();
            boolean isLive = currentFragment instanceof LiveTvPlayerFragment;

            List<RemoteAction> actions = new ArrayList<>();
            if (!isLive) {
                actions.add(createRemoteAction(R.mipmap.pip_rewind_icon,
                        R.string.cast_rewind,
                        4,
                        1));
            }

            actions.add(createRemoteAction(isPlaying ? R.mipmap.pip_pause_icon : R.mipmap.pip_play_icon,
                    isPlaying ? R.string.cast_pause : R.string.cast_play,
                    5,
                    2));

            if (!isLive) {
                actions.add(createRemoteAction(R.mipmap.pip_forward_icon,
                        R.string.cast_forward,
                        6,
                        3));
            }

            // The root view's visible bounds serve as the source rect hint for the PiP enter
            // animation.
            Rect rect = new Rect();
            findViewById(R.id.root).getGlobalVisibleRect(rect);

            android.app.PictureInPictureParams.Builder builder = new android.app.PictureInPictureParams.Builder();
            // The aspect ratio is fixed at 16:9 whatever the video's real size.
            builder.setAspectRatio(new Rational(16, 9))
                    .setActions(actions)
                    .setSourceRectHint(rect);
            // On API 31+, auto-enter lets the system move to PiP on its own when the user leaves
            // the app while these params are set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder.setAutoEnterEnabled(true);
                builder.setSeamlessResizeEnabled(false);
            }
            // Failures while setting the params are ignored; the next lifecycle or play-state
            // change calls this again.
            try {
                setPictureInPictureParams(builder.build());
            } catch (IllegalStateException | NullPointerException e) {
                // Ignore
            }
        }
    }

    /**
     * A request code of -1 starts the player without expecting a result. Promos start without the
     * subscription region check; anything else starts only if the check passes.
     */
    public static void launchFromActivity(BaseActivity fromActivity, PlayBackBean data) {
        Intent intent = new Intent(fromActivity, PlayerActivity.class);
        intent.putExtra("TAG_PLAY_BACK_BEAN", data);
        intent.putExtra("TAG_NOT_CONTINUE_PLAY", false);
        finishPipActivity();
        if ("promo".equals(data.getType()) || SubscriptionRegionChecker.checkSubscriptionRegion())
            fromActivity.startActivityForResult(intent, -1);
    }

    public static void launchFromFragment(BaseFragment fromFragment, PlayBackBean data) {
        Intent intent = new Intent(fromFragment.getContext(), PlayerActivity.class);
        intent.putExtra("TAG_PLAY_BACK_BEAN", data);
        intent.putExtra("TAG_NOT_CONTINUE_PLAY", false);
        finishPipActivity();
        if ("promo".equals(data.getType()) || SubscriptionRegionChecker.checkSubscriptionRegion())
            fromFragment.startActivityForResult(intent, -1);
    }

    /**
     * Starts content playback with resume enabled and no result expected.
     */
    public static void startPlayer(BaseFragment fragment, ContentBean data) {
        launchContentPlayer(fragment, data, false, -1);
    }

    /**
     * Like startPlayer, but the caller receives a result under requestNo.
     */
    public static void startPlayerForResult(BaseFragment fragment, ContentBean data, int requestNo) {
        launchContentPlayer(fragment, data, false, requestNo);
    }

    /**
     * Lets the caller pass noContinuePlayPreviousProgress, so playback can start from the
     * beginning instead of resuming.
     */
    public static void startPlayerNoContinue(BaseFragment fragment, ContentBean data, boolean noContinuePlayPreviousProgress) {
        launchContentPlayer(fragment, data, noContinuePlayPreviousProgress, -1);
    }

    /**
     * This is the only launch helper that guards against a null fragment or a detached fragment,
     * returning silently.
     */
    public static void launchContentPlayer(BaseFragment fromFragment, ContentBean data, boolean noContinuePlayPreviousProgress, int requestNo) {
        if (fromFragment == null || fromFragment.getContext() == null)
            return;

        Intent intent = new Intent(fromFragment.getContext(), PlayerActivity.class);
        intent.putExtra("TAG_CONTENTBEAN", data);
        intent.putExtra("TAG_NOT_CONTINUE_PLAY", noContinuePlayPreviousProgress);
        // Only request code 0x10006 sets TAG_IS_FROM_HOME_FREE. The series players later read that
        // flag into finishOnBack.
        if (requestNo == 0x10006) {
            intent.putExtra("TAG_IS_FROM_HOME_FREE", true);
        }
        finishPipActivity();
        // Promos skip the subscription region check.
        if ("promo".equals(data.getContentType()) || SubscriptionRegionChecker.checkSubscriptionRegion())
            fromFragment.startActivityForResult(intent, requestNo);
    }

    /**
     * Live playback has no promo exception, so it always needs the subscription region check to
     * pass.
     */
    public static void launchLivePlayer(BaseFragment fromFragment, LiveResp.ResultsBean data, ProgramInfomationTableBean programInfomationTableBean) {
        Intent intent = new Intent(fromFragment.getContext(), PlayerActivity.class);
        intent.putExtra("TAG_LIVE_RESULT_BEAN", data);
        intent.putExtra("TAG_LIVE_PROGRAM_INFORMATION_BEAN", programInfomationTableBean);
        finishPipActivity();
        if (SubscriptionRegionChecker.checkSubscriptionRegion())
            fromFragment.startActivityForResult(intent, -1);
    }

    /**
     * Download playback starts without any subscription region check.
     */
    public static void launchDownloadPlayer(BaseFragment fragment, DownloadTaskBean data) {
        Intent intent = new Intent(fragment.getContext(), PlayerActivity.class);
        intent.putExtra("TAG_DOWNLOAD_TASK_BEAN", data);
        intent.putExtra("TAG_NOT_CONTINUE_PLAY", false);
        finishPipActivity();
        fragment.startActivityForResult(intent, -1);
    }

    /**
     * Series types get a fragment built from the whole playback bean, and movie types get one from
     * newInstanceForPlayback. neverPlayBefore is not passed on.
     */
    private void playPlayBack(PlayBackBean playBackBean, boolean neverPlayBefore) {
        if (playBackBean == null)
            return;
        removeCurrentFragment();

        String type = playBackBean.getType();

        // Types are matched exactly and case-sensitively against the lists, and series types are
        // checked first. A type in neither list adds no player.
        if (seriesTypes.contains(type)) {
            currentFragment = SeriesPlayerFragment.newInstanceFromBean(playBackBean);
            // Read from the activity's intent, not the intent being handled, so it reflects how
            // the activity was launched.
            currentFragment.finishOnBack = getIntent().getBooleanExtra("TAG_IS_FROM_HOME_FREE", false);
        } else if (movieTypes.contains(type)) {
            currentFragment = MoviePlayerFragment.newInstanceForPlayback(playBackBean);
        }
        // An unmatched type returns here with root left empty, because the previous fragment was
        // already removed.
        if (currentFragment == null)
            return;

        getSupportFragmentManager()
                // 开始事务
                .beginTransaction()
                .add(R.id.root, currentFragment)
                // 提交事务
                .commit();
    }

    /**
     * Series types are opened by type and content id with the no-resume flag. Movie types receive
     * the whole ContentBean along with that flag.
     */
    private void playContent(ContentBean contentBean, boolean neverPlayBefore) {
        if (contentBean == null)
            return;
        removeCurrentFragment();

        String type = contentBean.getContentType();

        PlayDetailsBean playDetailsBean = new PlayDetailsBean(contentBean.getYear(),
                contentBean.getRating(), contentBean.getLang(), contentBean.getFloatRating());

        if (seriesTypes.contains(type)) {
            currentFragment = SeriesPlayerFragment.newInstanceByIdAndFlag(type, contentBean.getContentId(), neverPlayBefore);
            currentFragment.finishOnBack = getIntent().getBooleanExtra("TAG_IS_FROM_HOME_FREE", false);
        } else if (movieTypes.contains(type)) {
            currentFragment = MoviePlayerFragment.newInstanceForContent(contentBean, neverPlayBefore);
        }
        if (currentFragment == null)
            return;

        getSupportFragmentManager()
                // 开始事务
                .beginTransaction()
                .add(R.id.root, currentFragment)
                // 提交事务
                .commit();
    }

    /**
     * Live playback always creates a new LiveTvPlayerFragment; the program table bean may be null,
     * as launchLivePlayer passes it through unchecked.
     */
    private void playLive(LiveResp.ResultsBean resultBean, ProgramInfomationTableBean programInfomationTableBean) {
        if (resultBean == null)
            return;
        removeCurrentFragment();

        currentFragment = LiveTvPlayerFragment.newInstance(resultBean, programInfomationTableBean);

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.root, currentFragment)
                .commit();
    }

    /**
     * A downloaded series is streamed online only when all of the listed conditions hold. Every
     * other download, including a series that fails a condition, plays the local file through
     * MoviePlayerFragment.
     */
    private void playDownload(DownloadTaskBean downloadTaskBean) {
        if (downloadTaskBean == null)
            return;

        // If the stored profile cannot be read, it stays null and playback falls back to the
        // offline movie player.
        ProfileResp profileResp = null;
        try {
            profileResp = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
        } catch (Exception e) {
            e.printStackTrace();
        }

        removeCurrentFragment();

        String type = downloadTaskBean.getContentType();
        // 如果符合以下条件，播放的是联网版series
        // 1. series资源
        // 2. 当前联网
        // 3. 当前登陆区域和territory一致
        if (seriesTypes.contains(type)
                && NetworkUtils.isNetworkConnected(this)
                && profileResp != null
                && profileResp.getCountryLong() != null
                && profileResp.getCountryLong().equalsIgnoreCase(GeogModel.getInstance().getTerritory())
        ) {
            currentFragment = SeriesPlayerFragment.newInstanceById(downloadTaskBean.getContentType(), downloadTaskBean.getContentId());
            currentFragment.finishOnBack = getIntent().getBooleanExtra("TAG_IS_FROM_HOME_FREE", false);
        } else {
            currentFragment = MoviePlayerFragment.newInstanceForDownload(downloadTaskBean);
        }

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.root, currentFragment)
                .commit();
    }

    /**
     * The player fragments are placed into R.id.root of this layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Registers the close-dialogs receiver after the first fragment is chosen. It is registered
     * once per activity instance, and onDestroy is where it is removed.
     */
    @Override
    protected void initViews() {
        handleIntent(getIntent());
        registerCloseDialogReceiver();
    }

    @Override
    protected void initData() {

    }

    /**
     * FLAG_SECURE keeps the window out of screenshots and screen recording. On API 33+ the control
     * receiver is not exported. On older releases, senders must hold the package's
     * DOWNLOAD_CONTROL permission for their broadcasts to be delivered.
     */
    @Override
    protected void initWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playerControlReceiver, new IntentFilter("player_control"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(playerControlReceiver, new IntentFilter("player_control"),
                    getPackageName() + ".DOWNLOAD_CONTROL", null);
        }
    }

    @Override
    public boolean isHideKeyboardOnTouch() {
        return false;
    }

    /**
     * Refreshes the params first, so the PiP window opens with the current buttons and source
     * rect.
     */
    @Override
    public void enterPictureInPictureMode() {
        updatePictureInPictureParams();
        super.enterPictureInPictureMode();
    }

    /**
     * Each receiver is unregistered at most once; the null checks and nulling keep a second pass
     * from unregistering twice.
     */
    @Override
    protected void onDestroy() {
        if (playerControlReceiver != null) {
            unregisterReceiver(playerControlReceiver);
            playerControlReceiver = null;
        }
        if (closeDialogReceiver != null) {
            unregisterReceiver(closeDialogReceiver);
            closeDialogReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * A new launch intent replaces the current player in place instead of creating another
     * activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Keeps the PiP actions in step with the mode change.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        updatePictureInPictureParams();
    }

    /**
     * Rebuilds the params on every start, so auto-enter on API 31+ sees the current fragment and
     * play state.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updatePictureInPictureParams();
    }

    /**
     * Fires when the user leaves the app, for example with the home key, and tries to move the
     * playing video into PiP.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        tryEnterPictureInPicture();
    }

    /**
     * Needs the is_show_pip preference (true when unset), device PiP support, API 24+, and a
     * visible fragment whose player is set to play. Paused or hidden players never enter PiP.
     */
    public void tryEnterPictureInPicture() {
        boolean isAllowPic = (Boolean) SharedPrefs.getPreference(this,
                "is_show_pip",
                Boolean.TRUE);
        boolean supportPip = getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        if (isAllowPic && supportPip && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (currentFragment != null
                    && currentFragment.isSupportVisible()
                    && currentFragment.getPlayWhenReady()) {

                enterPictureInPictureMode();

                // Runs after the PiP request so playback continues and the controller stays hidden
                // once the window shrinks.
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        currentFragment.getMyPlayerView().showAndPlay();
                        currentFragment.getMyPlayerView().hideController();
                    }
                });
            }
        }
    }

    /**
     * When the mode changes while the activity is only CREATED (stopped), as when the PiP window
     * is dismissed rather than expanded, the activity finishes and its task is removed. This keeps
     * a stopped player from staying in recents.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
            finishAndRemoveTask();
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }
}
