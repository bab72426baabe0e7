/*
 * Robolectric tests that start the app signed in, open the live guide tab and drive it through its
 * views while checking the shared backend server's request log. openGuide is the common entry: it
 * signs in, subscribed or not, opens the tab and waits until the guide fragment and its play
 * button are visible. One test checks the channel strip, three day pages of the schedule and that
 * picking a programme opens its detail page. The other plays a channel, then makes its main
 * playlist fail so that playback has to move to a backup URL.
 */
package com.lorvorio.hbo.fragment.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.Viewer;
import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.fragment.detail.MovieDetailFragment;
import com.lorvorio.hbo.fragment.player.LiveTvPlayerFragment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import hk.hbo.hbogo.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The live guide and live channels, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LiveJobsTest {
    /**
     * The same server object AppHost holds, so its request log and any injected error outlive a
     * single test unless reset.
     */
    private static final BackendServer BACKEND = AppHost.BACKEND;
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        // Started once for the class, before any test signs in, since sign-in and the guide both
        // depend on it.
        AppHost.startBackend();
    }

    @After
    public void reset() {
        // Undoes the 503 that the playback test sets on this path, so a later test does not
        // inherit a failing stream.
        BACKEND.setServerError("/live/HARBOUR1/index.m3u8", 0);
    }

    private LiveTvListFragment openGuide(boolean subscribed) {
        Viewer.startSignedIn(host, subscribed);
        Activity main = host.current();
        Viewer.openTab(main, 3);
        // Both conditions are needed: the fragment can be attached before its play button is laid
        // out, and tests click that button.
        host.runUntil(() -> Viewer.shown(main, LiveTvListFragment.class) != null
                && main.findViewById(R.id.btn_playing) != null && main.findViewById(R.id.btn_playing).isShown(), 30000);
        LiveTvListFragment guide = Viewer.shown(main, LiveTvListFragment.class);
        assertNotNull("live guide shown", guide);
        return guide;
    }

    @Test
    public void guideListsAChannelsThreeDaysAndOpensAProgrammesDetail() {
        // Browsing the guide does not need a subscription.
        LiveTvListFragment guide = openGuide(false);
        RecyclerView channels = guide.getView().findViewById(R.id.rv_live_head_icon);
        // The backend offers two channels; clicking index 1 selects the second, which the wait
        // below shows is FAMILY1.
        assertEquals(2, channels.getAdapter().getItemCount());
        channels.getChildAt(1).performClick();
        RecyclerView content = guide.getView().findViewById(R.id.rv_live_content);
        host.runUntil(() -> BACKEND.requestLog().toString().contains("/v1/epg/now?territory=HKG&channel=FAMILY1") && content.isShown(), 20000);

        List<String> days = new ArrayList<>();
        for (int day = 1; day <= 3; day++) {
            content.scrollToPosition(day);
            // The condition is never true, so this is a fixed pause that lets the scroll settle
            // before the texts are read.
            host.runUntil(() -> false, 300);
            // Each day page's visible texts are joined with "|" into one string, giving three
            // strings for positions 1 to 3.
            days.add(String.join("|", Viewer.texts(content)));
        }
        assertTrue(days.get(0), days.get(0).contains("TODAY"));
        for (String day : days) {
            assertTrue(day, day.contains("Paper Kites") && day.contains("Opening Day") && day.contains("Stocktake"));
        }

        // Both rows are clicked, and the wait then needs the detail to show Paper Kites, so the
        // last click decides the page.
        click(content, "Stocktake");
        click(content, "Paper Kites");
        host.runUntil(() -> Viewer.shown(guide.getActivity(), MovieDetailFragment.class) != null
                && Viewer.texts(guide.getActivity().getWindow().getDecorView()).contains("Paper Kites"), 20000);
        assertNotNull(Viewer.shown(guide.getActivity(), MovieDetailFragment.class));
        assertTrue(BACKEND.requestLog().contains("GET /v1/movie/list?productId=PRD0002&territory=HKG&lang=en"));
    }

    /** Clicks the guide row of the programme with this title. */
    private static void click(View list, String title) {
        View row = row(list, title);
        assertNotNull("row " + title, row);
        row.performClick();
    }

    /**
     * Depth-first search in child order for a view with id R.id.view whose title text equals the
     * title exactly; returns the first match, or null if none.
     */
    private static View row(View view, String title) {
        if (view.getId() == R.id.view && ((TextView) view.findViewById(R.id.title)).getText().toString().equals(title)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = row(((ViewGroup) view).getChildAt(i), title);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void guidePlayButtonPlaysTheChannelAndAStreamErrorSwitchesToANewUrl() {
        // Subscribed, so the play button starts playback instead of stopping at the paywall.
        LiveTvListFragment guide = openGuide(true);
        guide.getView().findViewById(R.id.btn_playing).performClick();
        // READY alone only means buffered; a rendered output buffer count above 0 proves a frame
        // was actually decoded and shown.
        host.runUntil(() -> player() != null && player().getPlaybackState() == Player.STATE_READY
                && player().getVideoDecoderCounters() != null && player().getVideoDecoderCounters().renderedOutputBufferCount > 0, 40000);
        assertEquals(Player.STATE_READY, player().getPlaybackState());
        assertTrue("a video frame rendered", player().getVideoDecoderCounters().renderedOutputBufferCount > 0);
        assertTrue(BACKEND.requestLog().toString().contains("GET /live/HARBOUR1/index.m3u8"));

        // The main origin fails; the app asks for the channel's URLs again and plays from the backup.
        BACKEND.setServerError("/live/HARBOUR1/index.m3u8", 503);
        // Waits until the backup playlist is requested and the player is READY again after the
        // failure.
        host.runUntil(() -> BACKEND.requestLog().toString().contains("GET /live/HARBOUR1/backup.m3u8")
                && player() != null && player().getPlaybackState() == Player.STATE_READY, 60000);
        List<String> log = BACKEND.requestLog();
        int asked = 0;
        int askedAgain = -1;
        // Counts playback-URL requests for HARBOUR1 and keeps the log index of the second. For
        // example, with matches at 3 and 17, askedAgain is 17 and the backup request must come at
        // or after 17. A third request would make asked 3 and fail the check.
        for (int i = 0; i < log.size(); i++) {
            if (log.get(i).startsWith("GET /v1/asset/liveplaybackurl?territory=HKG&channelId=HARBOUR1") && ++asked == 2) {
                askedAgain = i;
            }
        }
        assertEquals(2, asked);
        assertTrue(log.subList(askedAgain, log.size()).contains("GET /live/HARBOUR1/backup.m3u8"));
        assertEquals(Player.STATE_READY, player().getPlaybackState());
    }

    /**
     * Returns null until the current activity is PlayerActivity showing a LiveTvPlayerFragment
     * with a player view, so wait conditions can poll it during the switch.
     */
    private SimpleExoPlayer player() {
        Activity activity = host.current();
        LiveTvPlayerFragment fragment = activity instanceof PlayerActivity ? Viewer.shown(activity, LiveTvPlayerFragment.class) : null;
        return fragment == null || fragment.getMyPlayerView() == null ? null : fragment.getMyPlayerView().getSimpleExoPlayer();
    }
}
