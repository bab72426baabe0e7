/*
 * Two loops share this view's state. A background thread downloads and parses the subtitle
 * document and hands each result to the main thread. A main-thread tick every 250 ms picks the cue
 * to show. start() calls stop() first, so calling it again replaces the old thread and tick. The
 * fetcher field also acts as the thread's stop flag: a thread whose own reference no longer
 * matches it exits, and its late results are dropped.
 */
package com.lorvorio.hbo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.lorvorio.hbo.bean.LiveSubtitle;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.TtmlParser;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a live channel's image subtitles. The TTML document at the given address is fetched again
 * every few seconds and parsed by TtmlParser; the cue whose time of day holds the live position of
 * the player is drawn at the bottom.
 */
public class HboLiveSubtitleView extends FrameLayout {
    /**
     * The sleep follows each attempt, so a slow fetch lengthens the cycle beyond 5000 ms.
     */
    private static final long REFRESH_MS = 5000;
    private static final long TICK_MS = 250;

    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    /**
     * The list is replaced as a whole, never edited in place, so a tick already looping over the
     * old list is unaffected.
     */
    private List<LiveSubtitle> cues = new ArrayList<>();
    private LiveSubtitle shown;
    private Player player;
    private HttpUrl url;
    private Thread fetcher;

    public HboLiveSubtitleView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void start(Player player, HttpUrl url) {
        stop();
        this.player = player;
        this.url = url;
        fetcher = new Thread(this::fetchLoop, "live-subtitles");
        fetcher.start();
        handler.post(tick);
    }

    public void stop() {
        if (fetcher != null) {
            fetcher.interrupt();
            fetcher = null;
        }
        handler.removeCallbacks(tick);
        player = null;
        cues = new ArrayList<>();
        show(null);
    }

    private void fetchLoop() {
        Thread self = Thread.currentThread();
        while (self == fetcher) {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    InputStream stream = response.body().byteStream();
                    final List<LiveSubtitle> parsed = TtmlParser.parse(stream);
                    // The identity check on the main thread drops a parse that finishes after
                    // stop() or a newer start().
                    handler.post(() -> {
                        if (self == fetcher) {
                            cues = parsed;
                        }
                    });
                }
            } catch (Exception e) {
                // A failed fetch keeps the cues already loaded until the next try.
            }
            try {
                Thread.sleep(REFRESH_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            long liveOffset = player.getCurrentLiveOffset();
            // Wall-clock time minus how far the player is behind live gives the moment on screen.
            // When the offset is C.TIME_UNSET, the clock is used as it is.
            long now = System.currentTimeMillis() - (liveOffset == C.TIME_UNSET ? 0 : liveOffset);
            // The remainder of a day gives milliseconds since UTC midnight, the scale the cue
            // times are compared on. For example, 36 030 000 with a 30 000 offset becomes 36 000
            // 000, and the first cue whose span holds it is chosen.
            long timeOfDay = now % TimeUnit.DAYS.toMillis(1);
            LiveSubtitle current = null;
            for (LiveSubtitle cue : cues) {
                if (cue.getStartTime() <= timeOfDay && timeOfDay < cue.getEndTime()) {
                    current = cue;
                    break;
                }
            }
            show(current);
            // The tick reposts itself only here, so once the player is null the loop ends at the
            // next run.
            handler.postDelayed(this, TICK_MS);
        }
    };

    private void show(LiveSubtitle cue) {
        // When the same cue is still showing, by identity or equals, the bitmap is not set again
        // on every tick.
        if (cue == shown || (cue != null && cue.equals(shown))) {
            return;
        }
        shown = cue;
        imageView.setImageBitmap(cue == null ? null : cue.getImageBitmap());
    }
}
