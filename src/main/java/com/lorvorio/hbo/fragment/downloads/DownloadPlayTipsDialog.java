/*
 * Shows a dialog before a downloaded item plays, offering to play now or watch later. newInstance
 * packs the download record, playback URL, first-play flag and tip text into the fragment
 * arguments, and sets the listener on the instance. initViews reads the arguments back and picks
 * the title and button text. initData attaches click handlers that report the choice to the
 * listener and then dismiss. On a first play, the play-now button also refreshes the stored
 * download by its URL and sends a play event.
 */
package com.lorvorio.hbo.fragment.downloads;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvorio.hbo.analytics.eventAction.PlayDownloadContent;
import com.lorvorio.hbo.common.BaseDialogFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import hk.hbo.hbogo.R;

import app.util.DownloadDbUtils;

public class DownloadPlayTipsDialog extends BaseDialogFragment {
    @BindView(R.id.download_play_tip_title)
    TextView mDownloadPlayTipTitle;
    @BindView(R.id.download_play_tip_content)
    TextView mDownloadPlayTipContent;
    @BindView(R.id.btn_play_now)
    Button mBtnPlayNow;
    @BindView(R.id.btn_watch_later)
    TextView mBtnWatchLater;
    private PlayTipsListener listener;
    private DownloadTaskBean downloadTask;
    private String playbackUrl;
    private boolean firstTime;

    /**
     * 播放前提示弹窗
     *
     * @param isFirstPlay : 是否第一次播放
     * @param tipsTag     : 提示语
     */
    public static DownloadPlayTipsDialog newInstance(DownloadTaskBean downloadTaskBean, String playbackUrl, boolean isFirstPlay, String tipsTag, PlayTipsListener listener) {
        DownloadPlayTipsDialog downloadPlayTipsDialog = new DownloadPlayTipsDialog();
        Bundle bundle = new Bundle();
        // These four argument keys must match the keys read in initViews exactly.
        bundle.putSerializable("DownloadTaskBean", downloadTaskBean);
        bundle.putString("playback url", playbackUrl);
        bundle.putBoolean("First time", isFirstPlay);
        bundle.putString("TIPS tag", tipsTag);
        downloadPlayTipsDialog.setArguments(bundle);
        // The listener is held only in a field, not in the arguments, so an instance not built
        // here has none. Both click handlers check it for null.
        downloadPlayTipsDialog.setListener(listener);
        return downloadPlayTipsDialog;
    }

    private void setListener(PlayTipsListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_download_play_tips;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        mBtnPlayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstTime) {//若果下載內容為第一次播放，需要更新播放過的內容
                    DownloadDbUtils.refreshPlayableByUrl(Uri.parse(playbackUrl));
                    PlayDownloadContent playDownloadContent = new PlayDownloadContent(downloadTask);
                    playDownloadContent.sendEvents();
                }

                // The listener is called before dismiss(), and the dialog closes whether or not a
                // listener is set.
                if (listener != null) {
                    listener.onPlayNow();
                }

                dismiss();
            }
        });

        mBtnWatchLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWatchLater();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();

        downloadTask = (DownloadTaskBean) bundle.getSerializable("DownloadTaskBean");
        playbackUrl = bundle.getString("playback url");
        // If the "First time" entry is missing, getBoolean returns false, which gives the reminder
        // wording.
        firstTime = bundle.getBoolean("First time");

        // A first play shows important_title with play_now on the button. Any later play shows
        // just_a_reminder_title with continue_s.
        mDownloadPlayTipTitle.setText(firstTime ? R.string.important_title : R.string.just_a_reminder_title);
        mBtnPlayNow.setText(firstTime ? R.string.play_now : R.string.continue_s);
        mDownloadPlayTipContent.setText(bundle.getString("TIPS tag"));
    }

    public interface PlayTipsListener {
        public void onPlayNow();

        public void onWatchLater();
    }
}
