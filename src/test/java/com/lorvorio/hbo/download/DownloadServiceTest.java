/*
 * Starts an episode download from its series page and then drives the download service only
 * through its notification and network changes. Each step waits with runUntil, because the service
 * works in the background: first for the task status in the local download database, then for the
 * backend's record of the account's downloads. The flow is pause from the notification, offline
 * then mobile data (the task must stay paused), offline then Wi-Fi (it must resume), and finally
 * cancel from the notification, which must remove the task and the backend record.
 */
package com.lorvorio.hbo.download;

import static com.lorvorio.hbo.download.DownloadSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.net.ConnectivityManager;

import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.fragment.detail.SeasonDetailFragment;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import app.util.DownloadDbUtils;
import hk.hbo.hbogo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The download service: its progress notification and buttons, and the network coming back. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Built for each test instance. The constructor starts the shared backend, creates a new host
     * and signs in a new subscribed account, so the run starts with no downloads.
     */
    private final DownloadSteps app = new DownloadSteps();

    @Test
    public void notificationPausesAndDeletesAndOnlyWifiResumes() {
        app.row(app.open("SER0001", "series", SeasonDetailFragment.class), "Stocktake", R.id.download_click).performClick();
        app.waitForStatus("EPI010102", DownloadTaskBean.DOWNLOADING_STATE);
        // notificationButton returns null until the button has a click listener, so this wait ends
        // only once the pause button can be tapped.
        app.host.runUntil(() -> app.notificationButton(R.id.bt_pause) != null, 15000);
        assertNotNull(text(app.notification(), "Stocktake"));
        assertNotNull(text(app.notification(), "Downloading"));

        app.notificationButton(R.id.bt_pause).performClick();
        app.waitForStatus("EPI010102", DownloadTaskBean.PAUSE_STATE);
        // Each switch passes through offline first, so both the mobile and the Wi-Fi connection
        // arrive as the network coming back.
        app.network(AppHost.OFFLINE);
        app.network(ConnectivityManager.TYPE_MOBILE);
        // Read directly from the database after the 1.5 s that network() runs; a task still paused
        // shows that mobile data did not resume it.
        assertEquals(DownloadTaskBean.PAUSE_STATE, DownloadDbUtils.getDownloadTask("EPI010102").getStatus());
        app.network(AppHost.OFFLINE);
        app.network(ConnectivityManager.TYPE_WIFI);
        app.waitForStatus("EPI010102", DownloadTaskBean.DOWNLOADING_STATE);

        app.host.runUntil(() -> app.notificationButton(R.id.bt_cancel) != null, 15000);
        app.notificationButton(R.id.bt_cancel).performClick();
        // The local task goes first; the backend's record is then given its own, shorter wait.
        app.host.runUntil(() -> DownloadDbUtils.getDownloadTask("EPI010102") == null, 15000);
        assertNull(DownloadDbUtils.getDownloadTask("EPI010102"));
        app.host.runUntil(() -> app.kept("EPI010102") == null, 10000);
        assertNull(app.kept("EPI010102"));
    }
}
