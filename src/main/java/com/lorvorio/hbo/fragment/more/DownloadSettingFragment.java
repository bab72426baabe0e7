/*
 * Shows the download settings screen: a Wi-Fi-only toggle saved to DownloadPrefs, a storage bar,
 * and a button that clears every download after a confirmation dialog. initFragment fills the
 * views first and then wires the click handlers and a DownloadTrackerPresenter. A clear deletes
 * the download folder, asks the download agency to remove all tasks, and stores how many removals
 * it started in pendingRemoveCount. The tracker callback counts that number down and refreshes the
 * views when it reaches zero.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvorio.hbo.analytics.eventAction.ClearDownloadsEventAction;
import com.lorvorio.hbo.analytics.eventAction.OptionEventAction;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.Message2VerticalBtnDialogFragment;
import com.lorvorio.hbo.download.AbstractDownloadAgency;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.widget.HboSwitchView;

import app.download.ui.DownloadTrackerPresenter;

import hk.hbo.hbogo.R;

import java.io.File;

import app.util.DeviceUtils2;
import app.util.FileUtils;
import app.util.DownloadPrefs;

import tracking.ScreenViewEvent;

public class DownloadSettingFragment extends BaseFragment implements View.OnClickListener, HboSwitchView.OnCheckedChangeListener {
    @BindView(R.id.ib_back)  ImageButton mIbBack;
    @BindView(R.id.tv_title)  TextView mTvTitle;
    @BindView(R.id.switch_wifi_only)  HboSwitchView mSwitchWifiOnly;
    @BindView(R.id.progress_bar)  ProgressBar mProgressBar;
    @BindView(R.id.remove_all_btn)  Button clearBtn;

    private DownloadTrackerPresenter tracker;
    /**
     * Removals still outstanding from the last clear; set in onBtn1Click and counted down in
     * onRemoveFinish.
     */
    private int pendingRemoveCount;

    public static DownloadSettingFragment newInstance() {
        return new DownloadSettingFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_download_setting;
    }

    @Override
    protected void initFragment() {
        // The views are filled before setupTracker attaches listeners and registers the tracker.
        updateViews();
        setupTracker();

        new ScreenViewEvent("Download Settings").send();
    }

    @Override
    protected BasePresenter initPresenter() {
        // The screen runs without a presenter; all of its logic is in this fragment.
        return null;
    }

    @Override
    public boolean isNeedStatusBar() {
        // A status bar is requested unless the device is reported as full screen.
        return !DeviceUtils2.isFullScreen();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                onClickBackButton("Downloads", "Downloads");
                break;
            case R.id.remove_all_btn:
                Message2VerticalBtnDialogFragment.newInstance(getString(R.string.are_you_sure_you_want_to_clear_all_downloads))
                        .setLogoVisible(false)
                        .setTitle(getString(R.string.clear_all_downloads))
                        .setButton1Text(getString(R.string.confirm))
                        .setButton2Text(getString(R.string.not_now))
                        .setListener(new Message2VerticalBtnDialogFragment.OnButtonClickListener() {
                            @Override
                            public void onBtn1Click() {
                                new ClearDownloadsEventAction().sendEvents();

                                // Errors while deleting the folder are ignored, so the task
                                // removal below still runs.
                                try {
                                    FileUtils.deleteRecursively(Constants.getDownloadDir());
                                } catch (Exception e) {
                                }
                                // The agency returns how many removals it started; zero means
                                // nothing is left to wait for, so the views are refreshed at once.
                                pendingRemoveCount = MyApplication.getDownloadInitiator().getDownloadAgency().removeAllDownloads();
                                if (pendingRemoveCount > 0) {
                                    setLoadingVisibility(true);
                                } else {
                                    setLoadingVisibility(false);
                                    updateViews();
                                }
                            }

                            @Override
                            public void onBtn2Click() {
                            }
                        }).show(getFragmentManager(), "clear all download");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tracker is null until setupTracker runs; the listener registered there is
        // unregistered and the reference dropped.
        if (tracker != null) {
            tracker.unregisterTrackerListener();
            tracker = null;
        }
    }

    private void updateViews() {
        mTvTitle.setText(R.string.downloads);
        // wifi only
        if (mSwitchWifiOnly.isChecked() != DownloadPrefs.isDownloadWifiOnly()) {
            mSwitchWifiOnly.setChecked(DownloadPrefs.isDownloadWifiOnly());
        }
        mSwitchWifiOnly.setOnCheckedChangeListener(this);
        // progress
        setLoadingVisibility(true);
        File file = Constants.getDownloadDir();
        long totalSpace = FileUtils.getTotalStorageSpace();
        long usableSpace = FileUtils.getUsableStorageSpace();
        long fileSize = FileUtils.getFolderSize(file);
        // The primary bar is space used by everything except the download folder, scaled by 1000:
        // total 64 GB, usable 16 GB, downloads 8 GB gives (64-16-8)/64*1000 = 625.
        int progress = (int) ((totalSpace - usableSpace - fileSize) / (float) totalSpace * 1000.0F);
        mProgressBar.setProgress(progress);
        // The secondary bar adds the download folder's share on top: 625 + 8/64*1000 = 750.
        mProgressBar.setSecondaryProgress(progress + (int) (fileSize / (float) totalSpace * 1000.0F));
        setLoadingVisibility(false);
    }

    private void setupTracker() {
        mIbBack.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        // Click handlers are wired here, after updateViews, together with the tracker.
        tracker = new DownloadTrackerPresenter(this, new AbstractDownloadAgency.DownloadTrackerCallback() {
            @Override
            public void onRemoveFinish(DownloadTaskBean task) {
                // Removal callbacks that arrive while no clear is pending are ignored, so the
                // count never goes below zero; after a clear of 3 tasks the views refresh on the
                // third callback.
                if (pendingRemoveCount > 0) {
                    pendingRemoveCount--;
                    if (pendingRemoveCount == 0) {
                        setLoadingVisibility(false);
                        updateViews();
                    }
                }
            }
        });
        tracker.registerTrackerListener();
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {
        // The new value is saved first, then reported as an analytics option event.
        DownloadPrefs.setDownloadWifiOnly(isChecked);
        new OptionEventAction("Downloads", "WiFi Only", isChecked).sendEvents();
    }
}
