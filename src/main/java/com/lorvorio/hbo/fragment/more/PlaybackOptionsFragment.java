/*
 * Shows and edits playback settings: three switches backed by PlaybackSettings, and a data-saver
 * choice between two radio buttons whose state comes from DataSaverModel. initFragment reads the
 * saved switch values, forces the cellular warning off while Wi-Fi only is on, attaches listeners
 * and then calls loadDataSaverState, whose network result shows the page and checks the matching
 * radio. Switch changes are saved at once and reported as option events. Radio changes are saved
 * only when the user pressed the radio. A small dismissible panel slides in when the data-saver
 * value is chosen and slides out when it is dismissed or auto is chosen.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvorio.hbo.analytics.eventAction.OptionEventAction;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.DataSaverModel;
import com.lorvorio.hbo.widget.HboSwitchView;

import hk.hbo.hbogo.R;

import app.util.DeviceUtils2;
import app.util.PlaybackSettings;

import tracking.ScreenViewEvent;

public class PlaybackOptionsFragment extends BaseFragment implements HboSwitchView.OnCheckedChangeListener {
    @BindView(R.id.root)
    ViewGroup mRootView;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.switch_wifi_only)
    HboSwitchView mSwitchWifiOnly;
    @BindView(R.id.switch_flow_warning)
    HboSwitchView mSwitchFlowWarning;
    @BindView(R.id.switch_auto_play)
    HboSwitchView mSwitchAutoContinuePlay;

    @BindView(R.id.playback_data_usage_layout)
    ViewGroup playbackDataUsageLayout;
    @BindView(R.id.auto_radio_btn)
    RadioButton autoRadio;
    @BindView(R.id.data_saver_radio)
    RadioButton dataSaverRadio;
    @BindView(R.id.data_saver_dismiss_layout)
    ViewGroup dataSaverDismissLayout;
    @BindView(R.id.data_saver_dismiss_tv)
    TextView dataSaverDismissBtn;

    /**
     * Kept as one shared instance so showDataSaverDismissLayout can cancel a hide still pending
     * from hideDataSaverDismissLayout; removeCallbacks only matches this same object.
     */
    private final Runnable hideDataSaverDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dataSaverDismissLayout.setVisibility(View.GONE);
        }
    };

    public static PlaybackOptionsFragment newInstance() {
        return new PlaybackOptionsFragment();
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_film_play_setting;
    }

    /**
     * Wi-Fi only and the cellular warning are reconciled before the switches are set, so a saved
     * warning of true is cleared and shown unchecked while Wi-Fi only is on.
     */
    @Override
    protected void initFragment() {
        mTvTitle.setText(R.string.playback_options);

        if (PlaybackSettings.isWifiOnly()) {
            PlaybackSettings.setCellularWarning(false);
            mSwitchFlowWarning.setToggleable(false);
        }

        mSwitchWifiOnly.setChecked(PlaybackSettings.isWifiOnly());
        mSwitchFlowWarning.setChecked(PlaybackSettings.isCellularWarning());
        mSwitchAutoContinuePlay.setChecked(PlaybackSettings.isAutoContinuePlay());

        // Listeners are attached after the setChecked calls above, so the initial values cannot
        // reach onCheckedChanged as user changes.
        mSwitchWifiOnly.setOnCheckedChangeListener(this);
        mSwitchFlowWarning.setOnCheckedChangeListener(this);
        mSwitchAutoContinuePlay.setOnCheckedChangeListener(this);
        mIbBack.setOnClickListener(this::onBackClicked);
        dataSaverDismissBtn.setOnClickListener(this::onDataSaverDismissClicked);

        new ScreenViewEvent("Playback Option").send();

        loadDataSaverState();
    }

    /**
     * The loading indicator stays up until the state arrives. No error handler is overridden here,
     * so failures are left to DefaultObserver.
     */
    private void loadDataSaverState() {
        setLoadingVisibility(true);
        subscribeNetworkTask(new DataSaverModel().getDataSaverState(), new DefaultObserver<DataSaverModel.DataSaverState>() {
            @Override
            public void onSuccess(DataSaverModel.DataSaverState dataSaverState) {
                setLoadingVisibility(false);
                mRootView.setVisibility(View.VISIBLE);

                // For AUTO or VALUE the data usage section is shown. Any other state, including
                // null, changes neither the section nor the radios.
                if (DataSaverModel.DataSaverState.AUTO.equals(dataSaverState)) {
                    playbackDataUsageLayout.setVisibility(View.VISIBLE);
                    autoRadio.setChecked(true);
                } else if (DataSaverModel.DataSaverState.VALUE.equals(dataSaverState)) {
                    playbackDataUsageLayout.setVisibility(View.VISIBLE);
                    if (!DataSaverModel.isDismissed()) {
                        // Show Data Saver Dismiss Layout if it hasn't been dismissed
                        showDataSaverDismissLayout();
                    }
                    dataSaverRadio.setChecked(true);
                }
            }
        });

        // Both handlers ignore checks the user did not press, so the setChecked calls in onSuccess
        // do not write the setting back.
        autoRadio.setOnCheckedChangeListener(this::onAutoRadioCheckedChange);
        dataSaverRadio.setOnCheckedChangeListener(this::onDataSaverRadioCheckedChange);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Each switch saves its own setting and names its analytics event. An id outside the three
     * cases still sends an event, with an empty name.
     */
    @Override
    public void onCheckedChanged(View view, boolean isChecked) {
        String eventName = "";

        switch (view.getId()) {
            case R.id.switch_wifi_only:
                // If Wi-Fi only is turned on, cellular data playback warning should also be turned off
                PlaybackSettings.setWifiOnly(isChecked);
                // Turning Wi-Fi only on locks the warning switch, animates it off and saves false.
                // Turning it off only unlocks the switch, and the warning stays off until the user
                // turns it on.
                if (isChecked) {
                    mSwitchFlowWarning.setToggleable(false);
                    mSwitchFlowWarning.setCheckedAnimated(false);
                    PlaybackSettings.setCellularWarning(false);
                } else {
                    mSwitchFlowWarning.setToggleable(true);
                }

                eventName = "WiFi Only";
                break;
            case R.id.switch_flow_warning:
                PlaybackSettings.setCellularWarning(isChecked);
                eventName = "Cellular Playback Warning";
                break;
            case R.id.switch_auto_play:
                PlaybackSettings.setAutoContinuePlay(isChecked);
                eventName = "Play next episode automatically";
                break;
        }

        new OptionEventAction("Playback Options", eventName, isChecked).sendEvents();
    }

    /**
     * Tablets get no status bar.
     */
    @Override
    public boolean isNeedStatusBar() {
        return !DeviceUtils2.isTablet();
    }

    private void onBackClicked(View button) {
        onClickBackButton("Playback Options","Playback Options");
    }

    /**
     * isPressed filters out programmatic checks, and a non-null context means the fragment is
     * still attached. Each handler unchecks the other radio itself. Choosing auto also clears the
     * dismissed flag, so the panel shows again the next time the data-saver value is loaded.
     */
    private void onAutoRadioCheckedChange(CompoundButton button, boolean checked) {
        if (checked && getContext() != null && button.isPressed()) {
            dataSaverRadio.setChecked(false);

            DataSaverModel.setDataSaverAuto(true);
            hideDataSaverDismissLayout();
            DataSaverModel.setDismissed(false);
        }
    }

    /**
     * Shows the panel on every user switch to the data-saver value; the dismissed flag is not read
     * here.
     */
    private void onDataSaverRadioCheckedChange(CompoundButton button, boolean checked) {
        if (checked && getContext() != null && button.isPressed()) {
            autoRadio.setChecked(false);

            DataSaverModel.setDataSaverAuto(false);
            showDataSaverDismissLayout();
        }
    }

    /**
     * Records the dismissal so loadDataSaverState skips the panel next time, then slides it out.
     */
    private void onDataSaverDismissClicked(View btn) {
        DataSaverModel.setDismissed(true);
        hideDataSaverDismissLayout();
    }

    /**
     * A pending hide is cancelled first; otherwise a hide begun less than 200 ms earlier would set
     * the panel GONE just after it reappeared. The panel then rises from 1.5 times its own height
     * below its place while fading from half to full opacity over 200 ms.
     */
    private void showDataSaverDismissLayout() {
        dataSaverDismissLayout.removeCallbacks(hideDataSaverDismissRunnable);
        dataSaverDismissLayout.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 1.5f,
                Animation.RELATIVE_TO_SELF, 0
        );
        Animation alphaAnimation = new AlphaAnimation(0.5f, 1.0F);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(getContext(), android.R.anim.linear_interpolator);
        animationSet.setDuration(200);

        dataSaverDismissLayout.startAnimation(animationSet);
    }

    /**
     * An already GONE panel returns early, so no out-animation plays on a hidden view.
     */
    private void hideDataSaverDismissLayout() {
        if (dataSaverDismissLayout.getVisibility() == View.GONE) {
            return;
        }

        AnimationSet animationSet = new AnimationSet(true);
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.5f
        );
        Animation alphaAnimation = new AlphaAnimation(1F, 0.0f);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(getContext(), android.R.anim.linear_interpolator);
        animationSet.setDuration(200);

        dataSaverDismissLayout.startAnimation(animationSet);

        // A view animation does not change visibility, so the runnable sets GONE after the same
        // 200 ms the animation takes.
        dataSaverDismissLayout.postDelayed(hideDataSaverDismissRunnable, 200);
    }
}
