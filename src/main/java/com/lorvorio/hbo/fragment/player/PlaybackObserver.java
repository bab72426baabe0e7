/*
 * Receives the resolved PlayBackBean for a PlayerFragment and either starts playback or shows an
 * error. On success, if a paused download of the same content has a watch expiration time of 0 and
 * the network is up, the play-tips dialog comes first; otherwise startPlayback runs at once.
 * startPlayback stores the bean on the fragment, hands it to the presenter with fromLast, starts
 * thumbnail downloads and sets the picture-in-picture button. Errors open a message dialog whose
 * button leaves through the fragment's back action.
 */
package com.lorvorio.hbo.fragment.player;

import android.content.pm.PackageManager;
import android.view.View;

import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.dialog.MessageDialogFragment;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;

import app.api.ThumbnailManager;
import app.presenter.PlayBackPresenter;
import app.util.DownloadDbUtils;
import app.util.ErrorMessageUtil;
import app.util.ImageLoadUtils;
import app.util.NetworkUtils;
import app.util.SharedPrefs;

import hk.hbo.hbogo.R;

import retrofit2.HttpException;

class PlaybackObserver extends DefaultObserver<PlayBackBean> {
    final PlayerFragment playerFragment;
    /**
     * Passed unchanged to the presenter's handlePlayback.
     */
    final boolean fromLast;

    PlaybackObserver(PlayerFragment playerFragment, boolean fromLast) {
        this.playerFragment = playerFragment;
        this.fromLast = fromLast;
    }

    @Override
    public void onSuccess(PlayBackBean bean) {
        final DownloadTaskBean task = DownloadDbUtils.findPausedByContentId(bean.getContentId());
        if (task != null && task.getWatchExpirationTime() == 0
                && NetworkUtils.isNetworkAvailable(playerFragment.getContext())) {
            task.checkDownloadPlayTips(playerFragment, playerFragment.getContext(),
                    playerFragment.getChildFragmentManager(),
                    new PlayTipsCallback(this, bean));
        } else {
            startPlayback(bean);
        }
    }

    public void startPlayback(PlayBackBean bean) {
        playerFragment.setLoadingVisibility(false);
        // With a null bean, only the loading indicator and the picture-in-picture button are
        // updated.
        if (bean != null) {
            playerFragment.playBackBean = bean;
            ImageLoadUtils.preloadImage(playerFragment.playBackBean.getAdvisoryImage(), 1);
            ((PlayBackPresenter) playerFragment.mPresenter).handlePlayback(playerFragment.playBackBean, fromLast);
            // The thumbnail downloads use the fragment's current thumbnailBaseUrl, which
            // ImageLoadTarget sets after a successful probe load.
            ThumbnailManager.startThumbnailDownload(
                    playerFragment.getContext(),
                    playerFragment.playBackBean.getContentId(),
                    playerFragment.playBackBean.getDuration(), playerFragment.thumbnailBaseUrl);
        }
        // 根据配置显示画中画
        boolean isShowPipButton = (Boolean) SharedPrefs.getPreference(playerFragment.getContext(), "is_show_pip", Boolean.TRUE);
        // The button shows only when the stored preference (default true) allows it and the device
        // reports the picture-in-picture feature.
        boolean isSupportPip = playerFragment.getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        playerFragment.pipButton.setVisibility(isShowPipButton && isSupportPip ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Throwable e) {
        playerFragment.setLoadingVisibility(false);
        MessageDialogFragment dialog;
        // 处理不同的错误：1.直接播放权限(观看人数过多)，2.普通错误
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            if (403 == httpException.response().code()) {
                // 状态码为403：超过最大用户数
                dialog = MessageDialogFragment.newInstance(playerFragment.getString(R.string.maximum_number_viewers));
                dialog.setButtonText(playerFragment.getString(R.string.ok));
            } else {
                dialog = MessageDialogFragment.newInstance(ErrorMessageUtil.getErrorMessage(e));
            }
        } else {
            dialog = MessageDialogFragment.newInstance(ErrorMessageUtil.getErrorMessage(e));
        }
        // Both kinds of dialog share this listener, which dismisses the dialog and leaves the
        // player.
        dialog.setOnItemClickListener(new ErrorDialogClickListener(this, dialog));
        dialog.show(playerFragment.getChildFragmentManager(), "message");
    }

}
