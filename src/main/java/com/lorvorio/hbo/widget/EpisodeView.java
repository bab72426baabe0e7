package com.lorvorio.hbo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvorio.hbo.adapter.detail.SeasonTextAdapter;
import com.lorvorio.hbo.adapter.player.EpisodeAdapter;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;

import hk.hbo.hbogo.R;

import java.util.List;

import app.util.DeviceUtils2;

import listener.EpisodeClickListener;

/**
 * Episode picker overlay of the series player: a row of season tabs over the episode list of the
 * season shown. A season tab click goes to the season listener, which loads that season and hands
 * it back through setSeriesDetail; an episode click goes to the episode listener. The overlay
 * swallows touches so nothing under it reacts, and the close button hides it.
 */
public class EpisodeView extends FrameLayout implements View.OnClickListener {

    private RecyclerView seasonRecyclerView;
    private RecyclerView episodeRecyclerView;
    private SeasonTextAdapter seasonAdapter;
    private EpisodeAdapter episodeAdapter;

    public EpisodeView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_episode_select, this);
        findViewById(R.id.bt_language_close).setOnClickListener(this);

        // Season tabs scroll horizontally, 12 dp apart.
        seasonRecyclerView = findViewById(R.id.rv_season);
        seasonRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        seasonAdapter = new SeasonTextAdapter(R.layout.item_series_season, context);
        seasonRecyclerView.setAdapter(seasonAdapter);
        seasonRecyclerView.addItemDecoration(new RightDecoration(DeviceUtils2.dpToPx(context, 12.0F)));

        episodeRecyclerView = findViewById(R.id.rv_episode);
        episodeRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        episodeAdapter = new EpisodeAdapter(context);
        episodeRecyclerView.setAdapter(episodeAdapter);
    }

    /**
     * seasonListener receives season tab clicks, whose items are the season header strings.
     */
    public void setListeners(BaseQuickAdapter.OnItemClickListener seasonListener, EpisodeClickListener episodeClickListener) {
        seasonAdapter.setOnItemClickListener(seasonListener);
        episodeAdapter.setOnItemClickListener(episodeClickListener);
    }

    /**
     * Shows the seasons of resp as tabs and the items of resp as the list. With promos the
     * trailers and extras tab is the selected one, otherwise the tab named seasonName ("S2").
     */
    public void setSeriesDetail(SeriesDetailResp resp, String seasonName) {
        if (resp == null) {
            return;
        }
        seasonAdapter.setNewData(resp.getHeader());
        List<ContentBean> promoData = resp.getPromoData();
        if (promoData != null && promoData.size() > 0) {
            seasonAdapter.setSelected(getContext().getString(R.string.trailers_extras));
        } else {
            seasonAdapter.setSelected(seasonName);
        }
        episodeAdapter.setSeriesDetail(resp);
        episodeRecyclerView.scrollToPosition(0);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_language_close) {
            hide();
        }
    }

    /**
     * Consume every touch so taps do not reach the views under the overlay.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
