/*
 * Lists video tracks from a DefaultTrackSelector and applies the user's choice as a selection
 * override. A TrackViewAdapter built in initView reports each choice. The first choice is applied
 * at once, and every choice records its renderer, group and track indices, which the close button
 * applies again before hiding the view. Group and track both -1 clear the override and store the
 * auto label as the saved track name. setChoicesUI gives the adapter a height, and a saved
 * resolution name such as "720p" takes priority over the height passed in.
 */
package com.lorvorio.hbo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.lorvorio.hbo.adapter.TrackViewAdapter;
import com.lorvorio.hbo.analytics.eventAction.CloseEventAction;
import com.lorvorio.hbo.analytics.eventAction.PlayerEventAction;
import com.lorvorio.hbo.bean.PlayBackBean;

import hk.hbo.hbogo.R;

import app.util.AppUtils;
import app.util.LogUtils;
import app.util.SharedPrefs;

public class VideoQualitySelectView extends FrameLayout implements View.OnClickListener {


    /**
     * selectedTrackGroups stays null until the first choice. onTrackChanged and onClick use that
     * null check to tell whether anything has been chosen.
     */
    private TrackGroupArray selectedTrackGroups;
    private int rendererIndex, groupIndex, trackIndex;

    private DefaultTrackSelector trackSelector;
    private PlayBackBean playBackBean;

    private TrackViewAdapter adapter;

    private RecyclerView recyclerView;


    public VideoQualitySelectView(@NonNull Context context, DefaultTrackSelector trackSelector, int preferredHeight) {
        super(context);
        this.trackSelector = trackSelector;
        this.preferredHeight = preferredHeight;

        initView(context);
    }

    private void applyTrackSelection(TrackGroupArray trackGroups, int rendererIndex, int group, int track) {
        // Starting from the selector's current parameters keeps its other settings. Only this
        // renderer's override changes, and nothing takes effect until setParameters is called.
        DefaultTrackSelector.ParametersBuilder parameters = trackSelector.buildUponParameters();
        if (group == -1 && track == -1) {
            LogUtils.debugWithTag("VideoQualitySelectView", "点击关闭，设置了自动");

            // Slot 0 is the one setChoicesUI reads back. Storing the auto label there makes
            // setChoicesUI fall back to the height it is given.
            TrackViewAdapter.saveSelectedTrack(0, getContext().getString(R.string.auto));
            parameters.clearSelectionOverride(rendererIndex, trackGroups);

        } else {
            LogUtils.debugWithTag("VideoQualitySelectView", "点击关闭，设置了index： " + track);

            parameters
                    .setSelectionOverride(
                            rendererIndex,
                            trackGroups,
                            new DefaultTrackSelector.SelectionOverride(group, track));
        }

        trackSelector.setParameters(parameters);
    }


    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_quality_select, this);

        findViewById(R.id.bt_language_close).setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_quality);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);


        adapter = new TrackViewAdapter(trackSelector, 0, new TrackViewAdapter.TrackListener() {
            @Override
            public void onTrackChanged(TrackGroupArray trackGroups, String select, int rendererIndex, int index, int track) {
                LogUtils.debugWithTag("VideoQualitySelectView", "onTrackClick() called with: " +
                        "trackGroupArray = [" + trackGroups + "], select = [" + select + "], " +
                        "rendererIndex = [" + rendererIndex + "], groupIndex = [" + index + "], " +
                        "trackIndex = [" + track + "]");

                // selectedTrackGroups is never set back to null in this view. So every later
                // choice waits for the close button, and calling hide() directly leaves it
                // unapplied.
                if (selectedTrackGroups == null) {
                    applyTrackSelection(trackGroups, rendererIndex, index, track);
                }

                selectedTrackGroups = trackGroups;
                //记录选择的位置，返回时设置
                VideoQualitySelectView.this.rendererIndex = rendererIndex;
                VideoQualitySelectView.this.groupIndex = index;
                VideoQualitySelectView.this.trackIndex = track;

                // The analytics event is sent only while the is_show_video_quality preference is
                // true, and an unset preference counts as true. It carries playBackBean, which
                // stays null until showForPlayback is called.
                boolean isShow = (Boolean) SharedPrefs.getPreference(getContext(), "is_show_video_quality", Boolean.TRUE);
                if (isShow) {
                    PlayerEventAction playerEventAction = new PlayerEventAction(playBackBean, "Quality-Selection");
                    playerEventAction.setSelectedVideoQuality(select);
                    playerEventAction.sendEvents();
                }
            }

            @Override
            public void onPositionChanged(int i, int size, int indexOf) {
                LogUtils.debugWithTag("VideoQualitySelectView", "onTrackSelect() called with: " +
                        "rendererIndex = [" + i + "], totalTracks = [" + size + "], " +
                        "trackIndex = [" + indexOf + "]");
            }

        });

        recyclerView.setAdapter(adapter);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void showForPlayback(PlayBackBean playBackBean) {
        this.playBackBean = playBackBean;
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_language_close) {
            // If nothing has been chosen since construction, closing leaves the selector untouched
            // and only sends the close event.
            if (selectedTrackGroups != null) {
                applyTrackSelection(selectedTrackGroups, rendererIndex, groupIndex, trackIndex);
            }

            new CloseEventAction("Video Play").sendEvents();

            hide();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches this view is consumed, so it is not passed on to the parent.
        return true;
    }

    /**
     * This is the height last handed to the adapter, starting at the constructor's value. Calling
     * setChoicesUI with that same height leaves the adapter unchanged.
     */
    private int preferredHeight;

    public void setChoicesUI(int height) {
        String savedTrackName = TrackViewAdapter.getSavedTrackName(0);

        // For example, a saved "720p" becomes "720", which parses to 720 and replaces the height
        // passed in. An empty name, the auto label or any other non-integer text keeps the passed
        // height.
        String selectedResolution = savedTrackName.replace("p", "");

        LogUtils.debugWithTag("VideoQualitySelectView", "当前播放器高度：" + height + "    之前选择：" + selectedResolution);

        if (!getContext().getString(R.string.auto).equals(selectedResolution)
                && !TextUtils.isEmpty(selectedResolution) && AppUtils.isInteger(selectedResolution)) {
            int intSelect = Integer.parseInt(selectedResolution);
            if (intSelect > 0) {
                LogUtils.debugWithTag("VideoQualitySelectView", "强行设置：" + selectedResolution);
                height = intSelect;
            }
        }

        // Zero, negative and unchanged heights are ignored. The height is kept once the list is
        // built for it, which needs the player's mapped tracks; until then a later call builds it.
        if (preferredHeight != height && height > 0 && trackSelector.getCurrentMappedTrackInfo() != null) {
            preferredHeight = height;
            adapter.setVideoHeight(preferredHeight);
        }
    }

}
