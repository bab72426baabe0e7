/*
 * Checks the download rules in three tests. The first drives a DownloadTaskBean straight through
 * changeState, each call giving a percentage, the target state and the states it may be entered
 * from. It checks the timers each state sets and that the percentage never falls. The other two
 * work through the app with DownloadSteps. One downloads a film, puts its expiry in the past and
 * relaunches, then sees it expired, its licence file gone and Clear all empty the list. The other
 * sets a parental PIN and checks that a wrong PIN leaves no download request, task or kept entry.
 */
package com.lorvorio.hbo.download;

import static com.lorvorio.hbo.download.DownloadSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.VerifyParentalPINActivity;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.fragment.detail.MovieDetailFragment;
import com.lorvorio.hbo.fragment.more.DownloadSettingFragment;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.widget.BottomBar;

import java.io.File;

import app.util.DownloadDbUtils;
import hk.hbo.hbogo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the download jobs rest on: task states, expiry of a downloaded title, the parental gate. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
    /**
     * One hour in milliseconds, 3600000, matching the 3600-second downloading timeout set below.
     */
    private static final long HOUR = 3600 * 1000L;

    /** The moves DownloadAgencyImp makes, and the timers each state starts. */
    @Test
    public void taskStatesMoveOnlyAlongTheirTransitions() {
        // The device's id, which the download events carry.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4c60");
        DownloadTaskBean task = new DownloadTaskBean();
        task.setContentId("RULES01");
        task.setContentType("movie");
        task.setUrl("http://127.0.0.1/RULES01.mpd");
        task.setSpAccountID("");
        // Both timeouts are in seconds: 3600 puts the downloading expiry one hour ahead, and 60
        // puts the paused expiry 60000 ms ahead, each checked within 5000 ms.
        task.setTimeoutDownloading(3600);
        task.setTimeoutPaused(60);
        // The task is stored first, so the status that changeState reaches can be read back from
        // the database at the end.
        DownloadDbUtils.insertOrReplaceTask(task);
        long now = System.currentTimeMillis();

        // The new task is not downloading, so the move to complete is refused.
        assertFalse("only a running download completes", task.changeState(100, DownloadTaskBean.COMPLETE_STATE, DownloadTaskBean.DOWNLOADING_STATE));
        assertTrue(task.changeState(0, DownloadTaskBean.DOWNLOADING_STATE, DownloadTaskBean.ERROR_STATE, DownloadTaskBean.IDLE_STATE, DownloadTaskBean.PAUSE_STATE));
        assertEquals(now + HOUR, task.getDownloadingExpirationTime(), 5000);
        // Pausing at 40% starts the paused timer and resets the downloading expiry to 0.
        assertTrue(task.changeState(40, DownloadTaskBean.PAUSE_STATE, DownloadTaskBean.WAITING_STATE, DownloadTaskBean.DOWNLOADING_STATE));
        assertEquals(now + 60 * 1000L, task.getPausedExpirationTime(), 5000);
        assertEquals(0, task.getDownloadingExpirationTime());
        // Resuming at 30% still succeeds, but the stored percentage stays at 40, the higher of the
        // two.
        assertTrue(task.changeState(30, DownloadTaskBean.DOWNLOADING_STATE, DownloadTaskBean.ERROR_STATE, DownloadTaskBean.IDLE_STATE, DownloadTaskBean.PAUSE_STATE));
        assertEquals("progress only grows", 40, task.getDownloadPercentage(), 0);
        // Completion sets a completion time no earlier than the test's start, and the status is
        // persisted.
        assertTrue(task.changeState(100, DownloadTaskBean.COMPLETE_STATE, DownloadTaskBean.DOWNLOADING_STATE));
        assertTrue(task.getDownloadCompleteTime() >= now);
        assertEquals(DownloadTaskBean.COMPLETE_STATE, DownloadDbUtils.getDownloadTask("RULES01").getStatus());

        // A download that timed out cannot start again; it can only expire or go.
        task.setErrorNotAllowRestart(true);
        // The status is set directly, bypassing changeState, to put the task in error with restart
        // disallowed.
        task.setStatus(DownloadTaskBean.ERROR_STATE);
        // With that flag set, downloading is refused even from error, while expired can still be
        // entered.
        assertFalse(task.changeState(0, DownloadTaskBean.DOWNLOADING_STATE, DownloadTaskBean.ERROR_STATE));
        assertTrue(task.changeState(0, DownloadTaskBean.EXPIRED_STATE, DownloadTaskBean.ERROR_STATE));
    }

    /**
     * Past its expiry a downloaded title is marked expired when the app starts: its licence and the
     * backend's entry go and the Downloads tab shows it expired; Clear all removes it too.
     */
    @Test
    public void anExpiredDownloadIsMarkedAtStartAndClearedWithTheRest() {
        DownloadSteps app = new DownloadSteps();
        app.open("PRD0001", "production", MovieDetailFragment.class).findViewById(R.id.download_btn).performClick();
        app.waitForDialog("DownloadAudioSelectorDialog").findViewById(R.id.btn_start_download).performClick();
        DownloadTaskBean film = app.waitForStatus("PRD0001", DownloadTaskBean.COMPLETE_STATE);
        // The licence path is derived from the download's URL; it must exist now so that its
        // deletion can be checked after the relaunch.
        File licence = new File(Constants.getPemPath(Uri.parse(film.getUrl())));
        assertTrue(licence.exists());

        // The device's clock passes the download's expiry; the app starts again.
        film.setFileExpirationTime(System.currentTimeMillis() - 1);
        DownloadDbUtils.updateTask(film);
        app.host.launch(null);
        app.host.runUntil(() -> app.host.current() instanceof MainActivity && DownloadDbUtils.getDownloadTask("PRD0001") == null, 30000);
        assertNull(DownloadDbUtils.getDownloadTask("PRD0001"));
        // The expired title stays among the completed downloads with EXPIRED status, although
        // getDownloadTask no longer returns it.
        assertEquals(DownloadTaskBean.EXPIRED_STATE, DownloadDbUtils.listCompleted().get(0).getStatus());
        assertFalse(licence.exists());
        // The backend's entry for the title is removed after start-up, so this waits separately.
        app.host.runUntil(() -> app.kept("PRD0001") == null, 10000);
        assertNull(app.kept("PRD0001"));
        View list = app.openDownloadsTab();
        assertTrue(app.row(list, "The Long Harbour", R.id.left) != null);
        assertEquals("EXPIRED", ((android.widget.TextView) app.row(list, "The Long Harbour", R.id.left)).getText().toString());

        ViewGroup tabs = ((BottomBar) app.host.current().findViewById(R.id.main_tablayout)).tabContainer;
        // Opens the last tab of the bottom bar, whose list holds the Edit Profile and Downloads
        // rows.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        app.host.runUntil(() -> app.host.current().findViewById(R.id.more_rv) != null
                && text(app.host.current().findViewById(R.id.more_rv), "Edit Profile") != null, 15000);
        app.clickRow(app.host.current().findViewById(R.id.more_rv), "Downloads");
        app.host.runUntil(() -> app.fragment(DownloadSettingFragment.class) != null, 15000);
        // A condition that never holds just runs the app for 500 ms, letting the settings fragment
        // settle before its button is pressed.
        app.host.runUntil(() -> false, 500);
        app.fragment(DownloadSettingFragment.class).getView().findViewById(R.id.remove_all_btn).performClick();
        app.waitForDialog("clear all download").findViewById(R.id.btn_1).performClick();
        // The loading indicator hides when clearing ends, and by then even the expired title must
        // be gone from the completed list.
        app.host.runUntil(() -> !app.fragment(DownloadSettingFragment.class).isLoadingVisibility(), 15000);
        assertFalse(app.fragment(DownloadSettingFragment.class).isLoadingVisibility());
        assertTrue(DownloadDbUtils.listCompleted().isEmpty());
    }

    /** A title above the account's parental level asks for the PIN; a wrong one downloads nothing. */
    @Test
    public void aDownloadIsRefusedAtTheParentalGate() {
        DownloadSteps app = new DownloadSteps();
        // Parental control is on with PIN 1234 at level PG.
        app.account.setParentalControl(true, "1234", "PG");
        View download = app.open("PRD0001", "production", MovieDetailFragment.class).findViewById(R.id.download_btn);
        // The log is cleared after the detail page has loaded, so the later check sees only
        // requests that follow the click.
        DownloadSteps.BACKEND.clearRequestLog();
        download.performClick();
        app.host.runUntil(() -> app.host.current() instanceof VerifyParentalPINActivity, 15000);
        VerifyParentalPINActivity gate = (VerifyParentalPINActivity) app.host.current();
        ((EditText) gate.findViewById(R.id.et_pwd)).setText("4321");
        app.host.runUntil(() -> gate.findViewById(R.id.tv_pin_error).isShown(), 5000);
        assertTrue(gate.findViewById(R.id.tv_pin_error).isShown());
        gate.findViewById(R.id.btn_cancel).performClick();
        app.host.runUntil(() -> app.host.current() instanceof MainActivity, 10000);
        // Runs two more seconds, so a late download request or task would show up before the
        // checks.
        app.host.runUntil(() -> false, 2000);

        assertTrue(app.host.current() instanceof MainActivity);
        assertFalse(app.fragment(MovieDetailFragment.class).isLoadingVisibility());
        assertTrue(DownloadSteps.BACKEND.requestLog().stream().noneMatch(request -> request.contains("/v1/asset/downloadurl")));
        assertNull(DownloadDbUtils.getDownloadTask("PRD0001"));
        assertNull(app.kept("PRD0001"));
    }
}
