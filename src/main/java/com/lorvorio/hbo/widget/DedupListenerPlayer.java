package com.lorvorio.hbo.widget;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;

import tracks.TrackSelections;

import java.util.TreeMap;

/**
 * Registers each listener at most once, wrapped, and keyed by hashCode rather than identity.
 */
public class DedupListenerPlayer extends SimpleExoPlayer {

    private final TreeMap<Integer, Player.EventListener> listenerWrappers = new TreeMap<>();

    protected DedupListenerPlayer(SimpleExoPlayer.Builder builder) {
        super(builder);
    }

    /**
     * 去重
     */
    @Override
    public void addListener(final Player.EventListener listener) {
        // Two different listeners with equal hash codes collide. The second is never registered,
        // and removing either one removes the single wrapper.
        Player.EventListener listener1 = listenerWrappers.get(listener.hashCode());

        if (listener1 != null) {
            return;
        }

        // Each callback is forwarded unchanged, except that onPlayerError may be filtered.
        Player.EventListener wrapper = new Player.EventListener() {
            @Override
            public void A(boolean b) {
                listener.A(b);
            }

            @Override
            public void onSeekProcessed() {
                listener.onSeekProcessed();
            }

            @Override
            public void onMediaItemTransition(@Nullable MediaItem mediaItem, int i) {
                listener.onMediaItemTransition(mediaItem, i);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int i) {
                listener.onTimelineChanged(timeline, i);
            }

            @Override
            public void O(int i) {
                listener.O(i);
            }

            @Override
            public void S0(boolean b, int i) {
                listener.S0(b, i);
            }

            @Override
            public void U(boolean b) {
                listener.U(b);
            }

            @Override
            public void d1(boolean b) {
                listener.d1(b);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                listener.onPlaybackParametersChanged(playbackParameters);
            }

            @Override
            public void k(int i) {
                listener.k(i);
            }

            @Override
            public void m(boolean b) {
                listener.m(b);
            }

            @Override
            public void n(int i) {
                listener.n(i);
            }

            @Override
            public void n0(boolean b, int i) {
                listener.n0(b, i);
            }

            @Override
            public void onRepeatModeChanged(int i) {
                listener.onRepeatModeChanged(i);
            }

            @Override
            public void r1(boolean b) {
                listener.r1(b);
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelections trackSelections) {
                listener.onTracksChanged(trackGroupArray, trackSelections);
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                //Mux 统计监听器不接收 BehindLiveWindowException
                if (listener.toString().contains("com.mux.stats.sdk") &&
                        e.getCause() instanceof BehindLiveWindowException) {
                    return;
                }

                listener.onPlayerError(e);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object o, int i) {
                listener.onTimelineChanged(timeline, o, i);
            }
        };

        // The wrapper is stored before registration so removeListener can find it.
        listenerWrappers.put(listener.hashCode(), wrapper);
        super.addListener(wrapper);
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        // Only the wrapper was registered with the player, so the wrapper is what gets
        // unregistered, and its map entry is dropped.
        super.removeListener(listenerWrappers.remove(listener.hashCode()));
    }

}
