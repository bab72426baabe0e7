/*
 * Reads and writes download task rows through one greenDAO DAO, mostly filtered by the account of
 * the stored "profile" object. Single-row lookups go through queryUniqueResult, which deletes
 * surplus matching rows, so even reads can remove data. insertOrReplaceTask first removes this
 * content's rows with status 5 or higher or with ErrorNotAllowRestart set, then inserts the task
 * only when no row below status 5 remains; updateTask instead overwrites the row found by content
 * ID. Status values are compared only as plain numbers.
 */
package app.util;

import android.net.Uri;

import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.download.DownloadTrackerModel;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.greendao.DownloadTaskBeanDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.eventbus.EventBus;

/**
 * 数据库操作 用于处理下载
 */
public class DownloadDbUtils {

    /**
     * Set when the class loads, so the application's DAO session must exist before this class is
     * first used.
     */
    private static DownloadTaskBeanDao dao = MyApplication.getDaoSession().getDownloadTaskBeanDao();

    // insertOrReplaceTask 的同步锁
    private static final byte[] lock = new byte[1];

    // 当前账号的过滤条件，取不到账号时按空账号查询
    private static WhereCondition accountCondition() {
        // Evaluated on every query, so an account switch takes effect at once. With no stored
        // profile, or if reading or casting it throws, only rows saved with an empty SpAccountID
        // match.
        try {
            ProfileResp profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
            if (profile != null) {
                return DownloadTaskBeanDao.Properties.SpAccountID.eq(profile.getSpAccountID());
            } else {
                return DownloadTaskBeanDao.Properties.SpAccountID.eq("");
            }
        } catch (Exception e) {
            return DownloadTaskBeanDao.Properties.SpAccountID.eq("");
        }
    }

    public static DownloadTaskBean getDownloadTask(String contentId) {
        return queryUniqueResult(dao.queryBuilder().where(
                DownloadTaskBeanDao.Properties.ContentId.eq(contentId),
                DownloadTaskBeanDao.Properties.Status.lt(5),
                accountCondition()));
    }

    /**
     * Without the account filter, the deduplication in queryUniqueResult can delete rows of
     * another account.
     */
    public static DownloadTaskBean getDownloadTaskAnyAccount(String contentId) {
        return queryUniqueResult(dao.queryBuilder().where(
                DownloadTaskBeanDao.Properties.ContentId.eq(contentId),
                DownloadTaskBeanDao.Properties.Status.lt(5)));
    }

    public static List<DownloadTaskBean> listByContentId(String contentId) {
        return dao.queryBuilder().where(
                DownloadTaskBeanDao.Properties.ContentId.eq(contentId),
                accountCondition()).list();
    }

    /**
     * The bound is status below 6, so status 5 rows are included, unlike the below-5 lookups.
     */
    public static List<DownloadTaskBean> listFinishedByUrl(Uri url) {
        return dao.queryBuilder().where(
                DownloadTaskBeanDao.Properties.Url.eq(url),
                DownloadTaskBeanDao.Properties.Status.lt(6),
                accountCondition()).list();
    }

    /**
     * No account filter; status up to and including 5.
     */
    public static List<DownloadTaskBean> listCompletedAnyAccount() {
        return dao.queryBuilder().where(DownloadTaskBeanDao.Properties.Status.le(5)).list();
    }

    public static DownloadTaskBean findPausedByContentId(String contentId) {
        return queryUniqueResult(dao.queryBuilder().where(
                DownloadTaskBeanDao.Properties.ContentId.eq(contentId),
                DownloadTaskBeanDao.Properties.Status.eq(4),
                accountCondition()));
    }

    public static List<DownloadTaskBean> listQueued() {
        return dao.queryBuilder().where(
                DownloadTaskBeanDao.Properties.Status.eq(2),
                accountCondition()).list();
    }

    public static List<DownloadTaskBean> listCompleted() {
        return dao.queryBuilder().where(
                DownloadTaskBeanDao.Properties.Status.eq(5),
                accountCondition()).list();
    }

    /**
     * 7 * 24 * 60 * 60 * 1000L is 604,800,000 ms, seven days. This takes rows below status 5 whose
     * file expiry is more than seven days ahead; listFileNotExpired takes those expiring within
     * the next seven days, so rows already past expiry are in neither list.
     */
    public static List<DownloadTaskBean> listExpiringSoon() {
        long currentTime = System.currentTimeMillis();
        return dao.queryBuilder().where(
                DownloadTaskBeanDao.Properties.Status.lt(5),
                DownloadTaskBeanDao.Properties.FileExpirationTime.gt(currentTime + 7 * 24 * 60 * 60 * 1000L),
                accountCondition()).list();
    }

    public static List<DownloadTaskBean> listFileNotExpired() {
        long currentTime = System.currentTimeMillis();
        // The window is (now, now + 7 days]: with now = T, a row expiring at T + 1 day matches,
        // one at T or at T + 8 days does not.
        return dao.queryBuilder().where(DownloadTaskBeanDao.Properties.Status.lt(5),
                DownloadTaskBeanDao.Properties.FileExpirationTime.le(currentTime + 7 * 24 * 60 * 60 * 1000L),
                DownloadTaskBeanDao.Properties.FileExpirationTime.gt(currentTime),
                accountCondition()).list();
    }

    public static List<DownloadTaskBean> listStatusBelowCompleted() {
        return dao.queryBuilder().where(DownloadTaskBeanDao.Properties.Status.le(5),
                accountCondition()).list();
    }

    public static List<DownloadTaskBean> listNeedSendContinueWatch() {
        return dao.queryBuilder().where(DownloadTaskBeanDao.Properties.NeedSendContinueWatch.eq(true),
                accountCondition()).list();
    }

    /**
     * Returns the status-4 row of the same series and account that holds the following episode, or
     * null for non-episode content or when any of the three numbers is 0. Series 2, episode 10 of
     * 10 looks for series 3, episode 1; episode 4 of 10 looks for series 2, episode 5.
     */
    public static DownloadTaskBean findNextEpisode(DownloadTaskBean bean) {
        int seriesNumber = bean.getSeriesNumber();
        int episodeNumber = bean.getEpisodeNumber();
        int episodeCount = bean.getEpisodeCount();
        int nextSeriesNumber = seriesNumber;
        int nextEpisodeNumber = episodeNumber + 1;
        if (bean.getContentType().equals("episode")) {
            if (seriesNumber != 0 && episodeNumber != 0 && episodeCount != 0) {
                // The rollover uses the episode count stored on the current row.
                if (episodeNumber >= episodeCount) {
                    nextSeriesNumber += 1;
                    nextEpisodeNumber = 1;
                }
                return queryUniqueResult(dao.queryBuilder().where(
                        DownloadTaskBeanDao.Properties.SeriesContentId.eq(bean.getSeriesContentId()),
                        DownloadTaskBeanDao.Properties.SeriesNumber.eq(nextSeriesNumber),
                        DownloadTaskBeanDao.Properties.EpisodeNumber.eq(nextEpisodeNumber),
                        DownloadTaskBeanDao.Properties.Status.eq(4),
                        accountCondition()));
            }
        }
        return null;
    }

    public static List<DownloadTaskBean> listPaused() {
        return dao.queryBuilder().where(
                DownloadTaskBeanDao.Properties.Status.lt(4),
                accountCondition()).list();
    }

    // 查询到多条结果时删除多余的记录，只保留第一条
    private static DownloadTaskBean queryUniqueResult(QueryBuilder<DownloadTaskBean> query) {
        // unique() returns null when nothing matches and throws DaoException for more than one
        // match.
        DownloadTaskBean task = null;
        try {
            task = query.unique();
        } catch (DaoException e) {
            // Rows are deleted from the last index down to 1 and index 0 is kept, in the order the
            // query returns, so three matches leave only the first. If this second query returns
            // one row or none, task stays null.
            List<DownloadTaskBean> result = query.list();
            if (result.size() > 1) {
                for (int i = result.size() - 1; i > 0; i--) {
                    DownloadTaskBean item = result.get(i);
                    dao.delete(item);
                }
                task = result.get(0);
            }
        }
        return task;
    }

    public static void insertOrReplaceTask(DownloadTaskBean task) {
        // lock is a static monitor, so concurrent calls in this process run one at a time;
        // updateTask and the read methods do not take it.
        synchronized (lock) {
            if (task == null) {
                return;
            }

            // The loop repeats the lookup until it finds no row, so every matching row of this
            // content and account is passed to dao.delete before the check below.
            while (true) {
                DownloadTaskBean expiredBean = queryUniqueResult(dao.queryBuilder().where(
                        DownloadTaskBeanDao.Properties.ContentId.eq(task.getContentId()),
                        DownloadTaskBeanDao.Properties.Status.ge(5),
                        accountCondition()));
                if (expiredBean != null) {
                    LogUtils.debugWithTag("DbUtils_debug", "000 find expiredBean to delete. status: "+expiredBean.getStatus() +" id: "+expiredBean.getId());
                    dao.delete(expiredBean);
                } else {
                    break;
                }
            }

            // Same pattern for rows flagged ErrorNotAllowRestart, whatever their status, so such a
            // row cannot satisfy the lookup below.
            while (true) {
                DownloadTaskBean restartError = queryUniqueResult(dao.queryBuilder().where(
                        DownloadTaskBeanDao.Properties.ContentId.eq(task.getContentId()),
                        DownloadTaskBeanDao.Properties.ErrorNotAllowRestart.eq(true),
                        accountCondition()));
                if (restartError != null) {
                    LogUtils.debugWithTag("DbUtils_debug", "000 find ErrorNotAllowRestart to delete. status: "+restartError.getStatus() +" id: "+restartError.getId());
                    dao.delete(restartError);
                } else {
                    break;
                }
            }
            // After both loops, any row left for this content and account is below status 5 and
            // has no ErrorNotAllowRestart flag.
            DownloadTaskBean contentIdTask = getDownloadTask(task.getContentId());

            if (contentIdTask == null) {
                LogUtils.debugWithTag("DbUtils_debug", "000 can't find DownloadTask contentIdTask: "+contentIdTask);
            } else {
                LogUtils.debugWithTag("DbUtils_debug", "000 insertOrReplace contentIdTask. status: "+contentIdTask.getStatus() +" id: "+contentIdTask.getId());
                LogUtils.debugWithTag("DbUtils_debug", "000 insert download Task status:  " + task.getStatus() + "   id: " + task.getId());
            }

            // When such a row already exists, the passed task is not written and the stored row
            // stays as it was.
            if (contentIdTask == null) {
                LogUtils.debugWithTag("DbUtils_debug", "000 insert !!!!!");
                task.renew();
                dao.insertOrReplace(task);
            }

            // Read only for the log line; nothing is changed after the insert.
            List<DownloadTaskBean> allDownloadTasksByContentId = listByContentId(task.getContentId());
            LogUtils.debugWithTag("DbUtils_debug", "000 allDownloadTasksByContentId size: "+(allDownloadTasksByContentId !=null ? allDownloadTasksByContentId.size() : 0));



        }
    }

    public static List<DownloadTaskBean> listPendingOrExpiring() {
        long currentTime = System.currentTimeMillis();
        WhereCondition fileExpired = dao.queryBuilder().and(
                DownloadTaskBeanDao.Properties.Status.lt(5),
                DownloadTaskBeanDao.Properties.FileExpirationTime.le(currentTime)
        );
        WhereCondition watchExpired = dao.queryBuilder().and(
                DownloadTaskBeanDao.Properties.Status.lt(5),
                DownloadTaskBeanDao.Properties.WatchExpirationTime.notEq(0),
                DownloadTaskBeanDao.Properties.WatchExpirationTime.le(currentTime)
        );
        WhereCondition copyrightExpired = dao.queryBuilder().and(
                DownloadTaskBeanDao.Properties.Status.lt(5),
                DownloadTaskBeanDao.Properties.CopyrightTime.le(currentTime)
        );
        return dao.queryBuilder().whereOr(fileExpired, watchExpired, copyrightExpired).list();
    }

    /**
     * 返回在数据库中停滞的下载任务
     */
    public static List<DownloadTaskBean> listStalledDownloads() {
        long currentTime = System.currentTimeMillis();
        // Matches rows below status 4 without ErrorNotAllowRestart whose downloading or paused
        // deadline is non-zero and has passed, across all accounts.
        WhereCondition downloading = dao.queryBuilder().and(
                DownloadTaskBeanDao.Properties.Status.lt(4),
                DownloadTaskBeanDao.Properties.ErrorNotAllowRestart.notEq(true),
                DownloadTaskBeanDao.Properties.DownloadingExpirationTime.notEq(0),
                DownloadTaskBeanDao.Properties.DownloadingExpirationTime.le(currentTime)
        );
        WhereCondition paused = dao.queryBuilder().and(
                DownloadTaskBeanDao.Properties.Status.lt(4),
                DownloadTaskBeanDao.Properties.ErrorNotAllowRestart.notEq(true),
                DownloadTaskBeanDao.Properties.PausedExpirationTime.notEq(0),
                DownloadTaskBeanDao.Properties.PausedExpirationTime.le(currentTime)
        );
        return dao.queryBuilder().whereOr(downloading, paused).list();
    }

    private static void logDownloads(String contentId) {
        List<DownloadTaskBean> downloads = listByContentId(contentId);
        if (downloads != null) {
            for (DownloadTaskBean d : downloads) {
                LogUtils.debugWithTag("DbUtils_debug", ">>>>>>>>  showDownloads " + d.getStatus() + "   id: " + d.getId());
            }
        }
    }

    /**
     * The lookup filters on content ID alone, with no status or account condition. The task takes
     * the found row's ID before dao.insertOrReplace, so that row's ID is reused. This method does not take the
     * insertOrReplaceTask lock.
     */
    public static void updateTask(DownloadTaskBean task) {
        if (task == null) return;
        // Logging only; it lists this account's rows before the write.
        logDownloads(task.getContentId());
        LogUtils.debugWithTag("DbUtils_debug", "222 updateDownloadTask  status aaa : " + task.getStatus() + "   id: " + task.getId());

        // Matches any status and account, and queryUniqueResult deletes all but the first match
        // before the ID is copied.
        DownloadTaskBean b = queryUniqueResult(dao.queryBuilder().where(
                DownloadTaskBeanDao.Properties.ContentId.eq(task.getContentId())));

        if (b == null) {
            LogUtils.debugWithTag("DbUtils_debug", "222 updateDownloadTask  status bbb NULL!");
        } else {
            LogUtils.debugWithTag("DbUtils_debug", "222 updateDownloadTask  status bbb : " + b.getStatus() + "   id: " + b.getId());
            LogUtils.debugWithTag("DbUtils_debug", "========================================");
        }

        // With no existing row, the task is written under its own ID, which can add a new row.
        if (b != null)
            task.setId(b.getId());
        //保存到数据库.
        dao.insertOrReplace(task);

    }

    public static void refreshPlayableByUrl(Uri url) {
        // 刷新ExpiredDownloadTask的watchExpirationTime
        long currentTime = System.currentTimeMillis();
        // Only rows whose watch countdown has not started (WatchExpirationTime 0) for this URL and
        // account are refreshed.
        List<DownloadTaskBean> list = dao.queryBuilder().where(
                DownloadTaskBeanDao.Properties.Url.eq(url),
                DownloadTaskBeanDao.Properties.Status.lt(5),
                DownloadTaskBeanDao.Properties.WatchExpirationTime.eq(0),
                accountCondition()).list();
        for (DownloadTaskBean expired : list) {
            // Both deadlines start from now: with WatchExpiryMillisecond 172,800,000 and now = T,
            // watch and file expiry both become T + 172,800,000, and setPlayNow is then called
            // with 0 for that content.
            expired.setWatchExpirationTime(expired.getWatchExpiryMillisecond() + currentTime);
            expired.setFileExpirationTime(expired.getWatchExpiryMillisecond() + currentTime);
            new DownloadTrackerModel().setPlayNow(expired.getContentId(), 0L);
        }
        // This runs even for an empty list. Only the first refreshed task is passed on to
        // EventBus.getDefault().post.
        dao.updateInTx(list);
        if (list.size() > 0) {
            EventBus.getDefault().post(list.get(0));
        }
    }
}
