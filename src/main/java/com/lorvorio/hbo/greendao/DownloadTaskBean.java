/*
 * Holds one offline download task (content ids, file and license locations, images, expiry and
 * timeout times, progress and analytics flags) and drives its status changes, saving itself
 * through DownloadDbUtils.updateTask whenever the status or several of the flags change.
 * changeState checks the current status against an allowed list, applies the new status and keeps
 * the percentage from going backwards. It then sets timeout deadlines or logs analytics for the
 * new state before saving. Title helpers pick a localized TitleInformationsBean from the metadata
 * and fall back to the default one. startPlaying begins playback: checkDownloadPlayTips shows an
 * expiry notice or plays directly, and PlayTipsHandler and GeogObserver end the path in
 * openPlayer.
 */
package com.lorvorio.hbo.greendao;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.analytics.Appsflyer;
import com.lorvorio.hbo.analytics.eventAction.DownloadProgressEventAction;
import com.lorvorio.hbo.analytics.eventAction.PlayEventAction;
import com.lorvorio.hbo.bean.MetadataBean;
import com.lorvorio.hbo.bean.TitleInformationsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.Credit;
import com.lorvorio.hbo.bean.response.IndexAnalyticsBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.fragment.downloads.DownloadPlayTipsDialog;
import com.lorvorio.onwardssdk.util.ReportTimeUtil;

import hk.hbo.hbogo.R;

import app.api.GeogModel;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.DownloadDbUtils;
import app.util.LanguageHelper;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.SharedPrefs;
import app.util.TimeUtil;

import me.yokeyword.fragmentation.SupportFragment;

public class DownloadTaskBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Status codes stored in status; isStatusIn and the removal logging compare them numerically,
     * so their order matters: COMPLETE_STATE (4) sits below EXPIRED_STATE (5) and REMOVE_STATE
     * (6), and ERROR_STATE is negative.
     */
    public static final int ERROR_STATE = -1;
    public static final int IDLE_STATE = 0;
    public static final int WAITING_STATE = 1;//waiting
    public static final int DOWNLOADING_STATE = 2;
    public static final int PAUSE_STATE = 3;
    public static final int COMPLETE_STATE = 4;
    public static final int EXPIRED_STATE = 5;
    public static final int REMOVE_STATE = 6;

    /**
     * Stays null after the creating constructor and after renew, so a renewed task no longer
     * carries its earlier id.
     */
    private Long id;
    private MetadataBean metadataBean;

    private String thumbnail;   //剧集缩略图
    private String seriesThumbnail;
    private int seriesNumber;
    private int episodeNumber;
    private int episodeCount;
    private String url;
    private String licenseLink;
    private String contentId;
    private String contentType;
    private String seriesContentId;
    private String fileName;
    private String filePath;
    private int status; // 下载状态
    /**
     * Lengths in milliseconds: downloadExpiryMillisecond is added to downloadTime to give
     * fileExpirationTime, and watchExpiryMillisecond is added to the current time when the
     * first-play tips compute the remaining watch window.
     */
    private long downloadExpiryMillisecond;
    private long watchExpiryMillisecond;
    private long fileExpirationTime;
    private long watchExpirationTime;
    private long downloadTime;
    private long downloadCompleteTime;
    private long copyrightTime;
    private String spAccountID;
    private String rating;
    private String advisoryImage;
    private long lastContinueWatchTime;
    private long duration;
    private boolean canDelete;
    private String genre;
    /**
     * changeState keeps this from going backwards, merging any nonzero value with max and
     * resetting it on zero; setDownloadPercentage writes it unchecked.
     */
    private float downloadPercentage;
    private boolean complete50percent;
    private boolean complete25percent;
    private boolean complete75percent;
    private boolean canStartAuto;
    private boolean hadDownLicense;
    private boolean hadDownAdvisoryImage;
    private boolean hadDownThumbnailImage;
    private boolean hadDownSeriesImage;
    private boolean needSendContinueWatch;
    private boolean errorNotAllowRestart;//内容过期、DRM过期 等状态码下载失败
    /**
     * UTC day string stamped by setNeedSendContinueWatch each time that flag is written.
     */
    private String sendContinueWatchTimeUtc;

    // 用于缓存信息
    private String year;
    private String lang;
    private float score;

    /**
     * Timeout lengths in seconds, multiplied by 1000 when a deadline is set; zero means that
     * deadline is not set. The two deadlines below are epoch milliseconds, and setting one clears
     * the other.
     */
    private long timeoutDownloading;
    private long timeoutPaused;
    private long downloadingExpirationTime;
    private long pausedExpirationTime;

    private String seriesName;
    private int seasonNumber;
    private Credit opencredit;
    private Credit endcredit;

    /**
     * Assigned only by the full constructor or its setter; the creating constructor leaves it
     * null, and startDetail hands it on to the ContentBean it navigates with.
     */
    private IndexAnalyticsBean indexAnalyticsBean;

    /**
     * Creates a fresh task: marks it auto-startable, stamps downloadTime with the current time and
     * derives fileExpirationTime from it; fields with no parameter, such as id, fileName, filePath
     * and the progress flags, keep their Java defaults.
     */
    public DownloadTaskBean(String spAccountID, String contentId, String contentType, String seriesContentId,
            String seriesThumbnail, int seriesNumber, int episodeNumber, int episodeCount, MetadataBean metadataBean,
            String thumbnail, String url, String licenseLink, String rating, long lastContinueWatchTime, long duration,
            String advisoryImage, long downloadExpiryMillisecond, long watchExpiryMillisecond, long copyrightTime,
            int status, String genre, String year, String lang, float score, long timeoutDownloading,
            long timeoutPaused, String seriesName, int seasonNumber, Credit opencredit, Credit endcredit) {
        this.spAccountID = spAccountID;
        this.contentId = contentId;
        this.contentType = contentType;
        this.seriesContentId = seriesContentId;
        this.seriesThumbnail = seriesThumbnail;
        this.seriesNumber = seriesNumber;
        this.episodeNumber = episodeNumber;
        this.episodeCount = episodeCount;
        this.metadataBean = metadataBean;
        this.thumbnail = thumbnail;
        this.url = url;
        this.licenseLink = licenseLink;
        this.rating = rating;
        this.lastContinueWatchTime = lastContinueWatchTime;
        this.duration = duration;
        this.advisoryImage = advisoryImage;
        if (advisoryImage != null) {
            advisoryImage.contains("480p");
        }
        this.downloadExpiryMillisecond = downloadExpiryMillisecond;
        this.watchExpiryMillisecond = watchExpiryMillisecond;
        this.copyrightTime = copyrightTime;
        this.status = status;
        this.canStartAuto = true;
        this.downloadTime = System.currentTimeMillis();
        this.genre = genre;
        // Must run after downloadTime is stamped; e.g. downloadTime 1,000,000 and a
        // downloadExpiryMillisecond of 172,800,000 give a fileExpirationTime of 173,800,000.
        setFileExpirationTime(downloadTime + getDownloadExpiryMillisecond());
        this.year = year;
        this.score = score;
        this.lang = lang;
        this.timeoutDownloading = timeoutDownloading;
        this.timeoutPaused = timeoutPaused;
        this.seriesName = seriesName;
        this.seasonNumber = seasonNumber;
        this.opencredit = opencredit;
        this.endcredit = endcredit;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getAdvisoryImage() {
        return this.advisoryImage;
    }

    public long getDownloadTime() {
        return this.downloadTime;
    }

    public long getFileExpirationTime() {
        return this.fileExpirationTime;
    }

    public long getDownloadExpiryMillisecond() {
        return this.downloadExpiryMillisecond;
    }

    public long getCopyrightTime() {
        return this.copyrightTime;
    }

    public long getWatchExpiryMillisecond() {
        return this.watchExpiryMillisecond;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getUrl() {
        return this.url;
    }

    public String getLicenseLink() {
        return this.licenseLink;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getStatus() {
        return this.status;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getHadDownAdvisoryImage() {
        return this.hadDownAdvisoryImage;
    }

    /**
     * Unlike most plain setters in this class, this writes the whole bean to the database at once.
     */
    public void setHadDownAdvisoryImage(boolean hadDownAdvisoryImage) {
        this.hadDownAdvisoryImage = hadDownAdvisoryImage;
        DownloadDbUtils.updateTask(this);
    }

    public void setAdvisoryImage(String advisoryImage) {
        this.advisoryImage = advisoryImage;
    }

    public void setFileExpirationTime(long fileExpirationTime) {
        this.fileExpirationTime = fileExpirationTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setDownloadExpiryMillisecond(long downloadExpiryMillisecond) {
        this.downloadExpiryMillisecond = downloadExpiryMillisecond;
    }

    public void setCopyrightTime(long copyrightTime) {
        this.copyrightTime = copyrightTime;
    }

    public void setWatchExpiryMillisecond(long watchExpiryMillisecond) {
        this.watchExpiryMillisecond = watchExpiryMillisecond;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLicenseLink(String licenseLink) {
        this.licenseLink = licenseLink;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Sets the status with no transition check and saves immediately; changeState is the checked
     * path that also updates deadlines and analytics.
     */
    public void setStatus(int status) {
        this.status = status;
        DownloadDbUtils.updateTask(this);
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MetadataBean getMetadataBean() {
        return metadataBean;
    }

    public void setMetadataBean(MetadataBean metadataBean) {
        this.metadataBean = metadataBean;
    }

    /**
     * Moves to loginedState only if the current status is one of the given status values, and
     * otherwise returns false with nothing changed. On success it merges the percentage, runs the
     * state side effects and then saves. For example, from PAUSE_STATE with allowed values
     * PAUSE_STATE and WAITING_STATE, a target of DOWNLOADING_STATE returns true and sets the
     * downloading deadline.
     */
    public boolean changeState(float percentage, int loginedState, int... status) {
        if (isStatusIn(loginedState, status)) {
            // The previous status is kept because removal logging depends on whether the task had
            // already completed.
            int lastStatus = this.status;
            this.status = loginedState;

            // A zero percentage resets progress; any other value cannot lower it, e.g. stored 40
            // with new 30 stays 40, and with new 55 it becomes 55.
            this.downloadPercentage = percentage == 0 ? 0 : Math.max(percentage, this.downloadPercentage);

            // Side effects run before saving so the new deadlines and completion time are written
            // in the same update.
            updateDownloadStatus(loginedState, lastStatus);

            DownloadDbUtils.updateTask(this);

            return true;
        }

        return false;
    }

    /**
     * Compares the stored status, not currentStatus, against the list; currentStatus is the target
     * and matters only for errors that forbid a restart. An empty list yields false.
     */
    private boolean isStatusIn(int currentStatus, int... status) {
        for (int s : status) {
            if (this.status == s) {
                if (this.status == ERROR_STATE) {
                    // 如果是错误状态，有些错误是不允许再次下载
                    if (errorNotAllowRestart) {
                        // Such an error may only move to a state above COMPLETE_STATE, that is
                        // EXPIRED_STATE or REMOVE_STATE; e.g. a target of DOWNLOADING_STATE (2) is
                        // refused and REMOVE_STATE (6) is allowed.
                        return currentStatus > COMPLETE_STATE;
                    }
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Error and pause set the paused deadline, downloading sets the downloading deadline, removal
     * logs analytics only when the task was below COMPLETE_STATE, and completion logs, records the
     * completion time and recomputes the file expiry. IDLE, WAITING and EXPIRED have no side
     * effect.
     */
    private void updateDownloadStatus(int currentStatus, int lastStatus) {
        if (currentStatus == ERROR_STATE) {
            startPausedTimeout();
        } else if (currentStatus == REMOVE_STATE) {
            // 如果任务完成了则不算移除
            if (lastStatus < COMPLETE_STATE) Appsflyer.logDownloadStatus(MyApplication.getAppContext(), this);
        } else if (currentStatus == DOWNLOADING_STATE) {
            startDownloadingTimeout();
        } else if (currentStatus == PAUSE_STATE) {
            startPausedTimeout();
        } else if (currentStatus == COMPLETE_STATE) {
            Appsflyer.logDownloadCompleted(MyApplication.getAppContext(), this);
            new DownloadProgressEventAction(this).sendEvents();
            downloadCompleteTime = System.currentTimeMillis();
            // The expiry is still counted from downloadTime, not downloadCompleteTime, so time
            // spent downloading counts against the window.
            setFileExpirationTime(downloadTime + getDownloadExpiryMillisecond());
        }
    }

    /**
     * Clears the downloading deadline and, when timeoutPaused is nonzero, sets the paused deadline
     * to now plus that many seconds; e.g. 600 gives now + 600,000 ms. With a zero timeout the
     * earlier pausedExpirationTime is left as it was.
     */
    private void startPausedTimeout() {
        downloadingExpirationTime = 0;
        if (timeoutPaused != 0) {
            pausedExpirationTime = System.currentTimeMillis() + timeoutPaused * 1000;
            LogUtils.debugWithTag("downloadTimeout", "set pausedExpirationTime: " + pausedExpirationTime + "   timeoutPaused: " + timeoutPaused);
        }
    }

    /**
     * Mirror of startPausedTimeout: clears the paused deadline and sets downloadingExpirationTime
     * from timeoutDownloading seconds when that is nonzero.
     */
    private void startDownloadingTimeout() {
        pausedExpirationTime = 0;
        if (timeoutDownloading != 0)  {
            downloadingExpirationTime = System.currentTimeMillis() + timeoutDownloading * 1000;
            LogUtils.debugWithTag("downloadTimeout", "set pausedExpirationTime: " + downloadingExpirationTime + "   timeoutDownloading: " + timeoutDownloading);
        }
    }

    public boolean getHadDownLicense() {
        return this.hadDownLicense;
    }

    /**
     * Saves immediately, like setStatus.
     */
    public void setHadDownLicense(boolean hadDownLicense) {
        this.hadDownLicense = hadDownLicense;
        DownloadDbUtils.updateTask(this);
    }

    public String getRating() {
        return this.rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public boolean getCanDelete() {
        return this.canDelete;
    }

    /**
     * Saves immediately, like setStatus.
     */
    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
        DownloadDbUtils.updateTask(this);
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getGenre() {
        return this.genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public long getLastContinueWatchTime() {
        return this.lastContinueWatchTime;
    }

    public void setLastContinueWatchTime(long lastContinueWatchTime) {
        this.lastContinueWatchTime = lastContinueWatchTime;
    }

    public float getDownloadPercentage() {
        return this.downloadPercentage;
    }

    public void setDownloadPercentage(float downloadPercentage) {
        this.downloadPercentage = downloadPercentage;
    }

    public boolean getCanStartAuto() {
        return this.canStartAuto;
    }

    /**
     * Saves immediately, like setStatus.
     */
    public void setCanStartAuto(boolean canStartAuto) {
        this.canStartAuto = canStartAuto;
        DownloadDbUtils.updateTask(this);
    }

    public void setComplete50percent(boolean complete50percent) {
        this.complete50percent = complete50percent;
    }

    public void setComplete75percent(boolean complete75percent) {
        this.complete75percent = complete75percent;
    }

    public void setComplete25percent(boolean complete25percent) {
        this.complete25percent = complete25percent;
    }

    public boolean getHadDownThumbnailImage() {
        return this.hadDownThumbnailImage;
    }

    public void setHadDownThumbnailImage(boolean hadDownThumbnailImage) {
        this.hadDownThumbnailImage = hadDownThumbnailImage;
    }

    public boolean getComplete50percent() {
        return this.complete50percent;
    }

    public boolean getComplete75percent() {
        return this.complete75percent;
    }

    public boolean getComplete25percent() {
        return this.complete25percent;
    }

    public boolean getHadDownSeriesImage() {
        return this.hadDownSeriesImage;
    }

    public void setHadDownSeriesImage(boolean hadDownSeriesImage) {
        this.hadDownSeriesImage = hadDownSeriesImage;
    }

    public boolean getNeedSendContinueWatch() {
        return this.needSendContinueWatch;
    }

    public void setNeedSendContinueWatch(boolean needSendContinueWatch) {
        this.needSendContinueWatch = needSendContinueWatch;
        // Stamps the current UTC day on every call, whether the flag is being set or cleared.
        sendContinueWatchTimeUtc = ReportTimeUtil.getCurrentDayByUTC();
    }

    /**
     * Reads the cached profile from shared preferences, treating a failed read as no profile,
     * launches the download player for this task and then sends a play event labelled Downloads.
     * shouldPlay is true when the geography request succeeded or the device was offline, and false
     * when that request failed.
     */
    final void openPlayer(Context context, BaseFragment fragment, boolean shouldPlay) {
        ProfileResp profileBean;
        try {
            profileBean = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
        } catch (Exception e) {
            e.printStackTrace();
            profileBean = null;
        }
        if (contentType.contains("episode") && NetworkUtils.isConnected(context) && shouldPlay
                && profileBean != null && profileBean.getCountryLong() != null
                && profileBean.getCountryLong().equalsIgnoreCase(GeogModel.getInstance().getTerritory())) {
            PlayerActivity.launchDownloadPlayer(fragment, this);
        } else {
            PlayerActivity.launchDownloadPlayer(fragment, this);
        }
        new PlayEventAction(this, "Downloads").sendEvents();

    }

    /**
     * Prefers the name from the current-language title info, falls back to the default title info
     * when that name is empty or missing, and returns an empty string rather than null.
     */
    public String getEpisodeTitle() {
        TitleInformationsBean titleInfo = getTitleInformation();
        TitleInformationsBean defaultTitleInfo = getDefaultTitleInfo();
        String title = titleInfo == null ? "" : getTitleInformation().getName();
        title = TextUtils.isEmpty(title) ? defaultTitleInfo == null ? "" : defaultTitleInfo.getName() : title;

        return title == null ? "" : title;
    }

    /**
     * Builds the series title plus a season marker, e.g. series title "Show" and seriesNumber 2
     * give "Show S2"; without title info it returns an empty string. getSeriesNameSeason parses
     * this form back apart.
     */
    public String getSeriesTitle() {
        TitleInformationsBean titleInfo = getTitleInformation();
        return titleInfo == null ? "" : titleInfo.getSeriesTitle() + " S" + seriesNumber;
    }

    /**
     * Same fallback as getEpisodeTitle, applied to the description.
     */
    public String getEpisodeDesc() {
        TitleInformationsBean titleInfo = getTitleInformation();
        TitleInformationsBean defaultTitleInfo = getDefaultTitleInfo();
        String title = titleInfo == null ? "" : getTitleInformation().getDescription();
        title = TextUtils.isEmpty(title) ? defaultTitleInfo == null ? "" : defaultTitleInfo.getDescription() : title;

        return title == null ? "" : title;
    }

    public TitleInformationsBean getDefaultTitleInfo() {
        return getMetadataBean() == null ? null : getMetadataBean().getDefaultTitleInfo();
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    /**
     * Opens the content detail page only when a profile is cached, the device is online, content
     * is allowed in the current territory and the profile's country matches that territory; in
     * every other case it returns silently.
     */
    public void startDetail(SupportFragment supportFragment) {
        ProfileResp profileBean = null;
        try {
            profileBean = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (profileBean == null) {
            return;
        }
        if (NetworkUtils.isConnected(supportFragment.getContext())) {
            if (GeogModel.getInstance().isContentAllowed(GeogModel.getInstance().getTerritory())) {
                if (profileBean.getCountryLong() != null
                        && profileBean.getCountryLong().equalsIgnoreCase(GeogModel.getInstance().getTerritory())) {
                    // Only the type, id and analytics bean are copied into the ContentBean used
                    // for navigation.
                    ContentBean content = new ContentBean();
                    content.setContentType(contentType);
                    content.setContentId(contentId);
                    content.setIndexAnalyticsBean(getIndexAnalyticsBean());
                    content.jumpToSonFragment(supportFragment, "Downloads");
                }
            }
        }
    }

    /**
     * Name from the default title info, used by getSeriesNameSeason when no localized series title
     * exists; empty string when the metadata or default info is missing.
     */
    public String getEnglishTitle() {
        TitleInformationsBean defaultTitleInfo = getDefaultTitleInfo();
        return defaultTitleInfo == null ? "" : defaultTitleInfo.getName();
    }

    public String getSpAccountID() {
        return this.spAccountID;
    }

    public void setSpAccountID(String spAccountID) {
        this.spAccountID = spAccountID;
    }

    /**
     * Resets the task so it can be downloaded again: clears the id, returns to IDLE_STATE,
     * restarts downloadTime and recomputes fileExpirationTime from it. License and image flags,
     * file name and path, and timeouts are kept, and nothing is saved here, so the caller must
     * save the task if it should persist.
     */
    public void renew() {
        id = null;
        status = IDLE_STATE;
        downloadTime = System.currentTimeMillis();
        canDelete = false;
        downloadPercentage = 0;
        canStartAuto = true;
        errorNotAllowRestart = false;
        needSendContinueWatch = false;
        complete75percent = false;
        complete50percent = false;
        complete25percent = false;
        setFileExpirationTime(downloadTime + getDownloadExpiryMillisecond());
    }

    public long getWatchExpirationTime() {
        return this.watchExpirationTime;
    }

    public void setWatchExpirationTime(long watchExpirationTime) {
        this.watchExpirationTime = watchExpirationTime;
    }

    public String getSeriesThumbnail() {
        return this.seriesThumbnail;
    }

    public void setSeriesThumbnail(String seriesThumbnail) {
        this.seriesThumbnail = seriesThumbnail;
    }

    public String getSeriesContentId() {
        return this.seriesContentId;
    }

    public void setSeriesContentId(String seriesContentId) {
        this.seriesContentId = seriesContentId;
    }

    public int getSeriesNumber() {
        return this.seriesNumber;
    }

    public void setSeriesNumber(int seriesNumber) {
        this.seriesNumber = seriesNumber;
    }

    public int getEpisodeCount() {
        return this.episodeCount;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public long getDownloadCompleteTime() {
        return this.downloadCompleteTime;
    }

    public void setDownloadCompleteTime(long downloadCompleteTime) {
        this.downloadCompleteTime = downloadCompleteTime;
    }

    /**
     * Formats "<series> | S<n>" for episode and series types and returns null for any other type.
     * contentType must not be null, as switching on a null String throws NullPointerException.
     */
    public String getSeriesNameSeason() {
        switch (getContentType()) {
            case "episode":
            case "tvepisode":
            case "series":
            case "tvseries":
                if (!TextUtils.isEmpty(getSeriesTitle())) {
                    String seriesTitle = getSeriesTitle();

                    // 定义正则表达式，将原字符串拆分成第一部分和第二部分
                    String regex = "^(.+?)\\s+(S\\d+)$";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(seriesTitle);

                    // With a series title such as "Show Name S2", group 1 is "Show Name" and group
                    // 2 is "S2", giving "Show Name | S2".
                    if (matcher.find()) {
                        String firstPart = matcher.group(1);
                        String secondPart = matcher.group(2);
                        if (!TextUtils.isEmpty(firstPart) && !TextUtils.isEmpty(secondPart)) {
                            return firstPart + " | " + secondPart;
                        }
                    }

                    // Reached when the title does not end in S and digits, e.g. a negative
                    // seriesNumber giving "Show S-1"; then seasonNumber is used, or S1 if it is
                    // not positive.
                    if (getSeasonNumber() > 0) {
                        return seriesTitle + " | S" + getSeasonNumber();
                    }

                    return seriesTitle + " | S1";
                } else {
                    // Without a localized series title the English title is parsed instead, and
                    // text after the season marker is ignored: "Show S3 Ep 4" gives "Show | S3",
                    // while a title with no marker yields null.
                    String originalTitle = getEnglishTitle();
                    String regex = "^(.+?)\\s+(S\\d+).*";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(originalTitle);
                    if (matcher.find()) {
                        String firstPart = matcher.group(1);
                        String secondPart = matcher.group(2);
                        if (!TextUtils.isEmpty(firstPart) && !TextUtils.isEmpty(secondPart)) {
                            return firstPart + " | " + secondPart;
                        }
                    }
                    return null;
                }
        }
        return null;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSeriesName() {
        return this.seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getYear() {
        return this.year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Returns the text "True" or "False" rather than a boolean; a null contentType gives "False".
     */
    public String isTrailer(){
        return "promo".equalsIgnoreCase(getContentType())?"True":"False";
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public float getScore() {
        return this.score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /**
     * Remaining time in whole seconds, truncated and cast to int before localizing; e.g. a time
     * 90,500 ms ahead gives 90, and a past time gives a negative count.
     */
    private String formatTimeLeft(long time, Context context) {
        int duration = (int) ((time - System.currentTimeMillis()) / 1000);
        return TimeUtil.formatDurationLocalized(duration, context);
    }

    public long getTimeoutDownloading() {
        return this.timeoutDownloading;
    }

    public void setTimeoutDownloading(long timeoutDownloading) {
        this.timeoutDownloading = timeoutDownloading;
    }

    public long getTimeoutPaused() {
        return this.timeoutPaused;
    }

    public void setTimeoutPaused(long timeoutPaused) {
        this.timeoutPaused = timeoutPaused;
    }

    public long getDownloadingExpirationTime() {
        return this.downloadingExpirationTime;
    }

    public void setDownloadingExpirationTime(long downloadingExpirationTime) {
        this.downloadingExpirationTime = downloadingExpirationTime;
    }

    public long getPausedExpirationTime() {
        return this.pausedExpirationTime;
    }

    public void setPausedExpirationTime(long pausedExpirationTime) {
        this.pausedExpirationTime = pausedExpirationTime;
    }

    public boolean getErrorNotAllowRestart() {
        return this.errorNotAllowRestart;
    }

    public void setErrorNotAllowRestart(boolean errorNotAllowRestart) {
        this.errorNotAllowRestart = errorNotAllowRestart;
    }

    /**
     * Each milestone fires once: the flag is checked, set and saved before the progress event is
     * sent, so repeat calls do nothing. The 50 percent milestone also logs download status through
     * Appsflyer.
     */
    public void reach25Percent() {
        if (complete25percent) return;
        complete25percent = true;
        DownloadDbUtils.updateTask(this);
        new DownloadProgressEventAction(this).sendEvents();
    }

    public void reach50Percent() {
        if (complete50percent) return;
        complete50percent = true;
        Appsflyer.logDownloadStatus(MyApplication.getAppContext(), this);
        DownloadDbUtils.updateTask(this);
        new DownloadProgressEventAction(this).sendEvents();
    }

    public void reach75Percent() {
        if (complete75percent) return;
        complete75percent = true;
        DownloadDbUtils.updateTask(this);
        new DownloadProgressEventAction(this).sendEvents();
    }

    public String getSendContinueWatchTimeUtc() {
        return this.sendContinueWatchTimeUtc;
    }

    public void setSendContinueWatchTimeUtc(String sendContinueWatchTimeUtc) {
        this.sendContinueWatchTimeUtc = sendContinueWatchTimeUtc;
    }

    /**
     * Picks the title info for the current ISO 3 language, falling back to the first entry when
     * none matches. When metadata exists, its list must be non-empty and each entry's language
     * non-null, or get(0) or equals throws.
     */
    public TitleInformationsBean getTitleInformation() {
        String lang = LanguageHelper.getIso3Language(true);
        TitleInformationsBean titleInfo = null;
        MetadataBean metadata = getMetadataBean();
        if (metadata != null) {
            List<TitleInformationsBean> titleInformations = metadata.getTitleInformations();
            titleInfo = titleInformations.get(0);
            // the last entry in the current language wins
            for (TitleInformationsBean it : titleInformations) {
                if (it.getLang().equals(lang)) {
                    titleInfo = it;
                }
            }
        }
        return titleInfo;
    }

    /**
     * Decides how playback begins from watchExpirationTime. Before the first play it shows a tips
     * dialog with the full watch window. Afterwards, online playback starts at once through
     * listener.onPlayNow, and offline a reminder with the time left is shown.
     */
    public void checkDownloadPlayTips(BaseFragment fragment,Context context, FragmentManager fragmentManager, DownloadPlayTipsDialog.PlayTipsListener listener) {
        if (getWatchExpirationTime() == 0) {
            // 还未开始播放
            // 仅有 DAY ,需要取实时时间
            long expireTime = System.currentTimeMillis() + getWatchExpiryMillisecond();
            String time = formatTimeLeft(expireTime, context);
            String content;
            // Language codes 1 and 5 put the content text before the time text; every other code
            // puts the time first.
            if (LanguageHelper.getLanguageCode() == 1 || LanguageHelper.getLanguageCode() == 5) {
                content = context.getString(R.string.important_tips_content, getEpisodeTitle()) + context.getString(R.string.important_tips_time, time);
            } else {
                content = context.getString(R.string.important_tips_time, time) + context.getString(R.string.important_tips_content, getEpisodeTitle());
            }
            Activity topActivity = MyApplication.getTopActivity();
            // isInPictureInPictureMode exists only from API 24 (N); while the top activity is in
            // picture-in-picture, the fragment's back action runs instead of the dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && topActivity != null && topActivity.isInPictureInPictureMode()) {
                fragment.onClickBackButton();
            } else {
                // The boolean passed is true for the first-play dialog and false for the later
                // reminder.
                DownloadPlayTipsDialog.newInstance(this, getUrl(), true, content, listener).show(fragmentManager, "DownloadPlayTipsDialog");
            }
        } else {
            long watchExpirationTime = getWatchExpirationTime();
            String time = formatTimeLeft(watchExpirationTime, context);
            // playback already started: with a network connection play directly without tips
            if (NetworkUtils.isConnected(context)) {
                listener.onPlayNow();
                return;
            }
            String content = context.getString(R.string.just_a_reminder_tips, time, getEpisodeTitle());

            Activity topActivity = MyApplication.getTopActivity();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && topActivity != null && topActivity.isInPictureInPictureMode()) {
                fragment.onClickBackButton();
            } else {
                DownloadPlayTipsDialog.newInstance(this, getUrl(), false, content, listener).show(fragmentManager, "DownloadPlayTipsDialog");
            }
        }
    }

    /**
     * Passes the fragment's context and child fragment manager, with a PlayTipsHandler that
     * carries this task and fragment into the player path.
     */
    public void startPlaying(BaseFragment fragment) {
        checkDownloadPlayTips(fragment, fragment.getContext(), fragment.getChildFragmentManager(), new PlayTipsHandler(this, fragment));
    }

    /**
     * Restores every field exactly as given with no derived values, so unlike the creating
     * constructor it neither stamps downloadTime nor recomputes fileExpirationTime.
     */
    public DownloadTaskBean(Long id, MetadataBean metadataBean, String thumbnail, String seriesThumbnail,
            int seriesNumber, int episodeNumber, int episodeCount, String url, String licenseLink, String contentId,
            String contentType, String seriesContentId, String fileName, String filePath, int status,
            long downloadExpiryMillisecond, long watchExpiryMillisecond, long fileExpirationTime,
            long watchExpirationTime, long downloadTime, long downloadCompleteTime, long copyrightTime,
            String spAccountID, String rating, String advisoryImage, long lastContinueWatchTime, long duration,
            boolean canDelete, String genre, float downloadPercentage, boolean complete50percent,
            boolean complete25percent, boolean complete75percent, boolean canStartAuto, boolean hadDownLicense,
            boolean hadDownAdvisoryImage, boolean hadDownThumbnailImage, boolean hadDownSeriesImage,
            boolean needSendContinueWatch, boolean errorNotAllowRestart, String sendContinueWatchTimeUtc, String year,
            String lang, float score, long timeoutDownloading, long timeoutPaused, long downloadingExpirationTime,
            long pausedExpirationTime, String seriesName, int seasonNumber, Credit opencredit, Credit endcredit,
            IndexAnalyticsBean indexAnalyticsBean) {
        this.id = id;
        this.metadataBean = metadataBean;
        this.thumbnail = thumbnail;
        this.seriesThumbnail = seriesThumbnail;
        this.seriesNumber = seriesNumber;
        this.episodeNumber = episodeNumber;
        this.episodeCount = episodeCount;
        this.url = url;
        this.licenseLink = licenseLink;
        this.contentId = contentId;
        this.contentType = contentType;
        this.seriesContentId = seriesContentId;
        this.fileName = fileName;
        this.filePath = filePath;
        this.status = status;
        this.downloadExpiryMillisecond = downloadExpiryMillisecond;
        this.watchExpiryMillisecond = watchExpiryMillisecond;
        this.fileExpirationTime = fileExpirationTime;
        this.watchExpirationTime = watchExpirationTime;
        this.downloadTime = downloadTime;
        this.downloadCompleteTime = downloadCompleteTime;
        this.copyrightTime = copyrightTime;
        this.spAccountID = spAccountID;
        this.rating = rating;
        this.advisoryImage = advisoryImage;
        this.lastContinueWatchTime = lastContinueWatchTime;
        this.duration = duration;
        this.canDelete = canDelete;
        this.genre = genre;
        this.downloadPercentage = downloadPercentage;
        this.complete50percent = complete50percent;
        this.complete25percent = complete25percent;
        this.complete75percent = complete75percent;
        this.canStartAuto = canStartAuto;
        this.hadDownLicense = hadDownLicense;
        this.hadDownAdvisoryImage = hadDownAdvisoryImage;
        this.hadDownThumbnailImage = hadDownThumbnailImage;
        this.hadDownSeriesImage = hadDownSeriesImage;
        this.needSendContinueWatch = needSendContinueWatch;
        this.errorNotAllowRestart = errorNotAllowRestart;
        this.sendContinueWatchTimeUtc = sendContinueWatchTimeUtc;
        this.year = year;
        this.lang = lang;
        this.score = score;
        this.timeoutDownloading = timeoutDownloading;
        this.timeoutPaused = timeoutPaused;
        this.downloadingExpirationTime = downloadingExpirationTime;
        this.pausedExpirationTime = pausedExpirationTime;
        this.seriesName = seriesName;
        this.seasonNumber = seasonNumber;
        this.opencredit = opencredit;
        this.endcredit = endcredit;
        this.indexAnalyticsBean = indexAnalyticsBean;
    }

    public DownloadTaskBean() {
    }

    public IndexAnalyticsBean getIndexAnalyticsBean() {
        return this.indexAnalyticsBean;
    }

    public void setIndexAnalyticsBean(IndexAnalyticsBean indexAnalyticsBean) {
        this.indexAnalyticsBean = indexAnalyticsBean;
    }

    public int getSeasonNumber() {
        return this.seasonNumber;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public Credit getOpencredit() {
        return this.opencredit;
    }

    public void setOpencredit(Credit opencredit) {
        this.opencredit = opencredit;
    }

    public Credit getEndcredit() {
        return this.endcredit;
    }

    public void setEndcredit(Credit endcredit) {
        this.endcredit = endcredit;
    }
}
