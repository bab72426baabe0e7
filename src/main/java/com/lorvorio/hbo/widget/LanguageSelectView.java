/*
 * Shows an overlay with two lists, one of audio tracks and one of subtitle tracks, each backed by
 * a TrackViewAdapter that shares the player's DefaultTrackSelector. Picking an entry rebuilds the
 * selector parameters from the current ones and applies an override for that renderer, group and
 * track; for subtitles it can instead turn the renderer off. refreshTracks fills both lists once
 * the selector knows the mapped tracks, and setHboLive clears that flag so the next refresh loads
 * them again. The close button records a close event and hides the view.
 */
package com.lorvorio.hbo.widget;

import android.content.Context;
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

import hk.hbo.hbogo.R;

public class LanguageSelectView extends FrameLayout implements View.OnClickListener {

    private RecyclerView audioRecyclerView;
    private RecyclerView subtitleRecyclerView;
    private TrackViewAdapter audioAdapter;
    private TrackViewAdapter subtitleAdapter;
    private DefaultTrackSelector trackSelector;
    /**
     * Set once both adapters have loaded, so that refreshTracks does not reload them on every
     * call.
     */
    private boolean tracksPopulated = false;
    private LanguageSelectListener listener;
    private boolean hboLive;

    public LanguageSelectView(@NonNull Context context, DefaultTrackSelector trackSelector,
                              LanguageSelectListener listener) {
        super(context);
        // Assigned before setupViews because the adapters and their callbacks are built around it.
        this.trackSelector = trackSelector;
        setupViews(context);
        this.listener = listener;
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_language_select, this);
        findViewById(R.id.bt_language_close).setOnClickListener(this);

        audioRecyclerView = findViewById(R.id.rv_audios);
        audioRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        subtitleRecyclerView = findViewById(R.id.rv_subtitles);
        subtitleRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        audioAdapter = new TrackViewAdapter(trackSelector, 1, new TrackViewAdapter.TrackListener() {
            @Override
            public void onTrackChanged(TrackGroupArray trackGroups, String trackName, int rendererIndex, int groupIndex, int trackIndex) {
                // Starting from buildUponParameters keeps every other current setting; only this
                // renderer's override changes.
                DefaultTrackSelector.ParametersBuilder paramsBuilder = trackSelector.buildUponParameters();
                paramsBuilder.setSelectionOverride(rendererIndex, trackGroups,
                        new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex));
                trackSelector.setParameters(paramsBuilder);
            }

            @Override
            public void onPositionChanged(int rendererIndex, int groupIndex, int trackIndex) {

            }
        });

        audioRecyclerView.setAdapter(audioAdapter);

        subtitleAdapter = new TrackViewAdapter(trackSelector, 2, new TrackViewAdapter.TrackListener() {
            @Override
            public void onTrackChanged(TrackGroupArray trackGroups, String trackName, int rendererIndex, int groupIndex, int trackIndex) {
                DefaultTrackSelector.ParametersBuilder paramsBuilder = trackSelector.buildUponParameters();
                // -1/-1 means subtitles off: disable the renderer
                if (groupIndex == -1 && trackIndex == -1) {
                    paramsBuilder.setRendererDisabled(rendererIndex, true);
                } else {
                    // The renderer is re-enabled first, so choosing a track after subtitles were
                    // turned off shows them again.
                    paramsBuilder.setRendererDisabled(rendererIndex, false);
                    paramsBuilder.setSelectionOverride(rendererIndex, trackGroups, new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex));
                }
                trackSelector.setParameters(paramsBuilder);
            }

            @Override
            public void onPositionChanged(int rendererIndex, int groupIndex, int trackIndex) {

            }

        });
        subtitleRecyclerView.setAdapter(subtitleAdapter);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void refreshTracks() {
        if (!tracksPopulated) {
            // The selector has no mapped track info until the player has tracks, so the flag stays
            // false and a later call tries again.
            if (trackSelector.getCurrentMappedTrackInfo() != null) {
                tracksPopulated = true;
                audioAdapter.loadTracks();
                subtitleAdapter.loadTracks();
            }
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_language_close) {
            new CloseEventAction("Video Play").sendEvents();
            hide();
        }
    }

    /**
     * Consumes every touch that reaches the overlay so that it does not fall through to views
     * beneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setHboLive(boolean live) {
        // Clearing the flag makes the next refreshTracks reload both lists.
        tracksPopulated = false;
        this.hboLive = live;
    }


    public interface LanguageSelectListener {
    }
}
