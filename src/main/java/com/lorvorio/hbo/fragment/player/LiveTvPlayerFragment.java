/*
 * Player screen for live channels, built on the shared PlayerFragment with a
 * LivePlaybackPresenter. newInstance stores the channel and program table in the arguments under
 * "LiveTvPlayerFragment" and "tableBean". initFragment registers this fragment as the refresh
 * listener and hides the seek, skip, episode and zoom controls before the base setup runs.
 * getPlayBackSource asks the presenter to resolve a channel, or emits an already built
 * PlayBackBean directly. Credit skipping does nothing here and live content is never treated as
 * free.
 */
package com.lorvorio.hbo.fragment.player;

import android.os.Bundle;
import android.view.View;

import app.ui.callbacks.LoadableView;
import app.presenter.LivePlaybackPresenter;
import app.util.DeviceUtils2;

import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.response.LiveResp;
import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;
import com.lorvorio.hbo.widget.MyExoplayerView;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;

public class LiveTvPlayerFragment extends PlayerFragment<LivePlaybackPresenter> implements
        LoadableView, MyExoplayerView.RefreshUrlListener {

    public static LiveTvPlayerFragment newInstance(LiveResp.ResultsBean channelBean, ProgramInfomationTableBean programTableBean) {
        LiveTvPlayerFragment fragment = new LiveTvPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("LiveTvPlayerFragment", channelBean);
        bundle.putSerializable("tableBean", programTableBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected LivePlaybackPresenter initPresenter() {
        return new LivePlaybackPresenter(mContext, this);
    }

    /**
     * 隐藏底部不需要的控件
     */
    private void hideExtraControls() {
        mPlayerView.findViewById(R.id.btn_skip).setVisibility(View.GONE);
        mPlayerView.findViewById(R.id.exo_position_seekbar).setVisibility(View.GONE);
        mPlayerView.findViewById(R.id.exo_position1).setVisibility(View.GONE);
        mPlayerView.findViewById(R.id.layout_forward).setVisibility(View.GONE);
        mPlayerView.findViewById(R.id.layout_rewind).setVisibility(View.GONE);
        mPlayerView.findViewById(R.id.exo_progress).setVisibility(View.GONE);
        mPlayerView.findViewById(R.id.exo_duration).setVisibility(View.GONE);
        mPlayerView.findViewById(R.id.iv_episode).setVisibility(View.GONE);
        mPlayerView.findViewById(R.id.iv_next_episode).setVisibility(View.GONE);
        mPlayerView.findViewById(R.id.iv_zoom).setVisibility(View.GONE);

        // Every bottom button layout gets weight 0 through setViewWeight, and the three that stay
        // visible get 50 dp of padding on each side instead.
        setViewWeight(mPlayerView.episodeButtonLayout, 0);
        setViewWeight(mPlayerView.qualityButtonLayout, 0);
        setViewWeight(mPlayerView.lockButtonLayout, 0);
        setViewWeight(mPlayerView.subtitleButtonLayout, 0);
        setViewWeight(mPlayerView.nextEpisodeLayout, 0);

        // The 50 dp are converted to pixels for the current screen density before they are used as
        // padding.
        int padding = DeviceUtils2.dpToPx(getContext(), 50.0F);
        mPlayerView.qualityButtonLayout.setPadding(padding, 0, padding, 0);
        mPlayerView.lockButtonLayout.setPadding(padding, 0, padding, 0);
        mPlayerView.subtitleButtonLayout.setPadding(padding, 0, padding, 0);
    }

    @Override
    public void onRefreshUrl() {
        // Called by the player view once initFragment has registered this listener; it reruns the
        // playback load with the flag set to true.
        loadPlayback(true);
    }

    @Override
    protected void initFragment() {
        mPlayerView.setRefreshUrlListener(this);

        // The controls are hidden before super.initFragment, so the base setup starts with the
        // live layout already in place.
        hideExtraControls();
        super.initFragment();
    }

    @Override
    protected void updateCreditSkip(boolean isCreditTime) {
        // 直播类型的跳过时段直接置空
    }

    @Override
    protected boolean isFreeContent() {
        // Live channels always count as paid content.
        return false;
    }


    @Override
    protected Observable<PlayBackBean> getPlayBackSource() {
        // Returns null when there are no arguments, when channelData is null, or when it is of
        // neither handled type, so callers must cope with null.
        if (getArguments() != null && channelData != null) {
            if (channelData instanceof LiveResp.ResultsBean) {
                // A missing program table reaches the presenter as a null bean with an empty name.
                String tableName = programTableBean == null ? "" : programTableBean.getName();
                return mPresenter.loadPlayback((LiveResp.ResultsBean) channelData, programTableBean, tableName);
            } else if (channelData instanceof PlayBackBean){
                // A ready PlayBackBean skips the presenter and is emitted as it is.
                return Observable.just((PlayBackBean) channelData);
            }
        }
        return null;
    }
}
