/*
 * Decides from network state and the user's playback settings whether playback may proceed before
 * telling the view to show loading. SeriesPresenter extends it and inherits this check and the
 * protected seriesModel.
 */
package app.presenter;

import android.content.Context;

import app.api.ContinueWatchModel;
import app.ui.callbacks.BaseView;
import app.util.DownloadDbUtils;
import app.util.NetworkUtils;
import app.util.PlaybackSettings;

import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.common.BasePresenter;

public class PlayBackPresenter<V extends BaseView> extends BasePresenter<V> {
    protected ContinueWatchModel seriesModel = new ContinueWatchModel();

    public PlayBackPresenter(Context mContext, V view) {
        super(mContext, view);
    }

    public void handlePlayback(PlayBackBean playBackInfo, boolean isPlayBack) {
        // 判断是否能播放
        if (!NetworkUtils.isWifiConnected(context)) {
            // A paused download found for this content skips both cellular checks and goes
            // straight to setLoading.
            if (DownloadDbUtils.findPausedByContentId(playBackInfo.getContentId()) == null) {
                // if no downloads, check wifi/cellular
                if (PlaybackSettings.isWifiOnly()) {
                    view.hideLoading();
                    return;
                } else if (PlaybackSettings.isCellularWarning() && !PlaybackSettings.isCellularWarningFirst()) {
                    view.onNoData();
                    // Setting the flag makes the cellular warning fire once; later calls on
                    // cellular pass through to setLoading.
                    PlaybackSettings.setCellularWarningFirst(true);
                    return;
                }
            }
        }
        view.setLoading(isPlayBack);
    }
}
