package app.cast.session;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.ApplicationMetadata;

import java.util.HashSet;

/**
 * Fans each connection event out to every listener registered on the owner.
 */
final class MultiCallbackForwarder extends u4.CastEvents.Listener {
    final CastChannelSession owner;

    MultiCallbackForwarder(CastChannelSession session) {
        this.owner = session;
    }

    @Override
    public final void onDisconnected(int statusCode) {
        // Order matters. Status, the owner's own disconnect handling and the reset all run before
        // any listener is told, so listeners see the reset state.
        CastChannelSession.updateStatus(this.owner, statusCode);
        owner.handleDisconnect(statusCode);
        CastChannelSession.resetState(owner);
        // Iterating a copy lets a listener add or remove listeners during dispatch without
        // ConcurrentModificationException. The copy is a HashSet, so call order is unspecified and
        // equal listeners are called once.
        for (Object callback : new HashSet<>(CastChannelSession.getListeners(this.owner))) {
            ((u4.CastEvents.Listener) callback).onDisconnected(statusCode);
        }
    }

    @Override
    public final void onStatusChanged() {
        // Same copy-then-dispatch as onDisconnected.
        for (Object callback : new HashSet<>(CastChannelSession.getListeners(this.owner))) {
            ((u4.CastEvents.Listener) callback).onStatusChanged();
        }
    }

    @Override
    public final void onModeChanged(int mode) {
        for (Object callback : new HashSet<>(CastChannelSession.getListeners(this.owner))) {
            ((u4.CastEvents.Listener) callback).onModeChanged(mode);
        }
    }

    @Override
    public final void onVolumeChanged() {
        for (Object callback : new HashSet<>(CastChannelSession.getListeners(this.owner))) {
            ((u4.CastEvents.Listener) callback).onVolumeChanged();
        }
    }

    @Override
    public final void onMetadataChanged(@Nullable ApplicationMetadata metadata) {
        for (Object callback : new HashSet<>(CastChannelSession.getListeners(this.owner))) {
            ((u4.CastEvents.Listener) callback).onMetadataChanged(metadata);
        }
    }

    @Override
    public final void onStateChanged(int state) {
        for (Object callback : new HashSet<>(CastChannelSession.getListeners(this.owner))) {
            ((u4.CastEvents.Listener) callback).onStateChanged(state);
        }
    }
}
