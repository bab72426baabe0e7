/*
 * Opens either a resumed playback or a settings page, depending on the intent. A "playback_bean"
 * extra first saves the watch position when both position and duration are above 1000. For
 * series-type content a cast disconnect dialog may appear. After 1.5 s a play event is sent, the
 * cached cast series is cleared and PlayerActivity is launched. Without the bean, MorePresenter
 * builds a fragment for "setting_type", which is loaded as root of fl_container after 50 ms. The
 * SettingsView callbacks do nothing here.
 */
package com.lorvorio.hbo.activity;

import android.content.Intent;

import com.google.android.gms.cast.CastStatusCodes;
import com.lorvorio.hbo.analytics.eventAction.PlayEventAction;
import com.lorvorio.hbo.bean.MoreSettingsBean;
import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.dialog.MessageIconDialogFragment;
import com.lorvorio.hbo.http.DefaultObserver;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.presenter.MorePresenter;

import app.util.CastSeriesCache;

import app.ui.callbacks.SettingsView;

import me.yokeyword.fragmentation.ISupportFragment;

public class MoreSettingActivity extends BaseActivity<MorePresenter> implements SettingsView {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_setting;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            int settingType = intent.getIntExtra("setting_type", -1);
            PlayBackBean playBackBean = (PlayBackBean)intent.getSerializableExtra("playback_bean");
            long current = intent.getLongExtra("current", 0);
            long duration = intent.getLongExtra("duration", 0);
            // A missing cast status defaults to -1, which is neither SUCCESS nor CANCELED, so a
            // series-type item started without this extra still shows the disconnect dialog.
            int castStatusCode = intent.getIntExtra("CastStatusCodes", -1);
            if (playBackBean != null){
                // Values of 1000 or less, such as the default 0, skip both the position update and
                // the continue-watch save.
                if (current > 1000 && duration > 1000) {
                    playBackBean.setPositionAndDuration(current, duration);

                    presenter.saveContinueWatchTime(playBackBean, current);
                }
                // The dialog covers only the four episode or series type strings; other content
                // types resume without it.
                if (castStatusCode != CastStatusCodes.SUCCESS && castStatusCode != CastStatusCodes.CANCELED &&
                        ("episode".equals(playBackBean.getType()) || "series".equals(playBackBean.getType())
                                || "tvseries".equals(playBackBean.getType()) || "tvepisode".equals(playBackBean.getType()))) {
                    MessageIconDialogFragment messageIconDialogFragment = new MessageIconDialogFragment();
                    messageIconDialogFragment.setMessage(getString(R.string.chromecast_disconnect_message));
                    messageIconDialogFragment.setConfirmText(getString(R.string.okay));
                    messageIconDialogFragment.show(getSupportFragmentManager(), "ChromeCastFragment");
                }
                // The 1500 ms timer is subscribed through the presenter, and the player opens only
                // when it fires.
                subscribeWithPresenter(Observable.timer(1500, TimeUnit.MILLISECONDS), new DefaultObserver<Long>() {
                    @Override
                    public void onSuccess(Long result) {
                        new PlayEventAction(playBackBean, "Continue Watch").sendEvents();
                        CastSeriesCache.clearCastSeries(MoreSettingActivity.this);
                        PlayerActivity.launchFromActivity(MoreSettingActivity.this, playBackBean);
                    }
                });
            }else {
                ISupportFragment settingFragment = presenter.createFragment(settingType, intent);
                // With no fragment for this setting type the container simply stays empty.
                if (settingFragment == null) {
                    return;
                }
                // The root fragment is loaded 50 ms later, through a timer tied to the presenter,
                // instead of directly in initViews.
                subscribeWithPresenter(Observable.timer(50, TimeUnit.MILLISECONDS), new DefaultObserver<Long>() {
                    @Override
                    public void onSuccess(Long result) {
                        loadRootFragment(R.id.fl_container,  settingFragment);
                    }
                });
            }
        }
    }

    @Override
    public boolean isHideKeyboardOnTouch() {
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected MorePresenter createPresenter() {
        return new MorePresenter(this, this);
    }




    @Override
    // 更多界面数据空
    public void showSettingsEmpty() {

    }

    @Override
    //显示更多界面的可用数据
    public void showSettings(List<MoreSettingsBean> settingsBeans) {

    }

    @Override
    public void setEnabledState(boolean enabled) {

    }

    @Override
    public void setSwitch(boolean enabled) {

    }
}
