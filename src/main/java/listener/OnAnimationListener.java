package listener;

/**
 * Playback state changes of MyExoplayerView that the player screen follows.
 */
public interface OnAnimationListener {
    void onPlaybackResumed();

    void onPlayerPaused();

    /**
     * playbackState uses ExoPlayer's values; 1 is idle.
     */
    void onPlaybackIdle(int playbackState);
}
