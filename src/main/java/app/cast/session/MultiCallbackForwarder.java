/*
 * Forwards each Cast listener event from one registration to every listener registered on the
 * owning CastChannelSession. Each dispatch iterates over a fresh HashSet copy of the listener
 * collection. Listeners can therefore add or remove themselves during a callback without
 * disturbing the loop, and equal entries are called once. Only the disconnect event changes
 * session state before dispatching.
 */
package app.cast.session;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.ApplicationMetadata;

import java.util.HashSet;

final class MultiCallbackForwarder extends com.google.android.gms.cast.Cast.Listener {
    final CastChannelSession owner;

    MultiCallbackForwarder(CastChannelSession session) {
        this.owner = session;
    }

    @Override
    public final void onApplicationDisconnected(int statusCode) {
        // The disconnect updates the owner's status, then lets the owner handle the disconnect,
        // then resets its state. All three happen before any listener runs, so listeners see the
        // already-reset session.
        CastChannelSession.updateStatus(this.owner, statusCode);
        owner.handleDisconnect(statusCode);
        CastChannelSession.resetState(owner);
        // Each element is cast to Cast.Listener, so a non-listener entry throws ClassCastException
        // after earlier listeners have already been called.
        for (Object callback : new HashSet<>(CastChannelSession.getListeners(this.owner))) {
            ((com.google.android.gms.cast.Cast.Listener) callback).onApplicationDisconnected(statusCode);
        }
    }

    @Override
    public final void onApplicationStatusChanged() {
        // Same copy-then-dispatch as onApplicationDisconnected.
        for (Object callback : new HashSet<>(CastChannelSession.getListeners(this.owner))) {
            ((com.google.android.gms.cast.Cast.Listener) callback).onApplicationStatusChanged();
        }
    }

    @Override
    public final void onActiveInputStateChanged(int mode) {
        for (Object callback : new HashSet<>(CastChannelSession.getListeners(this.owner))) {
            ((com.google.android.gms.cast.Cast.Listener) callback).onActiveInputStateChanged(mode);
        }
    }

    @Override
    public final void onVolumeChanged() {
        for (Object callback : new HashSet<>(CastChannelSession.getListeners(this.owner))) {
            ((com.google.android.gms.cast.Cast.Listener) callback).onVolumeChanged();
        }
    }

    /**
     * The metadata may be null and is passed to every listener unchanged.
     */
    @Override
    public final void onApplicationMetadataChanged(@Nullable ApplicationMetadata metadata) {
        for (Object callback : new HashSet<>(CastChannelSession.getListeners(this.owner))) {
            ((com.google.android.gms.cast.Cast.Listener) callback).onApplicationMetadataChanged(metadata);
        }
    }

    @Override
    public final void onStandbyStateChanged(int state) {
        for (Object callback : new HashSet<>(CastChannelSession.getListeners(this.owner))) {
            ((com.google.android.gms.cast.Cast.Listener) callback).onStandbyStateChanged(state);
        }
    }
}
