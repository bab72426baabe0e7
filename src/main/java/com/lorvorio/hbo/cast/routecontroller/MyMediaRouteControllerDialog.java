/*
 * Custom cast route dialog that shows the selected route's name and what is playing on it, with
 * close and stop-casting buttons. While the dialog is attached to its window, it listens to
 * MediaRouter route events and to the route's media session through a MediaControllerCompat.
 * Either source calls refreshUi, which closes the dialog once the route is no longer selected.
 * Volume keys are redirected to the selected route. The views looked up in onCreate must exist
 * before refreshUi runs.
 */
package com.lorvorio.hbo.cast.routecontroller;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import app.cast.CastUtils;

import hk.hbo.hbogo.R;

import app.cast.session.CastSession;

public class MyMediaRouteControllerDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Field initializers run after super(context), so getContext already returns the dialog's
     * context here.
     */
    private Context context = getContext();
    private MediaSessionCallback mediaSessionCallback = new MediaSessionCallback();
    private MediaRouter mediaRouter;
    private RouteCallback routeCallback;
    /**
     * Captured once in the constructor. Later events re-check this same route, not whatever the
     * router selects afterwards.
     */
    private MediaRouter.RouteInfo selectedRoute;
    private TextView deviceNameView;
    private TextView nowPlayingTitleView;
    private TextView nowPlayingBodyView;
    private View closeView;
    private View stopCastingView;
    private MediaControllerCompat mediaController;
    private MediaDescriptionCompat mediaDescription;
    /**
     * Lets setMediaSession create a controller only between onAttachedToWindow and
     * onDetachedFromWindow.
     */
    private boolean attachedToWindow;
    public MyMediaRouteControllerDialog(@NonNull Context context) {
        super(context);
        mediaRouter = MediaRouter.getInstance(this.context);
        routeCallback = new RouteCallback();
        selectedRoute = mediaRouter.getSelectedRoute();
        // Runs before attachment, so no controller is created yet; onAttachedToWindow repeats this
        // call.
        setMediaSession(mediaRouter.getMediaSessionToken());
    }

    private void refreshUi() {
        // Once the route stops being selected, the dialog closes instead of updating its text.
        if (!selectedRoute.isSelected()) {
            dismiss();
            return;
        }

        deviceNameView.setText(selectedRoute.getName());
        CharSequence title = mediaDescription == null ? null : mediaDescription.getTitle();
        // Missing metadata or an empty title shows the ready-to-cast text. Otherwise the title
        // goes in the body under a now-playing heading.
        if (mediaDescription == null || TextUtils.isEmpty(title)) {
            nowPlayingTitleView.setText(R.string.ready_to_cast);
            nowPlayingBodyView.setText(R.string.ready_to_cast_body);
        } else {
            nowPlayingTitleView.setText(R.string.now_playing_colon);
            nowPlayingBodyView.setText(title);
        }
    }

    /**
     * First unregisters any previous controller, so a null token or a detached window leaves no
     * controller at all. Otherwise it reads the current metadata and refreshes at once, instead of
     * waiting for the first callback.
     */
    private void setMediaSession(MediaSessionCompat.Token token) {
        if (mediaController != null) {
            mediaController.unregisterCallback(mediaSessionCallback);
            mediaController = null;
        }
        if (token == null) {
            return;
        }
        if (!attachedToWindow) {
            return;
        }
        mediaController = new MediaControllerCompat(context, token);
        mediaController.registerCallback(mediaSessionCallback);
        MediaMetadataCompat metadata = mediaController.getMetadata();
        mediaDescription = metadata == null ? null : metadata.getDescription();
        refreshUi();

    }

    private final class RouteCallback extends MediaRouter.Callback {
        RouteCallback() {
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshUi();
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshUi();
        }

        @Override
        public void onRouteVolumeChanged(MediaRouter router, MediaRouter.RouteInfo route) {
        }
    }

    private final class MediaSessionCallback extends MediaControllerCompat.Callback {
        MediaSessionCallback() {
        }

        @Override
        public void onSessionDestroyed() {
            // Drops the controller but keeps mediaDescription and does not refresh, so the shown
            // text stays until the next update.
            if (mediaController != null) {
                mediaController.unregisterCallback(mediaSessionCallback);
                mediaController = null;
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            refreshUi();
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            mediaDescription = metadata == null ? null : metadata.getDescription();
            refreshUi();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        // Registers for route events with an empty selector and the flags value 2. It then creates
        // the session controller, which the constructor's call could not do.
        mediaRouter.addCallback(MediaRouteSelector.EMPTY, routeCallback, 2);
        setMediaSession(mediaRouter.getMediaSessionToken());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mr_close:
                dismiss();
                break;
            case R.id.stop_casting:
                CastSession session = CastUtils.getSessionManager(getContext());
                // Casting is stopped only when a session and its channel session exist. The dialog closes
                // either way.
                if (session != null && session.getChannelSession() != null) {
                    CastUtils.disconnectChannel(session.getChannelSession());
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_mr_controller_material_dialog_b);
        closeView = this.findViewById(R.id.mr_close);
        stopCastingView = this.findViewById(R.id.stop_casting);
        deviceNameView = (TextView)this.findViewById(R.id.mr_name);
        nowPlayingTitleView = (TextView)this.findViewById(R.id.controller_playing_title);
        nowPlayingBodyView = (TextView)this.findViewById(R.id.controller_playing_body);
        closeView.setOnClickListener(this);
        stopCastingView.setOnClickListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Reverses onAttachedToWindow: it removes the route callback, unregisters the controller
        // through a null token, and only then clears the flag.
        mediaRouter.removeCallback(routeCallback);
        setMediaSession(null);
        attachedToWindow = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume down sends -1 and volume up sends +1 as a relative change to the route.
                // Returning true consumes the key, so it does not also change the local volume.
                int direction = keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? -1 : 1;
                selectedRoute.requestUpdateVolume(direction);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
