/*
 * Handles the play-tips dialog's choices for one downloaded task; playing now opens the player
 * directly when offline or, when connected, first requests geography data whose result
 * GeogObserver turns into openPlayer.
 */
package com.lorvorio.hbo.greendao;

import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.fragment.downloads.DownloadPlayTipsDialog;

import io.reactivex.Observable;

import network.ApiClient;
import app.util.LanguageHelper;
import app.util.NetworkUtils;

class PlayTipsHandler implements DownloadPlayTipsDialog.PlayTipsListener {
    final DownloadTaskBean bean;
    final BaseFragment fragment;

    PlayTipsHandler(DownloadTaskBean bean, BaseFragment fragment) {
        this.bean = bean;
        this.fragment = fragment;
    }

    @Override
    public void onPlayNow() {
        if (NetworkUtils.isConnected(fragment.getContext())) {
            String level = LanguageHelper.getDefaultLanguageTag();
            Observable getGeog = ApiClient.getService().getGeog("r107.v7.4.062.03", "YOUR_APP_ID", level);
            fragment.subscribeNetworkTask(getGeog, new GeogObserver(this));
        } else {
            // Offline, the player opens at once with shouldPlay true and no geography check.
            bean.openPlayer(fragment.getContext(), fragment, true);
        }
    }

    @Override
    public void onWatchLater() { }
}
