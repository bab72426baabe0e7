/*
 * Extends SimpleExoPlayer so that a listener is registered at most once per hashCode and reaches
 * the player only through a forwarding wrapper. addListener stores the wrapper in a TreeMap keyed
 * by the listener's hashCode and registers the wrapper, not the listener, with the superclass.
 * removeListener finds the wrapper by the same key and unregisters it, so add and remove must be
 * called with listeners whose hashCode stays the same between the two calls. The wrapper passes
 * each callback it overrides straight to the listener, except that player errors caused by
 * BehindLiveWindowException are withheld from listeners whose toString names the com.mux.stats.sdk
 * package.
 */
package com.lorvorio.hbo.widget;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.TreeMap;

public class DedupListenerPlayer extends SimpleExoPlayer {

    /**
     * Maps a listener's hashCode to the wrapper registered for it. The superclass only ever holds
     * wrappers, so this map is the only link back from a listener to what was actually registered.
     */
    private final TreeMap<Integer, Player.EventListener> listenerWrappers = new TreeMap<>();

    protected DedupListenerPlayer(SimpleExoPlayer.Builder builder) {
        super(builder);
    }

    /**
     * 去重
     */
    @Override
    public void addListener(final Player.EventListener listener) {
        // Lookup is by hashCode alone, so adding the same listener twice registers it once. A
        // different listener whose hashCode equals a stored key is also ignored.
        Player.EventListener registeredWrapper = listenerWrappers.get(listener.hashCode());

        if (registeredWrapper != null) {
            return;
        }

        // Each override below calls the same method on the wrapped listener with its arguments
        // unchanged, unless a note says otherwise.
        Player.EventListener wrapper = new Player.EventListener() {
            @Override
            public void onIsLoadingChanged(boolean b) {
                listener.onIsLoadingChanged(b);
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
            public void onPlaybackStateChanged(int i) {
                listener.onPlaybackStateChanged(i);
            }

            @Override
            public void onPlayWhenReadyChanged(boolean b, int i) {
                listener.onPlayWhenReadyChanged(b, i);
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean b) {
                listener.onShuffleModeEnabledChanged(b);
            }

            // ExoPlayer 2.14.2 moved this callback from Player.EventListener to ExoPlayer.AudioOffloadListener.
            public void onExperimentalOffloadSchedulingEnabledChanged(boolean b) {
                // Forwarded only when the listener also implements AudioOffloadListener; for other
                // listeners the call is dropped.
                if (listener instanceof ExoPlayer.AudioOffloadListener) ((ExoPlayer.AudioOffloadListener) listener).onExperimentalOffloadSchedulingEnabledChanged(b);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                listener.onPlaybackParametersChanged(playbackParameters);
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int i) {
                listener.onPlaybackSuppressionReasonChanged(i);
            }

            @Override
            public void onLoadingChanged(boolean b) {
                listener.onLoadingChanged(b);
            }

            @Override
            public void onPositionDiscontinuity(int i) {
                listener.onPositionDiscontinuity(i);
            }

            @Override
            public void onPlayerStateChanged(boolean b, int i) {
                listener.onPlayerStateChanged(b, i);
            }

            @Override
            public void onRepeatModeChanged(int i) {
                listener.onRepeatModeChanged(i);
            }

            @Override
            public void onIsPlayingChanged(boolean b) {
                listener.onIsPlayingChanged(b);
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelections) {
                listener.onTracksChanged(trackGroupArray, trackSelections);
            }

            // The package check works through toString: Object's default toString begins with the
            // class name, so a listener class in that package matches unless it overrides
            // toString. Any other cause, or any other listener, gets the error as usual.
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

        // The entry is stored under the same key that removeListener uses, before the wrapper is
        // registered.
        listenerWrappers.put(listener.hashCode(), wrapper);
        super.addListener(wrapper);
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        // Removing the entry and unregistering its wrapper happen in one step. The listener passed
        // in is never given to the superclass itself, because only its wrapper was ever
        // registered.
        super.removeListener(listenerWrappers.remove(listener.hashCode()));
    }

}
