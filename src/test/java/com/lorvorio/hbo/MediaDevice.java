package com.lorvorio.hbo;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * What a device has for playing video and Robolectric leaves out: a decoder for the video the
 * backend replacement serves (H.263), a window surface that a SurfaceView gets once it is on
 * screen, and an audio output that plays at the speed of the clock.
 */
public final class MediaDevice {
    private MediaDevice() {
    }

    /** Declares the device's video decoder (H.263 up to 720p); it hands each frame on as it is. */
    public static void installDecoders() {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "video/3gpp");
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.H263ProfileBaseline;
        level.level = MediaCodecInfo.CodecProfileLevel.H263Level70;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("device.video.h263")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build());
        ShadowMediaCodec.addDecoder("device.video.h263", new ShadowMediaCodec.CodecConfig(16384, 16384,
                (ByteBuffer in, ByteBuffer out) -> out.put(in)));
    }

    /** A SurfaceView whose window surface is created when it is attached, as the window manager does. */
    @Implements(SurfaceView.class)
    public static class Screen extends ShadowSurfaceView {
        private final WindowSurface holder = new WindowSurface();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Implementation
        @Override
        protected void onAttachedToWindow() {
            holder.create();
        }
    }

    private static final class WindowSurface implements SurfaceHolder {
        private final Set<Callback> callbacks = new LinkedHashSet<>();
        private Surface surface;

        void create() {
            if (surface == null) {
                surface = new Surface(new SurfaceTexture(0));
                for (Callback callback : callbacks.toArray(new Callback[0])) {
                    callback.surfaceCreated(this);
                    callback.surfaceChanged(this, PixelFormat.RGBX_8888, 1280, 720);
                }
            }
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Canvas lockCanvas() {
            return null;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return null;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, 1280, 720);
        }

        @Override
        public Surface getSurface() {
            return surface;
        }
    }

    /** An audio output whose playback position moves with the clock, up to what was written to it. */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;
        private long played;
        private long since = -1;

        private synchronized long played() {
            long written = super.getPlaybackHeadPosition();
            if (since >= 0) {
                long now = SystemClock.elapsedRealtime();
                played = Math.min(written, played + (now - since) * track.getSampleRate() / 1000);
                since = now;
            }
            return Math.min(played, written);
        }

        @Implementation
        @Override
        protected int getPlaybackHeadPosition() {
            return (int) played();
        }

        @Implementation
        @Override
        protected synchronized void play() {
            super.play();
            since = SystemClock.elapsedRealtime();
        }

        @Implementation
        protected synchronized void native_pause() {
            played();
            since = -1;
        }

        @Implementation
        protected synchronized void native_stop() {
            played();
            since = -1;
        }

        @Implementation
        @Override
        protected synchronized void flush() {
            super.flush();
            played = 0;
        }
    }
}
