package com.lorvorio.hbo.fragment.search;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.analytics.eventAction.ContentClickEventAction;
import com.lorvorio.hbo.analytics.eventAction.ExploreEventAction;
import com.lorvorio.hbo.analytics.eventAction.PlayEventAction;
import com.lorvorio.hbo.bean.LastWatched;
import com.lorvorio.hbo.bean.PlayDetailsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.SearchOneRandomResp;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.widget.RoundProgressBar;

import hk.hbo.hbogo.R;

import listener.StatusBarAware;

import app.api.ScrollImpressionTracker;

import java.util.List;

import app.presenter.RandomContentPresenter;

import app.util.DeviceUtils2;
import app.util.TimeUtil;
import app.util.ToastUtil;
import app.util.ImageLoadUtils;

import app.ui.callbacks.SeriesView;

import tracking.SearchVideoEvent;

/**
 * Each detail callback fills only one of the two beans, and the start and info clicks check
 * currentBean first, then episodeBean.
 */
public class SearchRandomFragment extends BaseFragment<RandomContentPresenter> implements View.OnClickListener,
        SeriesView, SensorEventListener, StatusBarAware {
    
    @BindView(R.id.back)
    ImageView mBackIv;
    @BindView(R.id.btn_start)
    Button mStartBtn;
    @BindView(R.id.info)
    ImageView mInfoIv;
    @BindView(R.id.image)
    ImageView mImageView;
    @BindView(R.id.another)
    TextView mAnother;

    @BindView(R.id.round_progress_bar)
    @Nullable
    RoundProgressBar mRoundProgressBar;
    
    /**
     * ContentBean 可能是 movie 也可能是 episode
     */
    private ContentBean currentBean;
    /**
     * Set from a series detail reply: the last-watched episode if its number fits the list,
     * otherwise the first episode.
     */
    private ContentBean episodeBean;

    /**
     * 最近一次请求到的随机结果
     */
    private SearchOneRandomResp randomResp;
    
    /**
     * Fetched and registered only on phones when the screen becomes visible, and unregistered when
     * it is hidden.
     */
    private SensorManager sensorManager;

    /**
     * Created on the thread that builds the fragment and used to clear isRolling after a delay.
     */
    private Handler handler = new Handler();

    @BindView(R.id.random_search_text)
    TextView searchTitleText;

    private Vibrator vibrator;

    /**
     * 是否在 "滚动中"
     */
    private boolean isRolling;
    /**
     * 初始状态下的X坐标
     */
    private float touchStartX;

    @Override
    public boolean isNeedStatusBar() {
        return !DeviceUtils2.isTablet();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_random_search;
    }

    @Override
    protected RandomContentPresenter initPresenter() {
        return new RandomContentPresenter(mContext, this);
    }

    @Override
    protected void initFragment() {
        // 进入此界面的时候 先隐藏 主界面的 bottomBar
        toggleMainActivityNav(false);

        // The beans are cleared before loading so that a click made before the new detail arrives
        // falls through to the no-data toast instead of acting on an older pick.
        setLoadingVisibility(true);
        clearContent();
        mPresenter.loadRandomContent();

        mBackIv.setOnClickListener(this);
        mInfoIv.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mStartBtn.setOnClickListener(this);

        if (DeviceUtils2.isTablet()) {
            // 平板上显示：滑动切换
            mAnother.setText(mContext.getString(R.string.swipe_another));
        } else {
            mAnother.setText(mContext.getString(R.string.another));
        }
        // Used by rollDice, so it must be set here before any dice tap or shake arrives.
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // The dice view is looked up without binding and only wired when the current layout
        // contains it.
        View diceIv = findViewById(R.id.iv_dice);
        if (diceIv != null) {
            diceIv.setOnClickListener(this);
        }
    }

    @Override
    public void showRandomSearch(SearchOneRandomResp resp) {
        // Kept so the back button can still report the media, and so that showing the screen again
        // can reload this pick's details instead of asking for a new one.
        randomResp = resp;
        // 这里更新 界面的图片 和 title
        showContent(resp.getMedia());
        new SearchVideoEvent("Search Video", randomResp.getMedia()).send();
    }

    /**
     * Vibrates for 300 ms, then requests a new pick; isRolling stays true for 2000 ms, and during
     * that time onSensorChanged ignores further shakes, so one shake cannot start several loads.
     */
    private void rollDice() {
        vibrator.vibrate(300);
        isRolling = true;
        setLoadingVisibility(true);
        clearContent();
        mPresenter.loadRandomContent();
        handler.postDelayed(() -> SearchRandomFragment.this.endRolling(), 2000);
    }

    private void endRolling() {
        isRolling = false;
    }

    private void clearContent() {
        currentBean = null;
        episodeBean = null;
    }

    // 更新 进度
    private void updateProgress(ContentBean contentBean, LastWatched lastWatched) {
        // The ring is optional in the layout, so the percentage is only worked out when it exists.
        if (mRoundProgressBar != null) {
            int progress;
            if (lastWatched != null && contentBean.getDuration() != null) {
                // Resume seconds times 100 divided by total seconds: resuming at 1800 s of a
                // duration that parses to 3600 s gives 180000 / 3600 = 50. The multiply is done in
                // long before the float cast.
                progress = (int) ((float) (lastWatched.getResumeTimeLongSecond() * 100L) /
                        TimeUtil.parseHmsToSeconds(contentBean.getDuration()));
            } else {
                progress = 0;
            }
            mRoundProgressBar.setProgress(progress);
        }
        // The impression is only sent for a bean that is present, with position 1, 1.
        if(contentBean != null) {
            ScrollImpressionTracker.sendItemEvent(contentBean, "Search",
                    "Feeling Random", 1,1);
        }
    }

    // 电影 更新 START按钮 时间
    private void updateStartButtonTime(ContentBean bean, LastWatched lastWatched) {
        // Builds "Start - <full duration>" for an unwatched movie, or "Resume - <remaining>" when
        // a last-watched record exists: with 3600 s total and a resume point of 1200 s, the
        // remaining 2400 s is formatted.
        String left;
        String duration;
        String start = mContext.getString(R.string.start);
        String resume = mContext.getString(R.string.resume);
        String time;

        left = start;
        duration = TimeUtil.formatTimeString(bean.getDuration());
        if (lastWatched != null) {
            left = resume;
            int sub = TimeUtil.parseHmsToSecondsOrOne2(bean.getDuration()) -
                    TimeUtil.parseHmsToSecondsOrOne2(lastWatched.getResumeTime());
            duration = TimeUtil.formatDuration(sub);
        }
        time = left + " - " + duration;
        mStartBtn.setText(time);
    }

    // 更新剧集的 startBtn 的时间
    private void updateEpisodeButton(ContentBean bean, LastWatched lastWatched) {
        // Season 2, episode 5 gives the label " S2E5 - ". The remaining time is shown only when
        // the last-watched record names this same season and episode and is not completed;
        // otherwise the full duration is shown in minutes.
        String left;
        String duration;
        String start = mContext.getString(R.string.start);
        String resume = mContext.getString(R.string.resume);
        String time;
        int current = bean.getEpisodeNumber();
        int season = bean.getSeasonNumber();
        String ed = " S" + season + "E" + current + " - ";
        duration = bean.getDuration();

        if (lastWatched != null &&
                lastWatched.getEpisodeNumber() == current &&
                lastWatched.getSeasonNumber() == season &&
                !lastWatched.isCompleted()) {
            left = resume;
            int sub = TimeUtil.parseHmsToSecondsOrOne2(duration) -
                    TimeUtil.parseHmsToSecondsOrOne2(lastWatched.getResumeTime());
            duration = TimeUtil.formatMinutes(sub);
        } else {
            left = start;
            duration = TimeUtil.formatTimeToMinutes(duration);
        }
        time = left + ed + duration;
        mStartBtn.setText(time);
    }

    // 获取电影详细 回调
    @Override
    public void showSeriesContent(ContentBean bean) {
        // The loader is hidden even for a null bean, so the screen never stays stuck loading.
        setLoadingVisibility(false);
        if (bean != null) {
            currentBean = bean;
            LastWatched lastWatched = bean.getLastWatched();
            updateProgress(currentBean, lastWatched);
            updateStartButtonTime(currentBean, lastWatched);
        }
    }

    // 获取剧集详细 回调
    @Override
    public void showSeriesDetail(SeriesDetailResp resp) {
        setLoadingVisibility(false);
        if (resp != null) {
            LastWatched last = resp.getLastWatched();
            // 剧集数据
            List<ContentBean> dataList = resp.getTvepisodeData();
            if (dataList != null && dataList.size() > 0) {
                episodeBean = dataList.get(0);
                if (last != null) {
                    int it = last.getEpisodeNumber();
                    // The episode number is used as a 1-based index, checked against the list
                    // only: with 10 episodes, 3 selects index 2, while 0 or 11 keeps the first
                    // episode.
                    if (it > 0 && it < dataList.size() + 1) {
                        // 拿到上次观看的EP数据
                        episodeBean = dataList.get(it - 1);
                    }
                }
            }
            if (episodeBean != null) {
                updateProgress(episodeBean, last);
                updateEpisodeButton(episodeBean, last);
            }
        }
    }

    @Override
    public void onError(String msg) {
        // Any error just stops the loader; the beans stay cleared, so start and info show the
        // no-data toast.
        setLoadingVisibility(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // 点击返回按钮
                if (currentBean != null) {
                    // The back event carries the richest data at hand: the detailed bean, else the
                    // random pick's media, else nothing.
                    onClickBackButton("Search Random",
                            "Search", currentBean);
                } else if (randomResp != null) {
                    onClickBackButton("Search Random",
                            "Search", randomResp.getMedia());
                } else {
                    onClickBackButton("Search Random",
                            "Search");
                }
                break;
            case R.id.btn_start:
                // 点击播放按钮
                if (currentBean != null) {
                    PlayDetailsBean playBean = new PlayDetailsBean(currentBean.getYear(),
                            currentBean.getRating(), currentBean.getLang(), currentBean.getFloatRating());
                    new PlayEventAction(currentBean, playBean, "I'm Feeling Random").sendEvents();

                    PlayerActivity.startPlayer(this, currentBean);
                } else if (episodeBean != null) {
                    PlayDetailsBean playBean = new PlayDetailsBean(episodeBean.getYear(),
                            episodeBean.getRating(), episodeBean.getLang(), episodeBean.getFloatRating());
                    new PlayEventAction(episodeBean, playBean, "I'm Feeling Random").sendEvents();

                    PlayerActivity.startPlayer(this, episodeBean);
                } else {
                    ToastUtil.showToast(R.string.no_data);
                }
                break;
            case R.id.info:
                // 点击 info 按钮 查看 剧集详情
                ExploreEventAction.ExploreTracking.setSubSection("I'm Feeling Random");
                ExploreEventAction.ExploreTracking.setCollectionName("");
                ExploreEventAction.ExploreTracking.setPosition(-1, -1);
                if (currentBean != null) {
                    new ContentClickEventAction(currentBean.getEpisodeTitle(),
                            "I'm Feeling Random", currentBean).sendEvents();
                    currentBean.jumpToBrotherFragment(this, "I'm Feeling Random");
                } else if (episodeBean != null) {
                    new ContentClickEventAction(episodeBean.getEpisodeTitle(),
                            "I'm Feeling Random", episodeBean).sendEvents();
                    episodeBean.jumpToBrotherFragment(this, "I'm Feeling Random");
                } else {
                    ToastUtil.showToast(R.string.no_data);
                }
                break;
            case R.id.iv_dice:
                // 手动点击iv_dice按钮，开始摇一摇 生成随机数据
                rollDice();
                break;
        }
    }

    /**
     * Only acts when hosted by MainActivity; any other host is left alone.
     */
    private void toggleMainActivityNav(boolean visible) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setBottomBarVisible(visible);
        }
    }

    @Override
    public void onDestroy() {
        // 显示 主界面的 bottomBar
        toggleMainActivityNav(true);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The bottom bar is restored both here and in onDestroy, so it comes back whichever
        // teardown step runs.
        toggleMainActivityNav(true);
        super.onDestroyView();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        //x、y、z的加速度(以m/s^2为单位)
        float x, y, z;
        x = event.values[0];
        y = event.values[1];
        z = event.values[2];

        // 17 m/s² on any single axis is well above resting gravity (about 9.8), so only a
        // deliberate shake passes, and only while no roll is in progress.
        if ((Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) && !isRolling) {
            rollDice();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        
    }

    @Override
    public void onSupportVisible() {
        toggleMainActivityNav(false);
        hideSoftInput();

        // Tablets get new picks from swipes delivered by MainActivity, phones from the
        // accelerometer; onSupportInvisible undoes whichever one was set up here.
        if(DeviceUtils2.isTablet()) {
            FragmentActivity activity = getActivity();
            if(activity != null) {
                ((MainActivity) activity).addTouchListener(this);
            }
        } else {
            sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (sensor != null) {
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
        }

        // 已有随机结果时 重新加载其详情
        if (randomResp != null && mPresenter != null) {
            // Returning to the screen reloads details for the pick already shown, so the progress
            // and resume time reflect any playback that happened meanwhile.
            setLoadingVisibility(true);
            clearContent();
            mPresenter.showRandomContent(randomResp, 1);
        }
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        toggleMainActivityNav(true);
        if(DeviceUtils2.isTablet()) {
            ((MainActivity) getActivity()).removeTouchListener(this);
        } else {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        }
        super.onSupportInvisible();
    }

    public void showContent(ContentBean contentBean){
        if (contentBean != null) {
            // Tablets load the large portrait image, phones the standard one; a null bean only
            // clears the title and leaves the previous image.
            if (DeviceUtils2.isTablet()) {
                ImageLoadUtils.loadImage(mImageView, R.mipmap.glide_default_bg_vertical,
                        contentBean.getImagePortraitBig());
            } else {
                ImageLoadUtils.loadImage(mImageView, R.mipmap.glide_default_bg_vertical,
                        contentBean.getImagePortrait());
            }
            searchTitleText.setText(contentBean.getEpisodeTitle());
        } else {
            searchTitleText.setText("");
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the X of the press is stored; the vertical movement is ignored.
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // A swipe to the right of at least 50 units asks for a new pick: pressing at 100
                // and lifting at 160 gives 60 and triggers it, while any leftward swipe gives a
                // negative value and does not. The event is never consumed.
                if(event.getX() - touchStartX >= 50) {
                    setLoadingVisibility(true);
                    clearContent();
                    mPresenter.loadRandomContent();
                }
                break;
        }
        return false;
    }
}
