/*
 * Binds continue-watching items into the base history holder. For each item it loads an image,
 * shows a progress bar from resume time over duration, and sets a label. The label is a season and
 * episode code for episodes, or the time left otherwise. When selectionMode is true, cells show a
 * checkbox in place of the play icon.
 */
package com.lorvorio.hbo.adapter.home;

import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorvorio.hbo.adapter.BaseWatchHistoyRecycleViewAdapter;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;

import hk.hbo.hbogo.R;

import callback.HistoryAdapterConfig;

import java.util.ArrayList;
import java.util.List;

import app.util.TimeUtil;
import app.util.ImageLoadUtils;

public class HomeMoreWatchHistoryAdapter extends BaseWatchHistoyRecycleViewAdapter<ContinueWatchListRsp.ContinueWatchItem> {

    private List<ContinueWatchListRsp.ContinueWatchItem> items = new ArrayList<>();
    /**
     * When true, cells hide the play icon and show the top-right checkbox.
     */
    private boolean selectionMode;

    public HomeMoreWatchHistoryAdapter(HistoryAdapterConfig config) {
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseWatchHistoyRecycleViewAdapter.HomeContinueWatchHolder holder, int position) {
        // The checkbox is unselected on every bind so that a recycled holder does not carry a
        // previous selection.
        holder.ivRightTopCheckbox.setSelected(false);

        final ContinueWatchListRsp.ContinueWatchItem item = getItems().get(position);
        final ContentBean media = item.getMedia();
        String imgUrl;

        // An item whose content type contains "episode" and whose media has a season image uses
        // that season's small portrait. Everything else uses the media's own portrait.
        if (item.getContentType().contains("episode") && media.getTvseasonImage() != null) {
            imgUrl = media.getTvseasonImage().getImagePortraitSmall();
        } else {
            imgUrl = media.getImagePortrait();
        }

        ImageLoadUtils.loadImage(holder.ivDramaMovie, -1, imgUrl, new CenterCrop());

        float resumeTime = item.getResumeTime();
        float duration = item.getDuration();
        // The percentage is truncated toward zero. A resume time of 30 with a duration of 120
        // gives 25.
        int processValue = (int) (resumeTime / duration * 100);
        // A value of 0 or below hides the bar completely instead of showing it empty.
        if (processValue > 0) {
            holder.pbProgress.setVisibility(View.VISIBLE);
            holder.pbProgress.setProgress(processValue);
        } else {
            holder.pbProgress.setVisibility(View.GONE);
        }

        if (media.isEpisode()) {
            // Season 2, episode 5 gives "S2:E5".
            String value = "S" + media.getSeasonNumber() + ":E" + media.getEpisodeNumber();
            holder.tvLeftContinueWatch.setText(value);
        } else {
            // The remaining time is truncated to an int. A duration of 3600 with a resume time of
            // 600 passes 3000 to formatDuration, and the result is inserted into the time_left
            // string.
            int timeLeft = (int) (duration - resumeTime);
            String displayTimeLeft = TimeUtil.formatDuration(timeLeft);
            holder.tvLeftContinueWatch.setText(holder.itemView.getResources().getString(R.string.time_left, displayTimeLeft));
        }

        if (selectionMode) {
            holder.ivIconPlay.setVisibility(View.GONE);
            holder.ivRightTopCheckbox.setVisibility(View.VISIBLE);
        } else {
            holder.ivIconPlay.setVisibility(View.VISIBLE);
            holder.ivRightTopCheckbox.setVisibility(View.GONE);
        }

        // The listener captures this item, so it is set again on each bind to follow recycling.
        holder.itemView.setOnClickListener(view -> onItemClick(holder, item, view));
    }

    private void onItemClick(HomeContinueWatchHolder holder, ContinueWatchListRsp.ContinueWatchItem continueWatchItem, View view) {}
}
