/*
 * Three tests of the Downloads tab, each signed in with its own DownloadSteps account. The first
 * follows a film while it downloads: the row button's drawable level tracks the progress, one tap
 * pauses the download and another resumes it to completion, and edit mode then deletes it, which
 * must remove the task, the licence file and the backend record and leave the empty state with
 * popular downloads. The second rewrites a completed download's expiry times in the database and
 * reads the row's countdown. The third clears the session and checks the signed-out empty state
 * and its sign-in button.
 */
package com.lorvorio.hbo.download;

import static com.lorvorio.hbo.download.DownloadSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.login.HKLoginAndRegisterActivity;
import com.lorvorio.hbo.activity.login.WelcomeActivity;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.fragment.detail.MovieDetailFragment;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.widget.BottomBar;

import java.io.File;

import app.util.DownloadDbUtils;
import app.util.SharedPrefs;
import hk.hbo.hbogo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Downloads tab: a download's progress, pause, resume and delete, then the empty state, signed in and out. */
@RunWith(RobolectricTestRunner.class)
public class ManageDownloadsTest {
    private final DownloadSteps app = new DownloadSteps();

    @Test
    public void pausesResumesAndDeletesADownload() {
        app.open("PRD0002", "production", MovieDetailFragment.class).findViewById(R.id.download_btn).performClick();
        app.waitForStatus("PRD0002", DownloadTaskBean.DOWNLOADING_STATE);
        View list = app.openDownloadsTab();
        assertTrue(text(list, "Paper Kites").isShown());
        // The row's button fills with the download's progress.
        app.host.runUntil(() -> progress(list) > 0, 15000);
        assertEquals(DownloadDbUtils.getDownloadTask("PRD0002").getDownloadPercentage() * 100, progress(list), 1000);

        // While the film downloads, its row button pauses it. The backend's status catches up
        // later, hence the separate wait for it.
        app.row(list, "Paper Kites", R.id.download_btn).performClick();
        app.waitForStatus("PRD0002", DownloadTaskBean.PAUSE_STATE);
        app.host.runUntil(() -> "paused".equals(app.kept("PRD0002").get("status").getAsString()), 10000);
        assertEquals("paused", app.kept("PRD0002").get("status").getAsString());
        // A second tap on the same button resumes the download, which must then run to completion.
        app.row(list, "Paper Kites", R.id.download_btn).performClick();
        DownloadTaskBean film = app.waitForStatus("PRD0002", DownloadTaskBean.COMPLETE_STATE);
        // The licence path is derived from the manifest URL and kept, so that after the delete the
        // test can check the file is gone.
        File licence = new File(Constants.getPemPath(Uri.parse(film.getUrl())));
        assertTrue(licence.length() > 0);

        // Edit mode must be on for the rows' delete buttons to be tapped.
        list.findViewById(R.id.edit).performClick();
        app.host.runUntil(() -> false, 300);
        app.row(list, "Paper Kites", R.id.delete).performClick();
        // The empty container showing marks the deletion as done on screen.
        app.host.runUntil(() -> list.findViewById(R.id.empty_container).isShown(), 15000);
        assertNull(DownloadDbUtils.getDownloadTask("PRD0002"));
        assertFalse(licence.exists());
        app.host.runUntil(() -> app.kept("PRD0002") == null, 10000);
        assertNull(app.kept("PRD0002"));
        assertEquals(0, app.account.getDownloadCount());
        // The empty state offers the popular downloads.
        app.host.runUntil(() -> text(list, "Harbour Lights") != null, 10000);
        assertTrue(text(list, "Harbour Lights").isShown());
    }

    @Test
    public void aDownloadExpiringWithinTheHourShowsItsMinutesLeft() {
        app.open("PRD0004", "production", MovieDetailFragment.class).findViewById(R.id.download_btn).performClick();
        DownloadTaskBean film = app.waitForStatus("PRD0004", DownloadTaskBean.COMPLETE_STATE);
        // A title the other tests here leave alone. 30 minutes and a margin: the row counts whole minutes left.
        long expiry = System.currentTimeMillis() + 30 * 60000L + 30000L;
        // All three expiry times get the same value, so whichever one the row reads gives 30
        // minutes and 30 seconds at the moment of writing. That reads as 30 whole minutes until
        // the 30 s margin has passed.
        film.setFileExpirationTime(expiry);
        film.setWatchExpirationTime(expiry);
        film.setCopyrightTime(expiry);
        // Written back to the database before the tab opens, so the list reads the new times.
        DownloadDbUtils.updateTask(film);
        View list = app.openDownloadsTab();
        assertEquals("Expires in 30M", ((TextView) app.row(list, "Harbour Lights", R.id.expires)).getText().toString());
    }

    @Test
    public void signedOutEmptyStateOffersSignInAndPopularDownloads() {
        // An empty session token makes the next launch start signed out, at the welcome screen.
        SharedPrefs.putPreference(RuntimeEnvironment.getApplication(), "session_token", "");
        app.host.launch(null);
        // runUntil returns the activity that is current when it stops. Skip on the welcome screen
        // continues without signing in.
        app.host.runUntil(() -> app.host.current() instanceof WelcomeActivity, 60000).findViewById(R.id.btn_skip).performClick();
        // Waits for the bottom bar's five tabs, so that openDownloadsTab can find the Downloads
        // tab by its tag.
        app.host.runUntil(() -> app.host.current() instanceof MainActivity
                && ((BottomBar) app.host.current().findViewById(R.id.main_tablayout)).tabContainer.getChildCount() == 5, 20000);
        View list = app.openDownloadsTab();
        assertTrue(list.findViewById(R.id.empty_container).isShown());
        app.host.runUntil(() -> text(list, "Harbour Lights") != null, 10000);
        assertTrue(text(list, "Harbour Lights").isShown());
        list.findViewById(R.id.btn_sign_in).performClick();
        // The activity returned by runUntil is checked itself, so a timeout on some other screen
        // fails here.
        assertTrue(app.host.runUntil(() -> app.host.current() instanceof HKLoginAndRegisterActivity, 10000) instanceof HKLoginAndRegisterActivity);
    }

    /**
     * The progress is the level of the drawable on the Paper Kites row's download button.
     */
    private int progress(View list) {
        return ((ImageView) app.row(list, "Paper Kites", R.id.download_btn)).getDrawable().getLevel();
    }
}
