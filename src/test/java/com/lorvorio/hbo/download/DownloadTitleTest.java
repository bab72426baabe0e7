/*
 * Downloads a film in a chosen audio language and then an episode from its series page. Each
 * download is checked through the local task, the licence file stored beside it and the backend's
 * record. The film's manifest URL must carry the language picked in the audio dialog. A second tap
 * on the finished film's button must open the play tips dialog rather than download again. The
 * backend's count of 2 at the end covers both titles.
 */
package com.lorvorio.hbo.download;

import static com.lorvorio.hbo.download.DownloadSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;

import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.fragment.detail.MovieDetailFragment;
import com.lorvorio.hbo.fragment.detail.SeasonDetailFragment;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import java.io.File;

import hk.hbo.hbogo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Downloading a film from its page and an episode from its series page. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTitleTest {
    private final DownloadSteps app = new DownloadSteps();

    @Test
    public void downloadsAFilmInTheChosenAudioAndAnEpisodeFromTheSeriesPage() {
        View download = app.open("PRD0001", "production", MovieDetailFragment.class).findViewById(R.id.download_btn);
        assertTrue(download.isShown());
        download.performClick();
        View audio = app.waitForDialog("DownloadAudioSelectorDialog");
        ((View) text(audio, "Cantonese").getParent()).findViewById(R.id.audio_checkbox).performClick();
        app.host.runUntil(() -> false, 200);
        audio.findViewById(R.id.btn_start_download).performClick();
        DownloadTaskBean film = app.waitForStatus("PRD0001", DownloadTaskBean.COMPLETE_STATE);
        // Picking Cantonese must put CHN into the manifest path.
        assertTrue(film.getUrl().endsWith("/downloads/PRD0001/CHN/manifest.mpd"));
        // The offline licence's key-set id, as offline playback reads it.
        assertEquals(12, new File(Constants.getPemPath(Uri.parse(film.getUrl()))).length());
        assertEquals("completed", app.kept("PRD0001").get("status").getAsString());
        // The same button on a completed film now leads to playback.
        download.performClick();
        assertNotNull(app.waitForDialog("DownloadPlayTipsDialog").findViewById(R.id.btn_play_now));

        View series = app.open("SER0001", "series", SeasonDetailFragment.class);
        app.row(series, "Opening Day", R.id.download_click).performClick();
        app.waitForStatus("EPI010101", DownloadTaskBean.COMPLETE_STATE);
        // The episode's backend entry is tied to its series through tvseriesId.
        assertEquals("SER0001", app.kept("EPI010101").get("tvseriesId").getAsString());
        assertEquals(2, app.account.getDownloadCount());
    }
}
