/*
 * Holds one record of 23 values: a nullable Long id, string fields such as title, url, file name
 * and path, and int, long and boolean values such as status, several times, duration, position and
 * a delete flag. It does no work of its own, since each method only reads or writes one field.
 * DownloadPlayBeanDao builds it from a cursor through the full constructor or the setters, and
 * writes it back through the getters. For that reason the constructor's argument order follows the
 * table's column order. It implements Serializable, so a whole instance can be written to and read
 * from a byte stream.
 */
package com.lorvorio.hbo.greendao;

import java.io.Serializable;

public class DownloadPlayBean implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Stays null until the row is inserted. The DAO's updateKeyAfterInsert then stores the
     * generated row id here, and hasKey reports a key only once it is non-null.
     */
    private Long id;
    private String title;
    private String thumbnail;
    /**
     * The String fields may be null. The DAO leaves a null one unbound so it is stored as NULL,
     * and it reads back as null.
     */
    private String url;
    private String licneseLink;
    private String contentId;
    private String contentType;
    private String seriesContentId;
    private String fileName;
    private String filePath;
    /**
     * Kept as an int in a NOT NULL column, so it always has a value. A bean from the no-arg
     * constructor holds 0.
     */
    private int status;
    private long downloadExpiryMillisecond;//下载的过期时间
    private long watchExpiryMillisecond;//观看过期时间
    /**
     * None of the time fields is compared against another or against the clock anywhere in this
     * class. They are stored and returned exactly as set.
     */
    private long fileExpirationTime;
    private long watchExpirationTime;//Video的过期时间
    private long downloadTime;//下载的时间
    private long copyrightTime;
    private String spAccountID;
    private String rating;
    private String advisoryImage;
    private long duration;
    /**
     * Persisted as INTEGER 1 for true and 0 for false.
     */
    private boolean canDelete;//标记该影片是否能删除
    private long position;//记录播放的位置
    /**
     * Argument order matches column indexes 0 to 22 used by DownloadPlayBeanDao.readEntity.
     * Swapping two arguments of the same type, such as two Strings, still compiles but puts the
     * values in the wrong fields.
     */
    public DownloadPlayBean(Long id, String title, String thumbnail, String url,
            String licneseLink, String contentId, String contentType,
            String seriesContentId, String fileName, String filePath, int status,
            long downloadExpiryMillisecond, long watchExpiryMillisecond,
            long fileExpirationTime, long watchExpirationTime, long downloadTime,
            long copyrightTime, String spAccountID, String rating,
            String advisoryImage, long duration, boolean canDelete, long position) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.url = url;
        this.licneseLink = licneseLink;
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
        this.copyrightTime = copyrightTime;
        this.spAccountID = spAccountID;
        this.rating = rating;
        this.advisoryImage = advisoryImage;
        this.duration = duration;
        this.canDelete = canDelete;
        this.position = position;
    }
    /**
     * Leaves every reference null, every number 0 and canDelete false. A bean built this way
     * therefore has no key, and inserting it creates a new row with a generated id.
     */
    public DownloadPlayBean() {
    }
    public String getAdvisoryImage() {
        return this.advisoryImage;
    }
    /**
     * Uses the get prefix rather than is. The DAO's bindValues calls it under this name.
     */
    public boolean getCanDelete() {
        return this.canDelete;
    }
    public String getContentId() {
        return this.contentId;
    }
    public String getContentType() {
        return this.contentType;
    }
    public long getCopyrightTime() {
        return this.copyrightTime;
    }
    public long getDownloadExpiryMillisecond() {
        return this.downloadExpiryMillisecond;
    }
    public long getDownloadTime() {
        return this.downloadTime;
    }
    public long getDuration() {
        return this.duration;
    }
    public long getFileExpirationTime() {
        return this.fileExpirationTime;
    }
    public String getFileName() {
        return this.fileName;
    }
    public String getFilePath() {
        return this.filePath;
    }
    /**
     * Returns null for a bean that has not been inserted and had no id set.
     */
    public Long getId() {
        return this.id;
    }
    public String getLicneseLink() {
        return this.licneseLink;
    }
    public long getPosition() {
        return this.position;
    }
    public String getRating() {
        return this.rating;
    }
    public String getSeriesContentId() {
        return this.seriesContentId;
    }
    public String getSpAccountID() {
        return this.spAccountID;
    }
    public int getStatus() {
        return this.status;
    }
    public String getThumbnail() {
        return this.thumbnail;
    }
    public String getTitle() {
        return this.title;
    }
    public String getUrl() {
        return this.url;
    }
    public long getWatchExpirationTime() {
        return this.watchExpirationTime;
    }
    public long getWatchExpiryMillisecond() {
        return this.watchExpiryMillisecond;
    }
    public void setAdvisoryImage(String advisoryImage) {
        this.advisoryImage = advisoryImage;
    }
    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
    public void setCopyrightTime(long copyrightTime) {
        this.copyrightTime = copyrightTime;
    }
    public void setDownloadExpiryMillisecond(long downloadExpiryMillisecond) {
        this.downloadExpiryMillisecond = downloadExpiryMillisecond;
    }
    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }
    public void setDuration(long duration) {
        this.duration = duration;
    }
    public void setFileExpirationTime(long fileExpirationTime) {
        this.fileExpirationTime = fileExpirationTime;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    /**
     * Setting a non-null id before an insert makes bindValues bind it instead of leaving _id NULL.
     * The row then takes that id rather than a generated one.
     */
    public void setId(Long id) {
        this.id = id;
    }
    public void setLicneseLink(String licneseLink) {
        this.licneseLink = licneseLink;
    }
    /**
     * No range check is made, so any long is stored unchanged.
     */
    public void setPosition(long position) {
        this.position = position;
    }
    public void setRating(String rating) {
        this.rating = rating;
    }
    public void setSeriesContentId(String seriesContentId) {
        this.seriesContentId = seriesContentId;
    }
    public void setSpAccountID(String spAccountID) {
        this.spAccountID = spAccountID;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setWatchExpirationTime(long watchExpirationTime) {
        this.watchExpirationTime = watchExpirationTime;
    }
    public void setWatchExpiryMillisecond(long watchExpiryMillisecond) {
        this.watchExpiryMillisecond = watchExpiryMillisecond;
    }
}
