/*
 * Downloads a film, cuts the network, and plays the film from the Downloads list, reached through
 * the app's offline screen. The player is found by walking the player activity's view tree to its
 * PlayerView. The test waits until playback passes two seconds, then checks that the player is
 * playing, has a decoded video format and has no error. The backend request log is cleared just
 * before going offline, and afterwards it must hold no download path, so neither the media nor the
 * licence was fetched.
 */
package com.lorvorio.hbo.download;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.OfflineActivity;
import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.fragment.detail.MovieDetailFragment;
import com.lorvorio.hbo.fragment.downloads.DownloadListFragment;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import hk.hbo.hbogo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing a downloaded film with the network down. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePlayTest {
    private final DownloadSteps app = new DownloadSteps();

    @Test
    public void playsADownloadedFilmFromItsDownloadWithTheStoredLicence() {
        app.open("PRD0004", "production", MovieDetailFragment.class).findViewById(R.id.download_btn).performClick();
        app.waitForStatus("PRD0004", DownloadTaskBean.COMPLETE_STATE);

        // The network goes down: the app turns to its offline screen, which leads to the downloads.
        DownloadSteps.BACKEND.clearRequestLog();
        // Set on the host directly rather than through app.network(), which would add a fixed
        // wait; here the wait is for the offline screen itself.
        app.host.setNetwork(AppHost.OFFLINE);
        app.host.runUntil(() -> app.host.current() instanceof OfflineActivity, 30000);
        assertTrue(app.host.current() instanceof OfflineActivity);
        // The offline screen's button leads to the main activity with the Downloads list showing.
        app.host.current().findViewById(R.id.btn).performClick();
        app.host.runUntil(() -> app.host.current() instanceof MainActivity && app.fragment(DownloadListFragment.class) != null, 20000);
        app.host.runUntil(() -> false, 1000);
        // On a completed download, the row's button opens the play tips dialog rather than
        // starting another download.
        app.row(app.fragment(DownloadListFragment.class).getView(), "Harbour Lights", R.id.download_btn).performClick();
        app.waitForDialog("DownloadPlayTipsDialog").findViewById(R.id.btn_play_now).performClick();

        // A position past 2000 ms shows that playback has advanced, not only that the player
        // screen opened.
        app.host.runUntil(() -> player() != null && player().getCurrentPosition() > 2000, 20000);
        SimpleExoPlayer player = player();
        assertNotNull("the player shows", player);
        assertTrue(player.isPlaying());
        assertNotNull("its video is decoded", player.getVideoFormat());
        assertNull(player.getPlayerError());
        // From the download and its stored licence: neither media nor licence is asked for.
        assertTrue(DownloadSteps.BACKEND.requestLog().stream().noneMatch(request -> request.contains("/downloads/")));
    }

    /**
     * Null unless the player activity is on top, so the wait above keeps polling until the player
     * starts.
     */
    private SimpleExoPlayer player() {
        return app.host.current() instanceof PlayerActivity ? player(app.host.current().getWindow().getDecorView()) : null;
    }

    /**
     * Depth-first search that returns the player of the first PlayerView it meets, cast to
     * SimpleExoPlayer; null when there is none.
     */
    private static SimpleExoPlayer player(View view) {
        if (view instanceof PlayerView) {
            return (SimpleExoPlayer) ((PlayerView) view).getPlayer();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SimpleExoPlayer player = player(((ViewGroup) view).getChildAt(i));
                if (player != null) {
                    return player;
                }
            }
        }
        return null;
    }
}
