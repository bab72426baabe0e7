/*
 * Robolectric tests that drive the app through its screens against an in-memory backend, checking
 * playback of films, trailers and episodes. Each scenario opens a title with openFilm or a list
 * picture, taps a button with start, and waits in playing until the player is ready, set to play
 * and has drawn a frame. Positions are then checked directly or through what leave makes the app
 * report. lastRequested and reports read the backend's request log, which the static BACKEND
 * shares across every test, so tests compare against counts taken just before an action.
 */
package com.lorvorio.hbo.fragment.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.Viewer;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.fragment.detail.MovieDetailFragment;
import com.lorvorio.hbo.fragment.detail.SeasonDetailFragment;
import com.lorvorio.hbo.widget.EpisodeView;
import com.lorvorio.hbo.widget.MyExoplayerView;

import java.util.List;

import backend.Account;
import backend.BackendServer;
import hk.hbo.hbogo.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Films, trailers and free titles from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3200dp")
public class PlayJobsTest {
    /**
     * Static and shared by all tests, so its request log keeps growing from one test to the next;
     * absolute log sizes mean nothing here.
     */
    private static final BackendServer BACKEND = AppHost.BACKEND;
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own host.
     */
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        // @BeforeClass runs this once, before the first test of the class.
        AppHost.startBackend();
    }

    @After
    public void reset() {
        // Runs after every test, even a failed one, so a 503 left by resumeNearTheEnd... cannot
        // break the playback URL for later tests; 0 is the value that test itself uses to turn the
        // error off.
        BACKEND.setServerError("/v1/asset/playbackurl", 0);
    }

    @Test
    public void filmPlaysReportsWhereTheViewerLeftResumesThereAndRestarts() {
        Account account = Viewer.startSignedIn(host, true);
        openFilm("PRD0001", "The Long Harbour");
        SimpleExoPlayer player = start(R.id.btn_start);
        // Under 2000 ms means within the first two seconds of the film.
        assertTrue("starts at the beginning", player.getCurrentPosition() < 2000);
        // Plays at least 4 s of media before leaving, so the reported position has a known lower
        // bound.
        host.runUntil(() -> player.getCurrentPosition() >= 4000, 10000);
        leave();
        Account.Watched watched = watched(account, "PRD0001");
        // resumeTime is "hh:mm:ss": for example, "00:00:05" gives 5, which lies inside the
        // accepted range of 4 to 29 seconds.
        long reported = seconds(watched.resumeTime);
        assertTrue(watched.resumeTime, reported >= 4 && reported < 30);
        assertEquals("incomplete", watched.watchStatus);

        // The detail page's button label changes once the saved position has been read back;
        // waiting for it keeps the next tap from starting at the old position.
        host.runUntil(() -> Viewer.text("Resume - 1h 51m") != null, 10000);
        SimpleExoPlayer resumed = start(R.id.btn_start);
        // Reported seconds are turned into milliseconds: a report of 5 needs a position of at
        // least 5000.
        assertTrue("resumes at " + resumed.getCurrentPosition(), resumed.getCurrentPosition() >= reported * 1000);
        leave();

        // leave has returned to the detail page, so the play-from-beginning button is on screen.
        SimpleExoPlayer restarted = start(R.id.btn_play_from_beginning);
        assertTrue("restarts at " + restarted.getCurrentPosition(), restarted.getCurrentPosition() < 2000);
    }

    @Test
    public void unsubscribedAccountPlaysFreeTitlesAndTrailersFromTheStartAndIsAskedToSubscribeForTheRest() {
        Account account = Viewer.startSignedIn(host, false);
        // The account is told it has no subscription; it browses on.
        host.runUntil(() -> Viewer.text("BROWSE") != null, 10000);
        Viewer.click(host, Viewer.text("BROWSE"));
        openFilm("PRD0002", "Paper Kites");
        assertEquals(Player.STATE_READY, start(R.id.btn_start).getPlaybackState());
        leave();
        // Goes back from the film's detail page to the main screen before the next title is
        // opened.
        host.current().onBackPressed();

        // Saves a one-minute position for the trailer, so the later under-2000 ms check shows that
        // trailers ignore a saved position.
        account.watch("PRO0001", "promo", null, "00:01:00", "watching");
        // Both counts are taken now, so the checks below look only at what happens after this
        // point.
        int reports = reports();
        int asked = BACKEND.requestLog().size();
        openFilm("PRD0001", "The Long Harbour");
        // Tapped directly rather than through start, because no player is expected to open.
        Viewer.click(host, Viewer.find(v -> v.getId() == R.id.btn_start));
        String subscribe = host.current().getString(R.string.hk_abandoner_tip);
        host.runUntil(() -> Viewer.text(subscribe) != null, 20000);
        assertNotNull("asked to subscribe", Viewer.text(subscribe));
        List<String> log = BACKEND.requestLog();
        // Only log entries from `asked` onward are searched; a refused title must never fetch its
        // playback URL.
        assertFalse(log.subList(asked, log.size()).toString().contains("playbackurl?contentId=PRD0001"));
        Viewer.click(host, Viewer.text("BROWSE"));
        host.runUntil(() -> host.current() instanceof MainActivity && Viewer.text("The Long Harbour: Trailer") != null, 10000);

        View row = Viewer.text("The Long Harbour: Trailer");
        // Climbs from the title's text to the list item whose root has id R.id.root; the text must
        // sit inside such an item.
        while (row.getId() != R.id.root) {
            row = (View) row.getParent();
        }
        Viewer.click(host, row.findViewById(R.id.image));
        SimpleExoPlayer trailer = playing();
        assertTrue("trailer from its start: " + trailer.getCurrentPosition(), trailer.getCurrentPosition() < 2000);
        host.current().onBackPressed();
        host.runUntil(() -> host.current() instanceof MainActivity, 10000);
        // The condition is never true, so this just lets 2 s run, giving any late position report
        // time to reach the log.
        host.runUntil(() -> false, 2000);
        assertEquals("a trailer reports no position", reports, reports());
    }

    @Test
    public void aTitleOfAnotherTypeOpensNoPlayerAndBackLeavesIt() {
        Viewer.startSignedIn(host, true);
        openFilm("PRD0001", "The Long Harbour");
        // A title of content type "3rd", handed to the player the same way the detail page would.
        ContentBean thirdParty = new ContentBean();
        thirdParty.setContentId("PRD0001");
        thirdParty.setContentType("3rd");
        PlayerActivity.startPlayer(Viewer.shown(host.current(), MovieDetailFragment.class), thirdParty);
        Activity player = host.runUntil(() -> host.current() instanceof PlayerActivity, 10000);
        // The player activity opens, but it shows no PlayerFragment for this type.
        assertNull(Viewer.shown(player, PlayerFragment.class));
        player.onBackPressed();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 10000) instanceof MainActivity);
    }

    @Test
    public void aGuestPlaysATrailer() {
        // A deep link with no sign-in: the trailer is played as a guest.
        host.launch("streamapp://open?contentId=PRD0001&contentType=production");
        host.runUntil(() -> Viewer.text("The Long Harbour: Trailer") != null, 40000);
        Viewer.click(host, imageOf(Viewer.text("The Long Harbour: Trailer"), R.id.image));
        playing();
        // PRO0001 is the trailer's own id, so its playback URL was the last one requested.
        assertEquals("PRO0001", lastRequested());
    }

    @Test
    public void resumeNearTheEndStartsOverAndRefusedPlaybackUrlsShowTheirMessage() {
        Account account = Viewer.startSignedIn(host, true);
        // Saves a position that, as the assertion message says, is 20 s before the film's end.
        account.watch("PRD0004", "movie", null, "01:44:40", "watching");
        openFilm("PRD0004", "Harbour Lights");
        SimpleExoPlayer player = start(R.id.btn_start);
        assertTrue("20 s before the end starts over: " + player.getCurrentPosition(), player.getCurrentPosition() < 2000);
        leave();

        // From here every playback URL request fails with HTTP 503 until the error is reset below.
        BACKEND.setServerError("/v1/asset/playbackurl", 503);
        Viewer.click(host, Viewer.find(v -> v.getId() == R.id.btn_start));
        host.runUntil(() -> Viewer.text("Service unavailable (HTTP 503)") != null, 20000);
        assertNotNull(Viewer.text("Service unavailable (HTTP 503)"));
        BACKEND.setServerError("/v1/asset/playbackurl", 0);
        host.current().onBackPressed();
        host.runUntil(() -> host.current() instanceof MainActivity, 10000);

        // Two other devices of the account play already.
        account.startStream(BACKEND.createSession(account.getEmail()).token);
        account.startStream(BACKEND.createSession(account.getEmail()).token);
        Viewer.click(host, Viewer.find(v -> v.getId() == R.id.btn_start));
        String message = host.current().getString(R.string.maximum_number_viewers);
        host.runUntil(() -> Viewer.text(message) != null, 20000);
        assertNotNull(Viewer.text(message));
    }

    @Test
    public void episodesResumeAutoNextGoOnToTheNextSeasonAndArePickedFromTheList() {
        Account account = Viewer.startSignedIn(host, true);
        // Watched up to two seconds before the end credits of S1 E2 are over.
        account.watch("EPI010102", "tvepisode", "SER0001", "00:22:18", "watching");
        host.runUntil(() -> Viewer.poster("SER0001-portrait") != null, 30000);
        Viewer.click(host, Viewer.poster("SER0001-portrait"));
        host.runUntil(() -> Viewer.shown(host.current(), SeasonDetailFragment.class) != null && Viewer.text("Corner Shop") != null, 20000);

        // The second episode's picture, in the season's list.
        host.runUntil(() -> Viewer.text("PG | 23m") != null, 10000);
        // The "PG | 23m" label finds the second episode's row, and imageOf climbs from it to that
        // row's picture.
        Viewer.click(host, imageOf(Viewer.text("PG | 23m"), R.id.image));
        SimpleExoPlayer player = playing();
        assertEquals("EPI010102", lastRequested());
        // (22*60 + 18) * 1000 = 1,338,000 ms.
        assertTrue("resumes at " + player.getCurrentPosition(), player.getCurrentPosition() >= (22 * 60 + 18) * 1000);
        // The end credits run out: after the countdown the next episode plays.
        int asked = BACKEND.requestLog().size();
        // episode waits for EPI010103's playback URL, which proves auto-next picked the next
        // episode.
        assertEquals(Player.STATE_READY, episode("EPI010103").getPlaybackState());

        // Next, from the season's last episode, is the next season's first (once the player has
        // fetched that season).
        host.runUntil(() -> BACKEND.requestLog().subList(asked, BACKEND.requestLog().size()).toString()
                .contains("GET /v1/tvseries?contentId=SER0001&territory=HKG&header=S2"), 10000);
        host.runUntil(() -> false, 1000);
        Viewer.click(host, host.current().findViewById(R.id.iv_next_episode_inside));
        assertTrue(episode("EPI010201").getCurrentPosition() < 2000);

        // The episode list: the first season, its first episode.
        Viewer.click(host, host.current().findViewById(R.id.iv_episode_inside));
        // The episode list belongs to the series player's view, which is why it is read through
        // SeriesPlayerFragment.
        EpisodeView list = Viewer.shown(host.current(), SeriesPlayerFragment.class).getMyPlayerView().episodeView;
        assertEquals(View.VISIBLE, list.getVisibility());
        // Picks season S1 by its tab text, so its episodes, "Opening Day" among them, load into
        // the list.
        Viewer.click(host, Viewer.find(v -> v instanceof TextView && "S1".contentEquals(((TextView) v).getText())));
        host.runUntil(() -> Viewer.text("Opening Day") != null, 10000);
        Viewer.click(host, imageOf(Viewer.text("Opening Day"), R.id.iv_image));
        assertEquals(Player.STATE_READY, episode("EPI010101").getPlaybackState());
    }

    @Test
    public void controlsSwitchAudioSubtitlesAndQualityLockZoomAndGoPictureInPicture() {
        Viewer.startSignedIn(host, true);
        openFilm("PRD0001", "The Long Harbour");
        SimpleExoPlayer player = start(R.id.btn_start);
        MyExoplayerView view = Viewer.shown(host.current(), PlayerFragment.class).getMyPlayerView();

        Viewer.click(host, view.findViewById(R.id.iv_subtitle_inside));
        // Waits until the subtitle list holds a "zh" row, so the panel's lists are filled before
        // the taps.
        host.runUntil(() -> row(view, R.id.rv_subtitles, "zh") != null, 10000);
        Viewer.click(host, row(view, R.id.rv_audios, "zh"));
        Viewer.click(host, row(view, R.id.rv_subtitles, "zh"));
        // Both the audio track and the subtitles switch asynchronously; the test polls until both
        // have taken effect.
        host.runUntil(() -> "zh".equals(player.getAudioFormat().language) && !player.getCurrentCues().isEmpty(), 10000);
        assertEquals("zh", player.getAudioFormat().language);
        // The "zho 0" prefix marks a cue from the zh subtitle track.
        assertTrue(player.getCurrentCues().get(0).text.toString().startsWith("zho 0"));
        Viewer.click(host, view.findViewById(R.id.bt_language_close));

        Viewer.click(host, view.findViewById(R.id.iv_quality_inside));
        host.runUntil(() -> row(view, R.id.rv_quality, "180p") != null, 10000);
        // A pick is applied as the panel closes.
        Viewer.click(host, row(view, R.id.rv_quality, "180p"));
        View quality = view.findViewById(R.id.rv_quality);
        // More than one close button has id bt_language_close, so the one inside the quality
        // panel's parent is picked; closing that panel applies the 180p choice.
        Viewer.click(host, Viewer.find(v -> v.getId() == R.id.bt_language_close && isIn(v, (View) quality.getParent())));
        host.runUntil(() -> player.getVideoFormat().height == 180, 10000);
        assertEquals(180, player.getVideoFormat().height);

        // A tap on the picture brings up the controls; the lock closes them.
        view.performClick();
        // The controller hides again after a while, so the wait is short.
        host.runUntil(view::isControllerVisible, 3000);
        Viewer.click(host, view.findViewById(R.id.iv_lock_inside));
        assertTrue(view.isLocked());
        // Held for three seconds, the lock lets go.
        View lock = view.findViewById(R.id.exo_lock);
        host.runUntil(() -> false, 1500);
        // The lock is held down for 3.2 s, more than the three seconds it needs to let go; touch
        // adds a 100 ms pause after each event.
        touch(lock, MotionEvent.ACTION_DOWN);
        host.runUntil(() -> false, 3200);
        touch(lock, MotionEvent.ACTION_UP);
        assertFalse(view.isLocked());

        int resizeMode = view.getResizeMode();
        Viewer.click(host, view.findViewById(R.id.iv_zoom));
        // The zoom button toggles the resize mode: 4 becomes 0, and any other mode becomes 4.
        assertEquals(resizeMode == 4 ? 0 : 4, view.getResizeMode());

        Viewer.click(host, host.current().findViewById(R.id.iv_pip));
        assertTrue(host.current().isInPictureInPictureMode());
    }

    /** The row with this text in the panel's list. */
    private static View row(View panel, int list, String text) {
        // Returns null while the list is not yet inflated, so runUntil conditions can keep polling
        // instead of throwing.
        View rows = panel.findViewById(list);
        return rows == null ? null : Viewer.find(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && isIn(v, rows));
    }

    private static boolean isIn(View view, View ancestor) {
        // Walks up the parents; the chain ends at the first parent that is not a View, such as the
        // window root.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    private void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at the view's centre, with the same down time and event time,
        // followed by a 100 ms pause.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        host.runUntil(() -> false, 100);
    }

    /** The picture with this id in the list item that shows the text. */
    private static View imageOf(View text, int id) {
        View item = text;
        // Climbs until some ancestor, or the text view itself, contains the id; the text must lie
        // inside such an item.
        while (item.findViewById(id) == null) {
            item = (View) item.getParent();
        }
        return item.findViewById(id);
    }

    /** Waits until the player plays this title and has drawn a frame. */
    private SimpleExoPlayer episode(String contentId) {
        // Like playing, but also requires this title to be the last playback URL asked for, so a
        // player still showing the previous episode does not count.
        host.runUntil(() -> contentId.equals(lastRequested()) && player() != null && player().getPlaybackState() == Player.STATE_READY
                && player().getPlayWhenReady() && player().getVideoDecoderCounters() != null
                && player().getVideoDecoderCounters().renderedOutputBufferCount > 0, 40000);
        assertEquals(contentId, lastRequested());
        return playing();
    }

    /** The title of the last playback URL the app asked for. */
    private static String lastRequested() {
        String last = null;
        for (String request : BACKEND.requestLog()) {
            if (request.startsWith("GET /v1/asset/playbackurl?contentId=")) {
                // Takes the text between the prefix and the first '&': "GET
                // /v1/asset/playbackurl?contentId=EPI010102&..." gives "EPI010102". Later matches
                // overwrite earlier ones, so the newest request wins.
                last = request.substring("GET /v1/asset/playbackurl?contentId=".length(), request.indexOf('&'));
            }
        }
        return last;
    }

    private void openFilm(String contentId, String title) {
        // Posters are looked up by the content id with "-portrait" appended.
        host.runUntil(() -> Viewer.poster(contentId + "-portrait") != null, 30000);
        Viewer.click(host, Viewer.poster(contentId + "-portrait"));
        host.runUntil(() -> Viewer.shown(host.current(), MovieDetailFragment.class) != null && Viewer.text(title) != null, 20000);
        assertNotNull(title, Viewer.text(title));
    }

    /** Taps the detail's button and waits until the player plays and has drawn a frame. */
    private SimpleExoPlayer start(int button) {
        host.runUntil(() -> Viewer.find(v -> v.getId() == button) != null, 30000);
        Viewer.click(host, Viewer.find(v -> v.getId() == button));
        return playing();
    }

    /** Waits until the player plays and has drawn a frame. */
    private SimpleExoPlayer playing() {
        // A rendered output buffer count above zero shows that at least one video frame was drawn,
        // not just that the player is buffered.
        host.runUntil(() -> player() != null && player().getPlaybackState() == Player.STATE_READY && player().getPlayWhenReady()
                && player().getVideoDecoderCounters() != null && player().getVideoDecoderCounters().renderedOutputBufferCount > 0, 40000);
        SimpleExoPlayer player = player();
        assertNotNull("player plays", player);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        return player;
    }

    /** Leaves the player with the back key and waits for the position the app reports. */
    private void leave() {
        // Counted before leaving, so only a report made by this exit ends the wait.
        int reports = reports();
        host.current().onBackPressed();
        host.runUntil(() -> host.current() instanceof MainActivity && reports() > reports, 30000);
    }

    private int reports() {
        int count = 0;
        for (String request : BACKEND.requestLog()) {
            // Only exact "POST /v1/continuewatch" entries count, one for each position report.
            count += request.equals("POST /v1/continuewatch") ? 1 : 0;
        }
        return count;
    }

    private static Account.Watched watched(Account account, String contentId) {
        // Account.watch replaces any entry for the same title, so there is at most one to find.
        for (Account.Watched watched : account.getWatching()) {
            if (watched.contentId.equals(contentId)) {
                return watched;
            }
        }
        throw new AssertionError("no position kept for " + contentId);
    }

    private static long seconds(String hms) {
        String[] parts = hms.split(":");
        // "01:44:40" gives 3600 + 2640 + 40 = 6280 seconds.
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }

    private SimpleExoPlayer player() {
        Activity activity = host.current();
        // Null whenever the top activity is not the player, for example while the detail page or
        // main screen shows.
        PlayerFragment<?> fragment = activity instanceof PlayerActivity ? Viewer.shown(activity, PlayerFragment.class) : null;
        return fragment == null || fragment.getMyPlayerView() == null ? null : fragment.getMyPlayerView().getSimpleExoPlayer();
    }
}
