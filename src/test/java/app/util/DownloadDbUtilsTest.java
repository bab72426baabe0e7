package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorvorio.hbo.bean.response.Credit;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The download database that MyApplication opens, through the app's own DAO queries. The DAO is
 * held for the whole process, as in the app, so each test uses content ids of its own (and each
 * test class runs in a process of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadDbUtilsTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /** With no profile stored, the queries look for the tasks of the empty account. */
    private static final String GUEST = "";

    private static DownloadTaskBean store(String contentId, int status, long fileExpirationTime) {
        DownloadTaskBean task = new DownloadTaskBean();
        task.setContentId(contentId);
        task.setUrl("http://127.0.0.1/" + contentId + ".mpd");
        task.setSpAccountID(GUEST);
        DownloadDbUtils.insertOrReplaceTask(task);
        task.setStatus(status);
        task.setFileExpirationTime(fileExpirationTime);
        DownloadDbUtils.updateTask(task);
        return task;
    }

    @Test
    public void aNewTaskIsStoredAndReadBackWithItsCredits() {
        DownloadTaskBean task = new DownloadTaskBean();
        task.setContentId("SER0001");
        task.setSpAccountID(GUEST);
        Credit opening = new Credit();
        opening.setIn("00:00:05");
        opening.setOut("00:01:30");
        task.setOpencredit(opening);
        DownloadDbUtils.insertOrReplaceTask(task);

        DownloadTaskBean read = DownloadDbUtils.getDownloadTask("SER0001");
        assertEquals(DownloadTaskBean.IDLE_STATE, read.getStatus());
        assertEquals("00:00:05", read.getOpencredit().getIn());
        assertEquals("00:01:30", read.getOpencredit().getOut());
    }

    @Test
    public void anExpiredTaskIsNoLongerAnOpenDownload() {
        store("SER0002", DownloadTaskBean.EXPIRED_STATE, 0);
        assertNull(DownloadDbUtils.getDownloadTask("SER0002"));
        assertEquals(1, DownloadDbUtils.listByContentId("SER0002").size());
    }

    @Test
    public void onlyFilesExpiringWithinAWeekAreListed() {
        long now = System.currentTimeMillis();
        store("PRD0001", DownloadTaskBean.COMPLETE_STATE, now - DAY);
        store("PRD0002", DownloadTaskBean.COMPLETE_STATE, now + 3 * DAY);
        store("PRD0003", DownloadTaskBean.COMPLETE_STATE, now + 30 * DAY);

        List<DownloadTaskBean> expiring = DownloadDbUtils.listFileNotExpired();
        assertEquals(1, expiring.size());
        assertEquals("PRD0002", expiring.get(0).getContentId());
    }
}
