/*
 * Lets the user pick the audio and subtitle tracks played on a cast receiver, talking to it over
 * the custom namespace used in onCreate and dismiss. onCreate needs a cast session; it binds the
 * views, registers a message callback and then asks the receiver for its tracks. Each reply is
 * parsed into a MediaTracksMessage and passed through resolveTrackNames, updateTracks,
 * groupTracks, showTracks and applySelection. Together these fetch name and order maps, build and
 * sort the track lists, and mark the current tracks. Clicking a track stores it in SharedPrefs and
 * sends the matching set-channel message; dismiss removes the callback and notifies the
 * DismissListener.
 */
package com.lorvorio.hbo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.lorvorio.hbo.adapter.CaptionAdapter;
import com.lorvorio.hbo.analytics.eventAction.CloseEventAction;
import com.lorvorio.hbo.bean.MediaTrackX;
import com.lorvorio.hbo.cast.channel.GetMediaTracksMessage;
import com.lorvorio.hbo.cast.channel.MediaTracksMessage;
import com.lorvorio.hbo.cast.channel.SetAudioChannel;
import com.lorvorio.hbo.cast.channel.SetSubtitleChannel;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.http.DefaultObserver;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;

import app.api.GeogModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;


import app.util.SharedPrefs;
import app.util.TrackIndexUtils;
import app.util.LogUtils;

import app.cast.CastUtils;

import app.cast.session.CastChannelSession;
import io.reactivex.functions.BiFunction;

public class CastDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.btn_close)
    View mCloseBtn;

    @BindView(R.id.rv_audios)
    RecyclerView mAudioRv;
    @BindView(R.id.rv_subtitles)
    RecyclerView mSubtitleRv;

    /**
     * Both adapters exist only after setupRecyclerViews; applySelection checks them for null for
     * that reason.
     */
    private CaptionAdapter audioAdapter;
    private CaptionAdapter subtitleAdapter;

    private DismissListener dismissListener;
    /**
     * Taken from the session in onCreate; resolveTrackNames does nothing while it is null, so
     * replies are then ignored.
     */
    private RemoteMediaClient mediaClient;
    private CastChannelSession castSession;
    private String tag = "CastDialog";
    /**
     * These are the lists the adapters show; showTracks clears and refills them on each reply,
     * with subtitles always starting with the Off entry.
     */
    private List<MediaTrackX> audioTracks = new ArrayList<>();
    private List<MediaTrackX> subtitleTracks = new ArrayList<>();
    /**
     * Scratch list that updateTracks clears and reuses for each reply.
     */
    private List<MediaTrack> mediaTracks = new ArrayList<>();
    private Context context;

    public CastDialog(@NonNull Context context, DismissListener dismissListener) {
        super(context);
        this.context = context;
        this.dismissListener = dismissListener;
    }

    /**
     * grouping with Language TAGS
     *
     * @param tracks
     * @return
     */
    private SparseArray<List<MediaTrackX>> groupTracks(HashMap<String, String> defaultLanguageMap, HashMap<String, Integer> audioMap, List<MediaTrack> tracks) {
        // Returns key 0 for audio and key 1 for subtitles, both always present even when empty;
        // tracks of other types are dropped. Names come from defaultLanguageMap, keyed by the
        // upper-cased trimmed language. Order indices come from TrackIndexUtils, with type 1 for
        // audio and 0 for text, both using audioMap. Example: an audio track with language en is
        // looked up as AUDIO_EN; with no entry, its name stays en.
        SparseArray<List<MediaTrackX>> trackSpare = new SparseArray<>(2);

        List<MediaTrackX> audioTracks = new ArrayList<>();
        List<MediaTrackX> subtitleTracks = new ArrayList<>();

        for (MediaTrack track : tracks) {
            MediaTrackX mediaTrackX = new MediaTrackX(track);

            String lan = track.getLanguage();
            String mappedLan = "";
            int trackType = track.getType();
            int order = 0;
            // audio names are looked up with an "AUDIO_" prefix
            if (trackType == MediaTrack.TYPE_TEXT) {
                if (null != defaultLanguageMap)
                    mappedLan = defaultLanguageMap.get(lan.toUpperCase(Locale.ROOT).trim());

                order = TrackIndexUtils.getTrackIndex(audioMap, 0, lan.toUpperCase(Locale.ROOT).trim());
            } else if (trackType == MediaTrack.TYPE_AUDIO) {
                if (null != defaultLanguageMap)
                    mappedLan = defaultLanguageMap.get(("AUDIO_" + lan).toUpperCase(Locale.ROOT).trim());

                order = TrackIndexUtils.getTrackIndex(audioMap, 1, lan.toUpperCase(Locale.ROOT).trim());
            }

            // A missing or empty mapping keeps the value from getLanguage().
            if (!TextUtils.isEmpty(mappedLan))
                lan = mappedLan;

            mediaTrackX.setLan(lan);
            mediaTrackX.setOrderIndex(order);

            if (trackType == MediaTrack.TYPE_TEXT)
                subtitleTracks.add(mediaTrackX);
            else if (trackType == MediaTrack.TYPE_AUDIO)
                audioTracks.add(mediaTrackX);
        }

        // Sorts by ascending orderIndex; Collections.sort is stable, so tracks with equal indices
        // keep the receiver's order.
        Collections.sort(audioTracks, new Comparator<MediaTrackX>() {
            @Override
            public int compare(MediaTrackX o1, MediaTrackX o2) {
                return o1.getOrderIndex() - o2.getOrderIndex();
            }
        });

        Collections.sort(subtitleTracks, new Comparator<MediaTrackX>() {
            @Override
            public int compare(MediaTrackX o1, MediaTrackX o2) {
                return o1.getOrderIndex() - o2.getOrderIndex();
            }
        });

        trackSpare.put(0, audioTracks);
        trackSpare.put(1, subtitleTracks);

        return trackSpare;
    }

    /**
     * 請求可選字幕及音軌
     */
    private void requestTracks() {
        // The reply arrives later through the callback registered in onCreate, which is why
        // onCreate registers it before calling this; without a session nothing is sent.
        if (castSession != null) {
            GetMediaTracksMessage getMediaTracksMessage = new GetMediaTracksMessage();
            castSession.sendMessage(getMediaTracksMessage.getNamespace(), getMediaTracksMessage.buildMessage());
        }
    }

    /**
     * Marks as selected the last track whose display name equals the reference, ignoring case, or
     * index 0 when none does. Example: subtitles Off, English, Chinese with currentSubtitle
     * ENGLISH select index 1. An unknown reference selects Off for subtitles and the
     * lowest-ordered track for audio. An empty list leaves that adapter untouched.
     */
    private void applySelection(String currentAudio, String currentSubtitle) {

        // update caption list data.
        int selectedAudioIndex = 0;
        int selectedSubtitleIndex = 0;
        if (audioTracks.size() > 0 && audioAdapter != null) {
            audioAdapter.setNewData(audioTracks);

            for (int i = 0; i < audioTracks.size(); i++) {
                if (audioTracks.get(i).getLan().equalsIgnoreCase(currentAudio))
                    selectedAudioIndex = i;
            }

            audioAdapter.setSelectedTrack(audioTracks.get(selectedAudioIndex));
        }
        if (subtitleTracks.size() > 0 && subtitleAdapter != null) {
            subtitleAdapter.setNewData(subtitleTracks);

            for (int i = 0; i < subtitleTracks.size(); i++) {
                if (subtitleTracks.get(i).getLan().equalsIgnoreCase(currentSubtitle))
                    selectedSubtitleIndex = i;
            }

            subtitleAdapter.setSelectedTrack(subtitleTracks.get(selectedSubtitleIndex));
        }
    }

    /**
     * Needs both adapters from setupRecyclerViews; the dialog takes item clicks from both lists
     * and tells them apart by track type in onItemClick.
     */
    private void bindListeners() {
        audioAdapter.setOnItemClickListener(this);
        subtitleAdapter.setOnItemClickListener(this);
        mCloseBtn.setOnClickListener(v -> onCloseClicked(v));
    }

    private void setupRecyclerViews() {
        mAudioRv.setLayoutManager(new LinearLayoutManager(context));
        audioAdapter = new CaptionAdapter(R.layout.item_cast_track);
        mAudioRv.setAdapter(audioAdapter);

        mSubtitleRv.setLayoutManager(new LinearLayoutManager(context));
        subtitleAdapter = new CaptionAdapter(R.layout.item_cast_track);
        mSubtitleRv.setAdapter(subtitleAdapter);
    }

    private void onCloseClicked(View view) {
        // Only the close button sends this analytics event; other dismissals skip it.
        new CloseEventAction("Video Play").sendEvents();
        dismiss();
    }

    /**
     * Loads the language order and name maps, then updates the track lists
     */
    private void resolveTrackNames(final MediaTracksMessage message) {
        // zip waits for one value from each fetch before pairing them. If either fails, onError
        // still updates the lists with both maps null, so tracks show their raw language strings.
        // The pair holds the audio order map first and the name map second, while updateTracks
        // takes the name map first, hence the swapped arguments below.
        if (null != mediaClient) {
            Observable.zip(GeogModel.getInstance().fetchAudioLanguageMap(), GeogModel.getInstance().fetchDefaultLanguageMap(), new BiFunction<HashMap<String, Integer>, HashMap<String, String>, Pair<HashMap<String, Integer>, HashMap<String, String>>>() {
                @Override
                public Pair<HashMap<String, Integer>, HashMap<String, String>> apply(HashMap<String, Integer> audio, HashMap<String, String> lang) throws Exception {
                    return new Pair<>(audio, lang);
                }
            }).subscribe(new DefaultObserver<Pair<HashMap<String, Integer>, HashMap<String, String>>>() {
                @Override
                public void onError(Throwable e) {
                    updateTracks(null, null, message);
                }

                @Override
                public void onSuccess(Pair<HashMap<String, Integer>, HashMap<String, String>> mapPair) {
                    updateTracks(mapPair.second, mapPair.first, message);
                }
            });
        }
    }

    /**
     * mediaTracks is rebuilt from the message strings: audio first, then subtitles. Each track
     * uses id 0 and passes its string to setLanguage().
     */
    private void updateTracks(HashMap<String, String> defaultLanguageMap, HashMap<String, Integer> audioMap, MediaTracksMessage message) {
        mediaTracks.clear();

        if (null != message && null != message.getAudio() && message.getAudio().size() > 0) {
            for (String lang : message.getAudio()) {
                MediaTrack mediaTrack = new MediaTrack.Builder(0, MediaTrack.TYPE_AUDIO)
                        .setLanguage(lang)
                        .build();

                mediaTracks.add(mediaTrack);
            }
        }

        if (null != message && null != message.getSubtitles() && message.getSubtitles().size() > 0) {
            for (String lang : message.getSubtitles()) {
                MediaTrack mediaTrack = new MediaTrack.Builder(0, MediaTrack.TYPE_TEXT)
                        .setLanguage(lang)
                        .build();

                mediaTracks.add(mediaTrack);
            }
        }

        SparseArray<List<MediaTrackX>> array = groupTracks(defaultLanguageMap, audioMap, mediaTracks);
        // A missing message or current audio or subtitle string falls back to an empty reference.
        String audioRef = null != message && null != message.getCurrAudio() ? message.getCurrAudio().toUpperCase(Locale.ROOT) : "";
        String textRef = null != message && null != message.getCurrSubtitle() ? message.getCurrSubtitle().toUpperCase(Locale.ROOT) : "";

        // Translates the current references with the same keys groupTracks used, so they compare
        // equal to the tracks' display names in applySelection. Example: currAudio en becomes EN
        // and is looked up as AUDIO_EN. Without an entry, EN still matches a track named en
        // because the comparison ignores case.
        if (null != defaultLanguageMap) {
            if (null != defaultLanguageMap.get("AUDIO_" + audioRef))
                audioRef = defaultLanguageMap.get("AUDIO_" + audioRef);

            if (null != defaultLanguageMap.get(textRef))
                textRef = defaultLanguageMap.get(textRef);
        }

        showTracks(array, audioRef, textRef);
    }

    @Override
    public void dismiss() {
        try {
            // Removing the callback and nulling the session stop later replies and clicks from
            // reaching the receiver. If removal throws, the error is printed, the session is kept,
            // and dismissal still goes ahead.
            if (null != castSession) {
                castSession.removeMessageCallbacks("urn:x-cast:com.omg.hbogo");
                castSession = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        super.dismiss();

        // The listener runs on every dismiss, including the early one in onCreate when no session
        // exists.
        if (null != dismissListener)
            dismissListener.onDismiss();
    }

    /**
     * Replaces the lists only for a non-empty array, then always reapplies the selection. The Off
     * entry is added first so it sits at subtitle index 0 and is the fallback selection.
     */
    public void showTracks(SparseArray<List<MediaTrackX>> trackSpare, String currentAudio, String currentSubtitle) {
        if (null != trackSpare && trackSpare.size() > 0) {
            subtitleTracks.clear();
            audioTracks.clear();

            // adding a dummy mediatrackX for none caption
            subtitleTracks.add(new MediaTrackX(new MediaTrack.Builder(0, MediaTrack.TYPE_TEXT)
                            .setLanguage(context.getString(R.string.off))
                            .build(),
                    context.getString(R.string.off)));

            audioTracks.addAll(trackSpare.get(0));
            subtitleTracks.addAll(trackSpare.get(1));
        }

        applySelection(currentAudio, currentSubtitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a session the dialog dismisses before inflating anything, so views and adapters
        // stay null.
        castSession = CastUtils.getCastSession(getContext());
        if (null == castSession) {
            dismiss();
            return;
        }

        mediaClient = castSession.getRemoteMediaClient();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(context, R.layout.layout_cast_caption, null);

        Window window = getWindow();
        if (null != window) {
            window.setContentView(view);
            window.setBackgroundDrawable(new ColorDrawable());

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Binding fills mAudioRv, mSubtitleRv and mCloseBtn, which setupRecyclerViews and
        // bindListeners use next, so this call must come first.
        ButterKnife.bind(this, view);
        setCanceledOnTouchOutside(false);

        setupRecyclerViews();

        bindListeners();

        try {
            castSession.setMessageCallbacks("urn:x-cast:com.omg.hbogo", new com.google.android.gms.cast.Cast.MessageReceivedCallback() {
                @Override
                public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
                    // Each message on this namespace is parsed as a MediaTracksMessage and starts
                    // a fresh resolve of names and order.
                    LogUtils.debugWithTag(tag, "onMessageReceived : " + namespace + "   : " + message);

                    MediaTracksMessage mediaTracksMessage = new com.google.gson.Gson().fromJson(message, MediaTracksMessage.class);
                    resolveTrackNames(mediaTracksMessage);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }


        requestTracks();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Selects the clicked track in its own adapter first, so the getSelectedTrack read below
        // returns it. Subtitle picks are saved under the keys ending in 2 and audio picks under
        // those ending in 1. Each stores the display name, which is also what the set-channel
        // message carries. No message is sent once dismiss has cleared the session.
        MediaTrackX mediaTrackX = (MediaTrackX) adapter.getData().get(position);

        CaptionAdapter captionAdapter = (CaptionAdapter) adapter;
        captionAdapter.setSelectedTrack(mediaTrackX);

        //send setSubtitle message / setAudioChannel message
        int type = mediaTrackX.getMediaTrack().getType();

        if (type == MediaTrack.TYPE_TEXT) {
            SharedPrefs.putPreference(MyApplication.getAppContext(),"cast_track2", mediaTrackX.getLan());
            SharedPrefs.putPreference(MyApplication.getAppContext(),"track select2", mediaTrackX.getLan());
            //setSubtitle
            if (null != subtitleAdapter && null != castSession) {
                MediaTrackX selectedTrack = subtitleAdapter.getSelectedTrack();

                if (null != selectedTrack) {
                    SetSubtitleChannel setSubtitleChannel = new SetSubtitleChannel(selectedTrack.getLan());
                    castSession.sendMessage(setSubtitleChannel.getNamespace(), setSubtitleChannel.buildMessage());
                }
            }
        } else if (type == MediaTrack.TYPE_AUDIO) {
            SharedPrefs.putPreference(MyApplication.getAppContext(),"cast_track1", mediaTrackX.getLan());
            SharedPrefs.putPreference(MyApplication.getAppContext(),"track select1", mediaTrackX.getLan());

            //setAudio
            if (audioAdapter != null && null != castSession) {
                MediaTrackX selectedTrack = audioAdapter.getSelectedTrack();

                if (null != selectedTrack) {
                    SetAudioChannel setAudioChannel = new SetAudioChannel(selectedTrack.getLan());
                    castSession.sendMessage(setAudioChannel.getNamespace(), setAudioChannel.buildMessage());
                }
            }
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
