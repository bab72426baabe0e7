/*
 * Answers the download play-tips dialog that PlaybackObserver opens. Watch later starts
 * MainActivity in a new, cleared task and finishes the player's activity. Play now goes on to the
 * observer's startPlayback with the resolved bean.
 */
package com.lorvorio.hbo.fragment.player;

import android.content.Intent;

import app.util.DeviceUtils2;

import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.fragment.downloads.DownloadPlayTipsDialog;

/**
 * 观看按钮逻辑
 */
class PlayTipsCallback implements DownloadPlayTipsDialog.PlayTipsListener {
    final PlaybackObserver observer;
    final PlayBackBean bean;

    PlayTipsCallback(PlaybackObserver observer,
                     PlayBackBean bean) {
        this.observer = observer;
        this.bean = bean;
    }

    @Override
    public void onWatchLater() {
        // The cast requires the player's host activity to be a BaseActivity.
        BaseActivity activity = (BaseActivity) observer.playerFragment.getActivity();
        Intent intent = new Intent(observer.playerFragment.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // MainActivity receives index 1 on tablets and 2 on other devices.
        intent.putExtra("index", DeviceUtils2.isTablet() ? 1 : 2);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onPlayNow() {
        observer.startPlayback(bean);
    }
}
