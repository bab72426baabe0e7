/*
 * Lists the player's selectable tracks of one type as text rows and reports choices to a
 * TrackListener. Type codes 0, 1 and 2 are the ones the code logs as video, audio and subtitle.
 * loadTracks fetches an order map and a language-name map from GeogModel together, then
 * buildTrackList reads the selector's mapped track info. It builds ItemTrack rows with display
 * names, codes and sort orders, picks the selected row, sorts the rows and calls selectTrack.
 * selectTrack stores the name, tells the listener the group and track pair and the position, and
 * sends an analytics call. A row click repeats selectTrack as a manual choice, which also saves
 * the name that later builds match against.
 */
package com.lorvorio.hbo.adapter;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.lorvorio.hbo.bean.ItemTrack;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.http.DefaultObserver;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;

import app.api.GeogModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;


import analytics.AppInitializer;

import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;

import app.util.AppUtils;
import app.util.LogUtils;
import app.util.SharedPrefs;
import app.util.TrackIndexUtils;
import io.reactivex.functions.BiFunction;

public class TrackViewAdapter extends RecyclerView.Adapter<TrackViewAdapter.TrackViewHolder> {
    /**
     * -1 means nothing is selected. Both selectTrack and styleTrackItem then treat row 0 as the
     * selection.
     */
    protected int selectedIndex = -1;
    /**
     * Stays null until a build finds mapped track info. getItemCount reports 0 until then.
     */
    protected ArrayList<ItemTrack> tracks;
    protected TrackListener listener;
    /**
     * Track groups for trackType from the last build. They are handed to the listener with every
     * selection.
     */
    private TrackGroupArray trackGroups;
    /**
     * Used as the renderer index into the mapped track info and as the type code in preference
     * keys and listener calls.
     */
    private final int trackType;
    /**
     * When positive, this value is appended to the highlighted Auto row's label.
     */
    private int videoHeight;
    private DefaultTrackSelector trackSelector;

    public TrackViewAdapter(DefaultTrackSelector trackSelector, int trackType, TrackListener listener) {
        this.trackType = trackType;
        this.trackSelector = trackSelector;
        this.listener = listener;
    }

    /**
     * Inverts the server map into display name to two-letter code, keeping only keys of the right
     * kind. For audio, "AUDIO_EN" becomes "audio_en", then "en", and the name maps to "en". For
     * subtitles, plain two-letter keys are kept and audio_ keys are skipped. Video always gets an
     * empty map. With duplicate names, whichever entry the HashMap visits last wins.
     */
    private HashMap<String, String> buildLanguageMap(HashMap<String, String> languageMap) {
        HashMap<String, String> tempMap = new HashMap<>();
        if (languageMap != null && languageMap.size() != 0) {
            for (Map.Entry<String, String> entry : languageMap.entrySet()) {
                String key = entry.getKey().toLowerCase();
                String value = entry.getValue();

                if (trackType == 1 && key.startsWith("audio_")) {
                    key = key.replace("audio_", "");
                    if (key.length() == 2) {
                        tempMap.put(value, key);
                    } else continue;
                }else if (trackType == 2 && !key.startsWith("audio_") && key.length() == 2) {
                    tempMap.put(value, key);
                }
            }
        }
        return tempMap;

    }

    /**
     * Treats -1 as row 0. An empty name is not stored, but the listener is still notified.
     * Automatic calls update only the cast_track entry, not the saved choice.
     */
    private void selectTrack(boolean isManual) {
        if (tracks.size() > 0) {
            ItemTrack currentTrack = tracks.get(Math.max(0, selectedIndex));
            String name = currentTrack.getText();
            String code = currentTrack.getTrackCode();

            if (!TextUtils.isEmpty(name)) {
                saveCastTrack(trackType, name);
                if (isManual) {
                    saveSelectedTrack(trackType, name);
                }
            }
            // The pair is the group and track index. The Auto and Off rows carry (-1, -1).
            listener.onTrackChanged(trackGroups, name, trackType, currentTrack.getPair().first, currentTrack.getPair().second);
            listener.onPositionChanged(trackType, tracks.size(), Math.max(0, selectedIndex));

            // Type codes outside 0 to 2 produce no log or analytics call.
            switch (trackType) {
                case 0:
                    LogUtils.debugWithTag("TrackViewAdapter", "video: " + name + " | " + code);
                    AppInitializer.getInstance().trackScreen(name);
                    break;
                case 1:
                    LogUtils.debugWithTag("TrackViewAdapter", "audio: " + name + " | " + code);
                    AppInitializer.getInstance().trackEvent(code, name);
                    break;
                case 2:
                    LogUtils.debugWithTag("TrackViewAdapter", "subtitle: " + name + " | " + code);
                    AppInitializer.getInstance().trackUserAction(code, name);
                    break;
            }
        }
    }

    /**
     * Cuts the name at the first full-width or ASCII comma, then looks up the uppercased key, with
     * an AUDIO_ prefix for audio. For example, "en,forced" becomes "en", which looks up "AUDIO_EN"
     * for audio. The code falls back to "en" when that entry is missing or empty.
     */
    private String resolveTrackName(HashMap<String, String> languageMap, String name) {
        String trackName = name.split("，")[0].split(",")[0];
        String origin;
        if (trackType == 1) {
            origin = languageMap.get(("AUDIO_" + trackName).toUpperCase(Locale.ROOT).trim());
        } else {
            origin = languageMap.get(trackName.toUpperCase(Locale.ROOT).trim());
        }
        return !TextUtils.isEmpty(origin) ? origin : trackName;
    }

    /**
     * The stored sentinel is turned back into the current localized Auto text, so it matches the
     * Auto row by label.
     */
    public static String getSavedTrackName(int type) {
        String savedTrackName = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "track select" + type, "");
        if ("VIDEO_QUALITY_AUTO".equals(savedTrackName)) {
            savedTrackName = MyApplication.getAppContext().getString(R.string.auto);
        }
        return savedTrackName;
    }

    /**
     * Written on every selection, manual or not, under "cast_track" plus the type.
     */
    private void saveCastTrack(int type, String name) {
        SharedPrefs.putPreference(MyApplication.getAppContext(), "cast_track" + type, name);
    }

    /**
     * Stores a sentinel instead of the localized Auto text, and getSavedTrackName reverses it.
     */
    public static void saveSelectedTrack(int type, String name) {
        if (MyApplication.getAppContext().getString(R.string.auto).equals(name)) {
            name = "VIDEO_QUALITY_AUTO";
        }
        SharedPrefs.putPreference(MyApplication.getAppContext(), "track select" + type, name);
    }

    /**
     * Highlights the selected row, or row 0 when none is selected. With videoHeight 720, the Auto
     * row reads as the auto string followed by "(720p)". Because onBindViewHolder resets the text
     * first, the suffix is never doubled.
     */
    private void styleTrackItem(TrackViewHolder holder, int position) {
        if ((selectedIndex == -1 && position == 0) || (position == selectedIndex)) {
            holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.colorBlack));
            holder.textView.setSelected(true);
            if (videoHeight > 0
                    && MyApplication.getAppContext().getString(R.string.auto).equals(holder.textView.getText())) {
                String newText = holder.textView.getText() + "(" + videoHeight + "p)";
                holder.textView.setText(newText);
            }
        } else {
            holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.colorWhite));
            holder.textView.setSelected(false);
        }
    }

    /**
     * Subclasses can override this to inflate a different row layout with the same tv_track_item
     * text view.
     */
    protected int getItemLayout() {
        return R.layout.item_track_view;
    }

    @Override
    public void onBindViewHolder(@NonNull TrackViewHolder holder, final int position) {
        ItemTrack track = tracks.get(position);

        holder.textView.setText(track.getText());
        styleTrackItem(holder, position);

        // Without a listener, no click handler is set and rows cannot be chosen.
        if (listener != null) {
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time. A full refresh then moves the
                    // highlight to the new row.
                    selectedIndex = position;
                    selectTrack(true);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return tracks == null ? 0 : tracks.size();
    }

    @NonNull
    @Override
    public TrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TrackViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getItemLayout(), parent, false));
    }

    /**
     * zip waits for both fetches. If either fails, rows are still built from the player data, with
     * no name resolution and no order indexes. The pair's second part is the language map and its
     * first part is the index map.
     */
    public void loadTracks() {
        Observable.zip(GeogModel.getInstance().fetchAudioLanguageMap(), GeogModel.getInstance().fetchDefaultLanguageMap(),
                new BiFunction<HashMap<String, Integer>, HashMap<String, String>, Pair<HashMap<String, Integer>, HashMap<String, String>>>() {
                    @Override
                    public Pair<HashMap<String, Integer>, HashMap<String, String>> apply(HashMap<String, Integer> stringIntegerHashMap, HashMap<String, String> stringStringHashMap) throws Exception {
                        return new Pair<>(stringIntegerHashMap, stringStringHashMap);
                    }
                })
                .subscribe(new DefaultObserver<Pair<HashMap<String, Integer>, HashMap<String, String>>>() {
                    @Override
                    public void onSuccess(Pair<HashMap<String, Integer>, HashMap<String, String>> result) {
                        buildTrackList(result.second, result.first);
                    }

                    @Override
                    public void onError(Throwable e) {
                        buildTrackList(null, null);
                    }
                });
    }

    /**
     * A new height triggers a full reload so the Auto label shows it.
     */
    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
        loadTracks();
    }


    /**
     * Rebuilds the rows from the player's current mapping. If getCurrentMappedTrackInfo() returns null the old rows stay
     * and only a refresh is posted.
     */
    public void buildTrackList(HashMap<String, String> languageMap, HashMap<String, Integer> indexMap) {
        // Empty when languageMap is null, so no code overrides apply.
        HashMap<String, String> codeMap = buildLanguageMap(languageMap);
        // Reset so the selection is chosen afresh by the rules below.
        selectedIndex = -1;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

        if (mappedTrackInfo != null) {
            // trackType doubles as the renderer index here.
            trackGroups = mappedTrackInfo.getTrackGroups(trackType);
            final String savedTrackName = getSavedTrackName(trackType);

            tracks = new ArrayList<>();
            DefaultTrackNameProvider providerHelper = new DefaultTrackNameProvider(MyApplication.getAppContext().getResources());

            // The Auto row uses order 99999 so it sorts after every real quality. The subtitle Off
            // row uses -2 so it sorts ahead of rows ordered -1 or above.
            if (trackType == 0) {
                ItemTrack track = new ItemTrack();
                track.setPair(Pair.create(-1, -1));
                track.setText(MyApplication.getAppContext().getString(R.string.auto), "auto");
                track.setOrderIndex(99999);
                tracks.add(track);
            } else if (trackType == 2) {
                ItemTrack track = new ItemTrack();
                track.setPair(Pair.create(-1, -1));
                track.setText(MyApplication.getAppContext().getString(R.string.off), "off");
                track.setOrderIndex(-2);
                tracks.add(track);
            }

            for (int i = 0; i < trackGroups.length; i++) {
                TrackGroup group = trackGroups.get(i);
                for (int j = 0; j < group.length; j++) {
                    // Only tracks for which getTrackSupport returns 4 are listed.
                    if (mappedTrackInfo.getTrackSupport(trackType, i, j) == 4) {
                        ItemTrack track = new ItemTrack();
                        track.setPair(Pair.create(i, j));

                        String trackName;
                        String trackCode;
                        // Audio and subtitle tracks without a language are skipped.
                        if (trackType != 0) {
                            trackName = group.getFormat(j).language;

                            if (TextUtils.isEmpty(trackName)) {
                                continue;
                            }

                            if (languageMap != null) {
                                trackCode = trackName;
                                trackName = resolveTrackName(languageMap, trackName);
                            } else {
                                trackCode = trackName;
                            }
                        } else {
                            // A video row is named by height. A height of 1080 gives the name
                            // "1080p" and the code "1080".
                            trackName = String.valueOf(group.getFormat(j).height).concat("p");
                            trackCode = String.valueOf(group.getFormat(j).height);
                        }
                        // Overrides the code by display name. For example, languageMap
                        // {"AUDIO_EN": "English"} turns audio language "en" into "English", and
                        // codeMap then maps "English" back to "en".
                        String code = codeMap.get(trackName);
                        if (!TextUtils.isEmpty(code)) {
                            trackCode = code;
                        }

                        track.setText(trackName, trackCode);

                        // Without an index map, rows keep ItemTrack's own default order.
                        if (indexMap != null) {
                            int order;
                            if (group.getFormat(j).selectionFlags == 1
                                    || TextUtils.isEmpty(group.getFormat(j).language)) {
                                //Set trackName as order index as well
                                if (trackName != null
                                        && trackName.endsWith("p")
                                        && AppUtils.isInteger(trackName.substring(0, trackName.length() - 1))) {
                                    // Negative heights sort larger resolutions first. 1080p gets
                                    // -1080 and 720p gets -720, so 1080p comes first in ascending
                                    // order.
                                    order = -Integer.parseInt(trackName.substring(0, trackName.length() - 1));
                                } else {
                                    order = -1;
                                }
                            } else {
                                // Any other row takes its order from the server index map by type
                                // and language.
                                order = TrackIndexUtils.getTrackIndex(indexMap, trackType, group.getFormat(j).language);
                            }
                            track.setOrderIndex(order);
                        }

                        // Only an adjacent row with the same label is replaced by the later one. A
                        // selection pointing at the removed row lands on its replacement at the
                        // same index.
                        if (tracks.size() > 0) {
                            if (tracks.get(tracks.size() - 1).getText().equals(track.getText())) {
                                tracks.remove(tracks.size() - 1);
                            }
                        }
                        tracks.add(track);

                        // The first track with selectionFlags == 1 is picked while nothing is selected, but a
                        // label matching the saved name always takes over, and the last such match
                        // wins.
                        if ((selectedIndex == -1 && group.getFormat(j).selectionFlags == 1)
                                || trackName.equals(savedTrackName)) {
                            selectedIndex = tracks.size() - 1;
                        }
                    }
                }
            }

            // Captured before sorting so the selection can be found again by label. With nothing
            // selected, the fallback is Auto for video and Off otherwise. Audio has no Off row, so
            // the selection stays -1 and row 0 is used.
            String selectedName;
            if (selectedIndex >= 0) {
                selectedName = tracks.get(selectedIndex).getText();
            } else {
                selectedName = trackType == 0 ? MyApplication.getAppContext().getString(R.string.auto)
                        : MyApplication.getAppContext().getString(R.string.off);
            }

            // Sorts in ascending order of order index.
            Collections.sort(tracks, new Comparator<ItemTrack>() {
                @Override
                public int compare(ItemTrack o1, ItemTrack o2) {
                    return o1.getOrderIndex() - o2.getOrderIndex();
                }
            });
            //Maintain selected position after sort is complete

            for (int i = 0; i < tracks.size(); i++) {
                // The first row with a matching label wins.
                if (tracks.get(i).getText().equals(selectedName)) {
                    selectedIndex = i;
                    break;
                }
            }

            // An automatic selection, so the saved manual choice is left unchanged.
            selectTrack(false);
        }
        // Runs even without mapped info, so existing rows are redrawn.
        notifyDataSetChanged();
    }

    /**
     * onTrackChanged receives the selected row's pair as groupIndex and trackIndex.
     * onPositionChanged receives the row count and the effective selected position.
     */
    public interface TrackListener {
        void onTrackChanged(TrackGroupArray trackGroups, String name, int type, int groupIndex, int trackIndex);

        void onPositionChanged(int type, int size, int position);
    }

    /**
     * Holds the single text view that styleTrackItem colours and marks as selected.
     */
    class TrackViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TrackViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_track_item);
        }
    }

}
