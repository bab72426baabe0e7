/*
 * Runs one cast job from the app's start. A signed-in viewer opens a series and plays an episode,
 * then casts it to the receiver. The viewer controls it from the mini and expanded controllers,
 * and the session is ended to see playback go on on the phone. CastReceiver.tv() exposes what the
 * receiver got: the messages, its play state, position and audio track. The test also drives it
 * with playTo and endSession. Most steps wait with host.runUntil on a visible condition before
 * asserting, because the app's screens and the receiver change over time.
 */
package com.lorvorio.hbo.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonObject;
import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.Viewer;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.cast.expanded.ExpandedActivity;
import com.lorvorio.hbo.fragment.player.SeriesPlayerFragment;

import java.util.List;

import cast.CastReceiver;
import hk.hbo.hbogo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Casting to the TV and back, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3200dp")
public class CastJobsTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    @Test
    public void episodeCastToTheTvIsControlledThereAndGoesOnOnThePhoneWhenTheSessionEnds() {
        Viewer.startSignedIn(host, true);
        host.runUntil(() -> Viewer.poster("SER0001-portrait") != null, 30000);
        Viewer.click(host, Viewer.poster("SER0001-portrait"));
        // The rating and duration text marks an episode row on the series page, and the wait lasts
        // until one has loaded.
        host.runUntil(() -> Viewer.text("PG | 24m") != null, 20000);
        View episode = Viewer.text("PG | 24m");
        // Climbs from the text through its parents until one holds the row's image, which is the
        // view that starts the episode.
        while (episode.findViewById(R.id.image) == null) {
            episode = (View) episode.getParent();
        }
        Viewer.click(host, episode.findViewById(R.id.image));
        // Waits until playback is ready, playing and past 3000 ms, so the position handed to the
        // receiver is not zero; the play message is later checked for a startTime of at least 3.
        host.runUntil(() -> player() != null && player().getPlaybackState() == Player.STATE_READY && player().getPlayWhenReady()
                && player().getCurrentPosition() > 3000, 40000);

        // The cast button shows with the TV on the network; picking the TV starts a session.
        View castButton = host.current().findViewById(R.id.media_route_button);
        // The route button must be on screen, which shows the receiver was found on the network.
        assertTrue(castButton.isShown());
        castButton.performClick();
        host.runUntil(() -> Viewer.text("Living Room TV") != null, 5000);
        TextView tv = Viewer.text("Living Room TV");
        ListView routes = (ListView) Viewer.find(v -> v.getId() == R.id.mr_chooser_list);
        // getChildAt takes an index among the visible children, so the adapter position is offset
        // by the first visible one: position 2 with first visible 0 gives child 2.
        int position = routes.getPositionForView(tv);
        routes.performItemClick(routes.getChildAt(position - routes.getFirstVisiblePosition()), position, routes.getItemIdAtPosition(position));
        // Once the route is picked, the player screen is left and MainActivity returns.
        host.runUntil(() -> host.current() instanceof MainActivity, 10000);

        // The app hands its playback to the receiver and leaves the player.
        CastReceiver receiver = CastReceiver.tv();
        List<JsonObject> sent = receiver.received();
        // Order matters here: message 0 must be the geog event and message 1 the play request with
        // the episode's content id.
        assertEquals("geog", sent.get(0).get("eventType").getAsString());
        JsonObject play = sent.get(1);
        assertEquals("play", play.get("eventType").getAsString());
        assertEquals("EPI010101", play.get("contentId").getAsString());
        assertTrue(Long.parseLong(play.get("startTime").getAsString()) >= 3);
        assertTrue(receiver.isPlaying());

        // The mini controller above the tabs opens the expanded controls.
        host.runUntil(() -> miniTitle() != null && "Opening Day".contentEquals(miniTitle().getText()), 5000);
        assertEquals("Opening Day", miniTitle().getText().toString());
        Viewer.click(host, Viewer.find(v -> v.getId() == R.id.mini_controller_touch_icon));
        host.runUntil(() -> host.current() instanceof ExpandedActivity, 10000);
        Activity expanded = host.current();
        assertEquals("Opening Day", ((TextView) expanded.findViewById(R.id.title_tv)).getText().toString());

        Viewer.click(host, expanded.findViewById(R.id.button_play_pause_toggle));
        // The assertion follows the click with no wait, so the toggle's effect on the receiver
        // must be seen at once.
        assertFalse(receiver.isPlaying());
        Viewer.click(host, expanded.findViewById(R.id.button_play_pause_toggle));
        assertTrue(receiver.isPlaying());
        long before = receiver.position();
        Viewer.click(host, expanded.findViewById(R.id.button_2));
        // button_2 moves the receiver forward by 15000 ms, so a position of 10000 becomes 25000.
        assertEquals(before + 15000, receiver.position());
        receiver.playTo(300000);
        // A receiver position of 300000 ms must show in the expanded view's start text as 0:05:00.
        host.runUntil(() -> "0:05:00".equals(((TextView) expanded.findViewById(R.id.start_text)).getText().toString()), 5000);
        assertEquals("0:05:00", ((TextView) expanded.findViewById(R.id.start_text)).getText().toString());

        // The receiver's audio tracks; the second is picked.
        Viewer.click(host, expanded.findViewById(R.id.button_0));
        // The receiver offers two audio tracks, and the wait lasts until both rows are in the
        // dialog's list.
        host.runUntil(() -> audioRows().getChildCount() == 2, 10000);
        TextView second = (TextView) audioRows().getChildAt(1).findViewById(R.id.tv_track_item);
        Viewer.click(host, second);
        assertEquals(second.getText().toString(), receiver.currentAudio());
        // The close button sought is the dialog's; the expanded activity's own window also holds a
        // btn_close, which is excluded by its root view.
        Viewer.click(host, Viewer.find(v -> v.getId() == R.id.btn_close && v.getRootView() != expanded.getWindow().getDecorView()));

        // The season's episodes.
        Viewer.click(host, expanded.findViewById(R.id.button_episode_list));
        // Both titles must be present before the list counts as loaded.
        host.runUntil(() -> Viewer.text("Stocktake") != null && Viewer.text("Closing Time") != null, 10000);
        assertNotNull(Viewer.text("Closing Time"));
        Viewer.click(host, expanded.findViewById(R.id.btn_close));
        host.runUntil(() -> host.current() instanceof MainActivity, 5000);
        assertTrue(host.current() instanceof MainActivity);

        // The TV is left: the phone plays the episode on from where the TV stopped.
        receiver.endSession();
        // Ending the session brings PlayerActivity back, and playback must resume within 2000 ms
        // of the 300000 ms the receiver reached.
        host.runUntil(() -> player() != null && player().getPlaybackState() == Player.STATE_READY, 30000);
        assertTrue(host.current() instanceof PlayerActivity);
        assertEquals(300000, player().getCurrentPosition(), 2000);
    }

    /** The audio list of the cast track dialog. */
    private static ViewGroup audioRows() {
        return (ViewGroup) Viewer.find(v -> v.getId() == R.id.rv_audios);
    }

    /** The title the mini controller shows, when it shows. */
    private TextView miniTitle() {
        View mini = host.current().findViewById(R.id.mini_controller_touch_icon);
        // Returns a title only while the mini controller's touch icon is shown; the title view is
        // looked up in the icon's parent.
        return mini != null && mini.isShown() ? ((View) mini.getParent()).findViewById(R.id.title_view) : null;
    }

    private SimpleExoPlayer player() {
        Activity activity = host.current();
        // The player comes only from a SeriesPlayerFragment shown in PlayerActivity, and any other
        // screen yields null, which the waits treat as not ready.
        SeriesPlayerFragment fragment = activity instanceof PlayerActivity ? Viewer.shown(activity, SeriesPlayerFragment.class) : null;
        return fragment == null || fragment.getMyPlayerView() == null ? null : fragment.getMyPlayerView().getSimpleExoPlayer();
    }
}
