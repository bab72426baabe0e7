/*
 * Tracks a playback session and sends periodic PlayerReports. startReport stores the session data,
 * resets the counters and posts a ReportThread runnable to the main looper. Every delayTime ms
 * that runnable calls notifyDataChange, which samples the PlayerUpdater and adds the elapsed wall
 * time to the play, pause and buffering totals, and then sends a report. stopReport or destroy
 * clears a running flag; the next run or response callback then hands the final totals to
 * PlayerUpdater.hadDestroy and detaches the handler.
 */
package com.lorvorio.onwardssdk.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.lorvorio.onwardssdk.bean.base.PlayerBean;
import com.lorvorio.onwardssdk.bean.base.UserBean;
import com.lorvorio.onwardssdk.bean.report.PlayerReport;
import com.lorvorio.onwardssdk.http.HttpClient;
import com.lorvorio.onwardssdk.updater.PlayerUpdater;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnwardsSdkImp extends OnwardsSdk {
    private static final String TAG = "OnwardsSdkImp";
    private int delayTime;
    private String serverUrl;
    private Context mContext;
    private PlayerUpdater mPlayerUpdater;
    private ReportThread mReportThread;
    private String onwardsSdkKey;
    private String productCode;
    private String contentId;
    private boolean isFree;
    private boolean isOnline;
    /**
     * State seen at the previous sample; the time elapsed since then is credited according to
     * these two flags, not the current ones.
     */
    private boolean isPlayWhenReady;
    private boolean isReady;
    /**
     * Accumulated milliseconds: playLast while playWhenReady was set and pauseLast while it was
     * not, with the two buffer totals holding the not-ready part of each.
     */
    private long playLast;
    private long lastCalculateTimeStamp;
    private long pauseLast;
    private long pauseBufferLast;
    private long waitBufferLast;
    private String playbackState;
    private String playbackUrl;
    private long playerPosition;
    private String type;
    private UserBean userBean;

    OnwardsSdkImp(Builder builder) {
        delayTime = builder.getDelayTime();
        serverUrl = builder.getServerUrl();
    }

    /**
     * Although it extends Thread, it is used as a Runnable posted to a Handler on the main looper,
     * so run() and the counters it reads execute on that looper.
     */
    class ReportThread extends Thread {
        private Handler mHandler;
        private boolean running;

        /**
         * Returns true while the session runs. Once it has stopped, the first call delivers the
         * final totals to the updater and clears the handler; later calls find no handler, so
         * hadDestroy fires at most once after a stop.
         */
        private boolean checkRunning() {
            if (!running) {
                if (null != mPlayerUpdater && null != mHandler) {
                    mPlayerUpdater.hadDestroy(playLast, pauseLast, pauseBufferLast, waitBufferLast);
                }
                if (null != mHandler) {
                    mHandler.removeCallbacks(this);
                    mHandler = null;
                }
                return false;
            } else {
                return true;
            }
        }

        private void report() {
            // Sampling first brings the totals and state up to this moment before they are copied
            // into the bean.
            notifyDataChange();
            final PlayerReport report = new PlayerReport(mContext);
            PlayerBean playerBean = new PlayerBean();
            playerBean.setContentType(type);
            playerBean.setContentID(contentId);
            playerBean.setVideoURL(playbackUrl);
            playerBean.setPlayerStatus(playbackState);
            playerBean.setOnline(isOnline);
            playerBean.setFree(isFree);
            playerBean.setPlaytimeInSec(playerPosition / 1000);
            // Example: waitBufferLast of 1500 and pauseBufferLast of 700 give 2200 / 1000 = 2
            // seconds.
            playerBean.setBufferTimeInSec((waitBufferLast + pauseBufferLast) / 1000);
            playerBean.setContentDurationInSec((playLast + pauseLast) / 1000);
            report.setPlayerBean(playerBean);
            if (null != userBean) {
                report.setUserBean(userBean);
            }
            // Nothing is sent after a stop or while the updater reports a position of -1, but the
            // report object is still built.
            if (checkRunning() && -1 != playerPosition) {
                //请求
                Call<String> call = HttpClient.getApiStores(serverUrl).sendPlayerReport(report);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Each failure or response gives a chance to finish teardown if the
                        // session was stopped while the request was in flight.
                        checkRunning();
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        checkRunning();
                    }
                });
            }
        }

        @Override
        public void run() {
            // Removing pending callbacks before rescheduling leaves exactly one pending tick, so
            // the interval restarts from each run.
            if (checkRunning() && null != mPlayerUpdater) {
                mHandler.removeCallbacks(this);
                report();
                mHandler.postDelayed(this, delayTime);
            }
        }

        void startReport() {
            if (null == mHandler) {
                // The handler uses the context's main looper, so the ticks, notifyDataChange and
                // the updater calls all run on the main thread, whichever thread called
                // startReport.
                mHandler = new Handler(mContext.getMainLooper());
            }
            running = true;
            mHandler.removeCallbacks(this);
            mHandler.post(this);
        }

        void stopReport() {
            running = false;
            if (null != mHandler) {
                mHandler.removeCallbacks(this);
                // Posting itself once more lets run() see running as false and perform the
                // teardown through checkRunning on the main looper.
                mHandler.post(this);
            }
        }
    }

    private void initData() {
        waitBufferLast = 0;
        pauseBufferLast = 0;
        pauseLast = 0;
        playLast = 0;
        // The first interval is measured from session start, so time before startReport is not
        // counted.
        lastCalculateTimeStamp = System.currentTimeMillis();
        isPlayWhenReady = false;
        isReady = false;
        playbackState = PlayerBean.S_STATE_IDLE;
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // Reads both keys from the application's manifest meta-data; any failure, including a
            // missing meta-data bundle, leaves both as empty strings.
            onwardsSdkKey = appInfo.metaData.getString("OnwardsSdkKey");
            productCode = appInfo.metaData.getString("ProductCode");
        } catch (Exception e) {
            onwardsSdkKey = "";
            productCode = "";
            Log.d(TAG, "Get OnwardsSdkKey/ProductCode error. Do you set OnwardsSdkKey/ProductCode with meta-data on Application?");
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        if (null != mReportThread) {
            // Teardown is asynchronous: the final hadDestroy call happens only when the posted run
            // executes on the main looper.
            mReportThread.stopReport();
            mReportThread = null;
        }
    }

    @Override
    public void notifyDataChange() {
        if (null == mPlayerUpdater) {
            return;
        }
        boolean playWhenReady = mPlayerUpdater.getPlayWhenReady();
        int playbackState = mPlayerUpdater.getPlaybackState();
        long playerPosition = mPlayerUpdater.getPlayerPosition();
        long currentTimeMillis = System.currentTimeMillis();
        this.playerPosition = playerPosition;
        switch (playbackState) {
            case PlayerBean.I_STATE_BUFFERING:
                this.playbackState = PlayerBean.S_STATE_BUFFERING;
                break;
            case PlayerBean.I_STATE_ENDED:
                this.playbackState = PlayerBean.S_STATE_ENDED;
                break;
            case PlayerBean.I_STATE_IDLE:
                this.playbackState = PlayerBean.S_STATE_IDLE;
                break;
            case PlayerBean.I_STATE_READY:
                this.playbackState = PlayerBean.S_STATE_READY;
                break;
            default:
                this.playbackState = PlayerBean.S_STATE_IDLE;
                break;
        }
            // Elapsed time is credited to the state from the previous sample, and only then is the
            // new state stored. Example: if the last sample had playWhenReady true and was not
            // ready, and 3000 ms have passed, playLast and waitBufferLast each grow by 3000.
            long lastTimeStamp = currentTimeMillis - lastCalculateTimeStamp;
            if (this.isPlayWhenReady) {
                playLast += lastTimeStamp;
                if (!this.isReady) {
                    waitBufferLast += lastTimeStamp;
                }
            } else {
                pauseLast += lastTimeStamp;
                if (!this.isReady) {
                    pauseBufferLast += lastTimeStamp;
                }
            }
            this.isPlayWhenReady = playWhenReady;
            // Ready means a state above BUFFERING, so READY and ENDED count as ready, as does any
            // unknown value above 2, even though that value is reported as Idle.
            this.isReady = playbackState > PlayerBean.I_STATE_BUFFERING;
            lastCalculateTimeStamp = currentTimeMillis;
    }

    @Override
    public void setPlaybackUrl(String url) {
        this.playbackUrl = url;
    }

    @Override
    public void startReport(Context context, String contentId, String type, String playbackUrl,
                            boolean isOnline, boolean isFree, PlayerUpdater playerUpdater) {
        startReport(context, contentId, type, playbackUrl, isOnline, isFree, null, playerUpdater);
    }

    @Override
    public void startReport(Context context, String contentId, String type, String playbackUrl,
                            boolean isOnline, boolean isFree,
                            UserBean userBean, PlayerUpdater playerUpdater) {
        // The previous session delivers its final totals to its own updater before anything changes.
        if (null != mReportThread) {
            mReportThread.stopReport();
            mReportThread.checkRunning();
        }
        this.mContext = context;
        this.contentId = contentId;
        this.type = type;
        this.playbackUrl = playbackUrl;
        this.isOnline = isOnline;
        this.isFree = isFree;
        this.userBean = userBean;
        this.mPlayerUpdater = playerUpdater;
        // The old thread's handler is already gone by now, so destroy only drops the reference; it
        // runs before the new ReportThread exists and cannot cancel the new session.
        destroy();
        initData();
        mReportThread = new ReportThread();
        // The first tick is posted immediately, so the first report goes out on the next
        // main-looper pass with almost no elapsed time, rather than after delayTime.
        mReportThread.startReport();
    }
}
