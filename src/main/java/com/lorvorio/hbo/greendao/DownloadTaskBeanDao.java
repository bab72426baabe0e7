/*
 * Maps DownloadTaskBean objects to rows of one SQLite table through greenDAO's AbstractDao, so the
 * base class can insert, update, load and delete them by a Long key. Writes go through bindValues,
 * which puts each field into a positional statement parameter. Reads go through readEntity, which
 * pulls the same fields back from cursor columns, and createTable fixes the column order that both
 * sides depend on. Four converter instances, held for the life of the DAO, turn the MetadataBean,
 * the two Credit fields and the IndexAnalyticsBean into TEXT and back. Column position is the
 * contract everything shares: for each field, the Properties ordinal, the cursor offset and the
 * bind index minus one must all point at the same column.
 */
package com.lorvorio.hbo.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorvorio.hbo.bean.MetadataBean;
import com.lorvorio.hbo.bean.response.Credit;
import com.lorvorio.hbo.bean.response.IndexAnalyticsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "DOWNLOAD_TASK_BEAN".
*/
public class DownloadTaskBeanDao extends AbstractDao<DownloadTaskBean, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which write the name out
     * literally instead of using this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "DOWNLOAD_TASK_BEAN";

    /**
     * Properties of entity DownloadTaskBean.
    */
    public static class Properties {
        /**
         * Column descriptors for building queries, such as a where condition on Status or ordering
         * by DownloadTime. The first argument is the ordinal: the column's zero-based position in
         * createTable and the cursor offset readEntity uses. The bind index in bindValues is the
         * ordinal plus one, because statement parameters count from 1. The last argument is the
         * SQL column name. Only Id has the primary-key flag (the fourth argument) set to true, and
         * it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as String although the entity holds a MetadataBean, because the column stores
         * the converter's text. A query condition on this property therefore compares against that
         * stored text, not against the object.
         */
        public final static Property MetadataBean = new Property(1, String.class, "metadataBean", false, "METADATA_BEAN");
        public final static Property Thumbnail = new Property(2, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property SeriesThumbnail = new Property(3, String.class, "seriesThumbnail", false, "SERIES_THUMBNAIL");
        /**
         * Primitive int fields such as this one map to INTEGER NOT NULL columns. The entity cannot
         * hold null for them, so bindValues always binds a value and readEntity reads them without
         * an isNull check.
         */
        public final static Property SeriesNumber = new Property(4, int.class, "seriesNumber", false, "SERIES_NUMBER");
        public final static Property EpisodeNumber = new Property(5, int.class, "episodeNumber", false, "EPISODE_NUMBER");
        public final static Property EpisodeCount = new Property(6, int.class, "episodeCount", false, "EPISODE_COUNT");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property LicenseLink = new Property(8, String.class, "licenseLink", false, "LICENSE_LINK");
        public final static Property ContentId = new Property(9, String.class, "contentId", false, "CONTENT_ID");
        public final static Property ContentType = new Property(10, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property SeriesContentId = new Property(11, String.class, "seriesContentId", false, "SERIES_CONTENT_ID");
        public final static Property FileName = new Property(12, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(13, String.class, "filePath", false, "FILE_PATH");
        /**
         * The position rule in numbers: Status has ordinal 14, so readEntity reads cursor column
         * offset + 14 and bindValues binds parameter 15. Changing this ordinal without also moving
         * the column in createTable and both bind sites would put the value in the wrong field.
         */
        public final static Property Status = new Property(14, int.class, "status", false, "STATUS");
        /**
         * The expiry and time fields from here on are plain longs in NOT NULL columns, so an unset
         * field is stored as 0 and reads back as 0, never as null. This DAO attaches no unit or
         * meaning to the numbers.
         */
        public final static Property DownloadExpiryMillisecond = new Property(15, long.class, "downloadExpiryMillisecond", false, "DOWNLOAD_EXPIRY_MILLISECOND");
        public final static Property WatchExpiryMillisecond = new Property(16, long.class, "watchExpiryMillisecond", false, "WATCH_EXPIRY_MILLISECOND");
        public final static Property FileExpirationTime = new Property(17, long.class, "fileExpirationTime", false, "FILE_EXPIRATION_TIME");
        public final static Property WatchExpirationTime = new Property(18, long.class, "watchExpirationTime", false, "WATCH_EXPIRATION_TIME");
        public final static Property DownloadTime = new Property(19, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property DownloadCompleteTime = new Property(20, long.class, "downloadCompleteTime", false, "DOWNLOAD_COMPLETE_TIME");
        public final static Property CopyrightTime = new Property(21, long.class, "copyrightTime", false, "COPYRIGHT_TIME");
        public final static Property SpAccountID = new Property(22, String.class, "spAccountID", false, "SP_ACCOUNT_ID");
        public final static Property Rating = new Property(23, String.class, "rating", false, "RATING");
        public final static Property AdvisoryImage = new Property(24, String.class, "advisoryImage", false, "ADVISORY_IMAGE");
        public final static Property LastContinueWatchTime = new Property(25, long.class, "lastContinueWatchTime", false, "LAST_CONTINUE_WATCH_TIME");
        public final static Property Duration = new Property(26, long.class, "duration", false, "DURATION");
        /**
         * Booleans have no SQL type of their own here; they are kept in INTEGER NOT NULL columns
         * holding 1 for true and 0 for false.
         */
        public final static Property CanDelete = new Property(27, boolean.class, "canDelete", false, "CAN_DELETE");
        public final static Property Genre = new Property(28, String.class, "genre", false, "GENRE");
        /**
         * Declared float, but the column is REAL and bindValues writes it with bindDouble. A float
         * widens exactly to a double, so 0.25f is stored as 0.25 and getFloat returns 0.25f.
         */
        public final static Property DownloadPercentage = new Property(29, float.class, "downloadPercentage", false, "DOWNLOAD_PERCENTAGE");
        public final static Property Complete50percent = new Property(30, boolean.class, "complete50percent", false, "COMPLETE50PERCENT");
        public final static Property Complete25percent = new Property(31, boolean.class, "complete25percent", false, "COMPLETE25PERCENT");
        public final static Property Complete75percent = new Property(32, boolean.class, "complete75percent", false, "COMPLETE75PERCENT");
        public final static Property CanStartAuto = new Property(33, boolean.class, "canStartAuto", false, "CAN_START_AUTO");
        public final static Property HadDownLicense = new Property(34, boolean.class, "hadDownLicense", false, "HAD_DOWN_LICENSE");
        public final static Property HadDownAdvisoryImage = new Property(35, boolean.class, "hadDownAdvisoryImage", false, "HAD_DOWN_ADVISORY_IMAGE");
        public final static Property HadDownThumbnailImage = new Property(36, boolean.class, "hadDownThumbnailImage", false, "HAD_DOWN_THUMBNAIL_IMAGE");
        public final static Property HadDownSeriesImage = new Property(37, boolean.class, "hadDownSeriesImage", false, "HAD_DOWN_SERIES_IMAGE");
        public final static Property NeedSendContinueWatch = new Property(38, boolean.class, "needSendContinueWatch", false, "NEED_SEND_CONTINUE_WATCH");
        public final static Property ErrorNotAllowRestart = new Property(39, boolean.class, "errorNotAllowRestart", false, "ERROR_NOT_ALLOW_RESTART");
        /**
         * Unlike the other time-related fields, which are longs, this one is TEXT and nullable.
         * The string the entity holds is stored and returned as-is.
         */
        public final static Property SendContinueWatchTimeUtc = new Property(40, String.class, "sendContinueWatchTimeUtc", false, "SEND_CONTINUE_WATCH_TIME_UTC");
        public final static Property Year = new Property(41, String.class, "year", false, "YEAR");
        public final static Property Lang = new Property(42, String.class, "lang", false, "LANG");
        public final static Property Score = new Property(43, float.class, "score", false, "SCORE");
        public final static Property TimeoutDownloading = new Property(44, long.class, "timeoutDownloading", false, "TIMEOUT_DOWNLOADING");
        public final static Property TimeoutPaused = new Property(45, long.class, "timeoutPaused", false, "TIMEOUT_PAUSED");
        public final static Property DownloadingExpirationTime = new Property(46, long.class, "downloadingExpirationTime", false, "DOWNLOADING_EXPIRATION_TIME");
        public final static Property PausedExpirationTime = new Property(47, long.class, "pausedExpirationTime", false, "PAUSED_EXPIRATION_TIME");
        public final static Property SeriesName = new Property(48, String.class, "seriesName", false, "SERIES_NAME");
        public final static Property SeasonNumber = new Property(49, int.class, "seasonNumber", false, "SEASON_NUMBER");
        public final static Property Opencredit = new Property(50, String.class, "opencredit", false, "OPENCREDIT");
        public final static Property Endcredit = new Property(51, String.class, "endcredit", false, "ENDCREDIT");
        /**
         * Last ordinal, 52, so the table has 53 columns and bindValues uses parameters 1 to 53. A
         * new property would take ordinal 53, a new column at the end of createTable, and
         * parameter 54 in both bindValues overloads.
         */
        public final static Property IndexAnalyticsBean = new Property(52, String.class, "indexAnalyticsBean", false, "INDEX_ANALYTICS_BEAN");
    }

    /**
     * One converter instance per DAO, reused for every row written and read. The text it produces
     * is what lands in METADATA_BEAN, and readEntity hands that same text back to it to rebuild
     * the object.
     */
    private final MetadataBeanConverter metadataBeanConverter = new MetadataBeanConverter();
    /**
     * Each Credit column has its own CreditConverter instance even though both serve the same
     * type. OPENCREDIT is written and read only through this one.
     */
    private final CreditConverter opencreditConverter = new CreditConverter();
    /**
     * Serves only ENDCREDIT, so the open and end credits are converted independently of each
     * other.
     */
    private final CreditConverter endcreditConverter = new CreditConverter();
    /**
     * Converts the IndexAnalyticsBean to and from INDEX_ANALYTICS_BEAN, the last column of the
     * row.
     */
    private final IndexAnalyticsBeanConverter indexAnalyticsBeanConverter = new IndexAnalyticsBeanConverter();

    /**
     * Passes both arguments straight to AbstractDao. This class needs no setup of its own beyond
     * the converter fields, which are already initialised when this body runs.
     */
    public DownloadTaskBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing. With false, an existing
        // table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order defines the offsets readEntity reads, so a column inserted in the
        // middle would shift every later ordinal, cursor offset and bind index. Primitive fields
        // get NOT NULL, while strings and converted objects stay nullable. Because _id is
        // AUTOINCREMENT, an insert that leaves it unbound gets a new key from SQLite. With IF NOT
        // EXISTS, an existing table keeps its old layout, since this statement never adds columns
        // to it.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_TASK_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"METADATA_BEAN\" TEXT," + // 1: metadataBean
                "\"THUMBNAIL\" TEXT," + // 2: thumbnail
                "\"SERIES_THUMBNAIL\" TEXT," + // 3: seriesThumbnail
                "\"SERIES_NUMBER\" INTEGER NOT NULL ," + // 4: seriesNumber
                "\"EPISODE_NUMBER\" INTEGER NOT NULL ," + // 5: episodeNumber
                "\"EPISODE_COUNT\" INTEGER NOT NULL ," + // 6: episodeCount
                "\"URL\" TEXT," + // 7: url
                "\"LICENSE_LINK\" TEXT," + // 8: licenseLink
                "\"CONTENT_ID\" TEXT," + // 9: contentId
                "\"CONTENT_TYPE\" TEXT," + // 10: contentType
                "\"SERIES_CONTENT_ID\" TEXT," + // 11: seriesContentId
                "\"FILE_NAME\" TEXT," + // 12: fileName
                "\"FILE_PATH\" TEXT," + // 13: filePath
                "\"STATUS\" INTEGER NOT NULL ," + // 14: status
                "\"DOWNLOAD_EXPIRY_MILLISECOND\" INTEGER NOT NULL ," + // 15: downloadExpiryMillisecond
                "\"WATCH_EXPIRY_MILLISECOND\" INTEGER NOT NULL ," + // 16: watchExpiryMillisecond
                "\"FILE_EXPIRATION_TIME\" INTEGER NOT NULL ," + // 17: fileExpirationTime
                "\"WATCH_EXPIRATION_TIME\" INTEGER NOT NULL ," + // 18: watchExpirationTime
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 19: downloadTime
                "\"DOWNLOAD_COMPLETE_TIME\" INTEGER NOT NULL ," + // 20: downloadCompleteTime
                "\"COPYRIGHT_TIME\" INTEGER NOT NULL ," + // 21: copyrightTime
                "\"SP_ACCOUNT_ID\" TEXT," + // 22: spAccountID
                "\"RATING\" TEXT," + // 23: rating
                "\"ADVISORY_IMAGE\" TEXT," + // 24: advisoryImage
                "\"LAST_CONTINUE_WATCH_TIME\" INTEGER NOT NULL ," + // 25: lastContinueWatchTime
                "\"DURATION\" INTEGER NOT NULL ," + // 26: duration
                "\"CAN_DELETE\" INTEGER NOT NULL ," + // 27: canDelete
                "\"GENRE\" TEXT," + // 28: genre
                "\"DOWNLOAD_PERCENTAGE\" REAL NOT NULL ," + // 29: downloadPercentage
                "\"COMPLETE50PERCENT\" INTEGER NOT NULL ," + // 30: complete50percent
                "\"COMPLETE25PERCENT\" INTEGER NOT NULL ," + // 31: complete25percent
                "\"COMPLETE75PERCENT\" INTEGER NOT NULL ," + // 32: complete75percent
                "\"CAN_START_AUTO\" INTEGER NOT NULL ," + // 33: canStartAuto
                "\"HAD_DOWN_LICENSE\" INTEGER NOT NULL ," + // 34: hadDownLicense
                "\"HAD_DOWN_ADVISORY_IMAGE\" INTEGER NOT NULL ," + // 35: hadDownAdvisoryImage
                "\"HAD_DOWN_THUMBNAIL_IMAGE\" INTEGER NOT NULL ," + // 36: hadDownThumbnailImage
                "\"HAD_DOWN_SERIES_IMAGE\" INTEGER NOT NULL ," + // 37: hadDownSeriesImage
                "\"NEED_SEND_CONTINUE_WATCH\" INTEGER NOT NULL ," + // 38: needSendContinueWatch
                "\"ERROR_NOT_ALLOW_RESTART\" INTEGER NOT NULL ," + // 39: errorNotAllowRestart
                "\"SEND_CONTINUE_WATCH_TIME_UTC\" TEXT," + // 40: sendContinueWatchTimeUtc
                "\"YEAR\" TEXT," + // 41: year
                "\"LANG\" TEXT," + // 42: lang
                "\"SCORE\" REAL NOT NULL ," + // 43: score
                "\"TIMEOUT_DOWNLOADING\" INTEGER NOT NULL ," + // 44: timeoutDownloading
                "\"TIMEOUT_PAUSED\" INTEGER NOT NULL ," + // 45: timeoutPaused
                "\"DOWNLOADING_EXPIRATION_TIME\" INTEGER NOT NULL ," + // 46: downloadingExpirationTime
                "\"PAUSED_EXPIRATION_TIME\" INTEGER NOT NULL ," + // 47: pausedExpirationTime
                "\"SERIES_NAME\" TEXT," + // 48: seriesName
                "\"SEASON_NUMBER\" INTEGER NOT NULL ," + // 49: seasonNumber
                "\"OPENCREDIT\" TEXT," + // 50: opencredit
                "\"ENDCREDIT\" TEXT," + // 51: endcredit
                "\"INDEX_ANALYTICS_BEAN\" TEXT);"); // 52: indexAnalyticsBean
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes the statement fail; with
        // true, that case is a no-op. When the table exists, every stored download row is removed
        // with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_TASK_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * This overload and the DatabaseStatement one below must bind exactly the same parameters in the
     * same order. A field added to only one of them would be written differently depending on
     * which statement type the caller uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadTaskBean entity) {
        // The same statement object can be used for many entities in turn. Clearing first means a
        // parameter skipped below for a null field goes in as NULL, instead of keeping the value
        // bound for the previous entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite assigns a fresh _id on insert. A
        // non-null id is written as the exact key for the row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The converter is called only for a non-null object, so it never receives null on the
        // write path. A null MetadataBean leaves parameter 2 as NULL.
        MetadataBean metadataBean = entity.getMetadataBean();
        if (metadataBean != null) {
            stmt.bindString(2, metadataBeanConverter.convertToDatabaseValue(metadataBean));
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(3, thumbnail);
        }
 
        String seriesThumbnail = entity.getSeriesThumbnail();
        if (seriesThumbnail != null) {
            stmt.bindString(4, seriesThumbnail);
        }
        // Ints are widened to long for bindLong. For example, seriesNumber 3 is stored as INTEGER
        // 3, and readEntity reads it back with getInt.
        stmt.bindLong(5, entity.getSeriesNumber());
        stmt.bindLong(6, entity.getEpisodeNumber());
        stmt.bindLong(7, entity.getEpisodeCount());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
 
        String licenseLink = entity.getLicenseLink();
        if (licenseLink != null) {
            stmt.bindString(9, licenseLink);
        }
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(10, contentId);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(11, contentType);
        }
 
        String seriesContentId = entity.getSeriesContentId();
        if (seriesContentId != null) {
            stmt.bindString(12, seriesContentId);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(13, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(14, filePath);
        }
        // This DAO gives status values no meaning of its own; it stores whatever int the entity
        // holds, and getInt returns it unchanged.
        stmt.bindLong(15, entity.getStatus());
        stmt.bindLong(16, entity.getDownloadExpiryMillisecond());
        stmt.bindLong(17, entity.getWatchExpiryMillisecond());
        stmt.bindLong(18, entity.getFileExpirationTime());
        stmt.bindLong(19, entity.getWatchExpirationTime());
        stmt.bindLong(20, entity.getDownloadTime());
        stmt.bindLong(21, entity.getDownloadCompleteTime());
        stmt.bindLong(22, entity.getCopyrightTime());
 
        String spAccountID = entity.getSpAccountID();
        if (spAccountID != null) {
            stmt.bindString(23, spAccountID);
        }
 
        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(24, rating);
        }
 
        String advisoryImage = entity.getAdvisoryImage();
        if (advisoryImage != null) {
            stmt.bindString(25, advisoryImage);
        }
        stmt.bindLong(26, entity.getLastContinueWatchTime());
        stmt.bindLong(27, entity.getDuration());
        // true is stored as 1 and false as 0. Reading compares with zero, so any non-zero value
        // that reaches the column comes back as true.
        stmt.bindLong(28, entity.getCanDelete() ? 1L: 0L);
 
        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(29, genre);
        }
        // The float widens exactly to a double, so reading it back with getFloat returns the same
        // value that was bound.
        stmt.bindDouble(30, entity.getDownloadPercentage());
        stmt.bindLong(31, entity.getComplete50percent() ? 1L: 0L);
        stmt.bindLong(32, entity.getComplete25percent() ? 1L: 0L);
        stmt.bindLong(33, entity.getComplete75percent() ? 1L: 0L);
        stmt.bindLong(34, entity.getCanStartAuto() ? 1L: 0L);
        stmt.bindLong(35, entity.getHadDownLicense() ? 1L: 0L);
        stmt.bindLong(36, entity.getHadDownAdvisoryImage() ? 1L: 0L);
        stmt.bindLong(37, entity.getHadDownThumbnailImage() ? 1L: 0L);
        stmt.bindLong(38, entity.getHadDownSeriesImage() ? 1L: 0L);
        stmt.bindLong(39, entity.getNeedSendContinueWatch() ? 1L: 0L);
        stmt.bindLong(40, entity.getErrorNotAllowRestart() ? 1L: 0L);
 
        String sendContinueWatchTimeUtc = entity.getSendContinueWatchTimeUtc();
        if (sendContinueWatchTimeUtc != null) {
            stmt.bindString(41, sendContinueWatchTimeUtc);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(42, year);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(43, lang);
        }
        stmt.bindDouble(44, entity.getScore());
        stmt.bindLong(45, entity.getTimeoutDownloading());
        stmt.bindLong(46, entity.getTimeoutPaused());
        stmt.bindLong(47, entity.getDownloadingExpirationTime());
        stmt.bindLong(48, entity.getPausedExpirationTime());
 
        String seriesName = entity.getSeriesName();
        if (seriesName != null) {
            stmt.bindString(49, seriesName);
        }
        stmt.bindLong(50, entity.getSeasonNumber());
 
        // The open and end credits go through separate converter instances but follow the same
        // null rule: a null Credit leaves parameter 51 or 52 as NULL.
        Credit opencredit = entity.getOpencredit();
        if (opencredit != null) {
            stmt.bindString(51, opencreditConverter.convertToDatabaseValue(opencredit));
        }
 
        Credit endcredit = entity.getEndcredit();
        if (endcredit != null) {
            stmt.bindString(52, endcreditConverter.convertToDatabaseValue(endcredit));
        }
 
        // Parameter 53 belongs to INDEX_ANALYTICS_BEAN, the column at ordinal 52, and it is the
        // highest index bound. Any later field starts at 54.
        IndexAnalyticsBean indexAnalyticsBean = entity.getIndexAnalyticsBean();
        if (indexAnalyticsBean != null) {
            stmt.bindString(53, indexAnalyticsBeanConverter.convertToDatabaseValue(indexAnalyticsBean));
        }
    }

    /**
     * This is a mirror of the SQLiteStatement overload for the DatabaseStatement type. Keep the two in
     * step field for field.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadTaskBean entity) {
        // Clearing here serves the same purpose as in the other overload: nullable fields skipped
        // below go in as NULL rather than carrying over values from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // DatabaseStatement is greenDAO's own statement type. The conversion goes through the same
        // converter field as the other overload, so both write identical text for the same
        // MetadataBean.
        MetadataBean metadataBean = entity.getMetadataBean();
        if (metadataBean != null) {
            stmt.bindString(2, metadataBeanConverter.convertToDatabaseValue(metadataBean));
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(3, thumbnail);
        }
 
        String seriesThumbnail = entity.getSeriesThumbnail();
        if (seriesThumbnail != null) {
            stmt.bindString(4, seriesThumbnail);
        }
        stmt.bindLong(5, entity.getSeriesNumber());
        stmt.bindLong(6, entity.getEpisodeNumber());
        stmt.bindLong(7, entity.getEpisodeCount());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
 
        String licenseLink = entity.getLicenseLink();
        if (licenseLink != null) {
            stmt.bindString(9, licenseLink);
        }
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(10, contentId);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(11, contentType);
        }
 
        String seriesContentId = entity.getSeriesContentId();
        if (seriesContentId != null) {
            stmt.bindString(12, seriesContentId);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(13, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(14, filePath);
        }
        stmt.bindLong(15, entity.getStatus());
        stmt.bindLong(16, entity.getDownloadExpiryMillisecond());
        stmt.bindLong(17, entity.getWatchExpiryMillisecond());
        stmt.bindLong(18, entity.getFileExpirationTime());
        stmt.bindLong(19, entity.getWatchExpirationTime());
        stmt.bindLong(20, entity.getDownloadTime());
        stmt.bindLong(21, entity.getDownloadCompleteTime());
        stmt.bindLong(22, entity.getCopyrightTime());
 
        String spAccountID = entity.getSpAccountID();
        if (spAccountID != null) {
            stmt.bindString(23, spAccountID);
        }
 
        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(24, rating);
        }
 
        String advisoryImage = entity.getAdvisoryImage();
        if (advisoryImage != null) {
            stmt.bindString(25, advisoryImage);
        }
        stmt.bindLong(26, entity.getLastContinueWatchTime());
        stmt.bindLong(27, entity.getDuration());
        stmt.bindLong(28, entity.getCanDelete() ? 1L: 0L);
 
        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(29, genre);
        }
        stmt.bindDouble(30, entity.getDownloadPercentage());
        stmt.bindLong(31, entity.getComplete50percent() ? 1L: 0L);
        stmt.bindLong(32, entity.getComplete25percent() ? 1L: 0L);
        stmt.bindLong(33, entity.getComplete75percent() ? 1L: 0L);
        stmt.bindLong(34, entity.getCanStartAuto() ? 1L: 0L);
        stmt.bindLong(35, entity.getHadDownLicense() ? 1L: 0L);
        stmt.bindLong(36, entity.getHadDownAdvisoryImage() ? 1L: 0L);
        stmt.bindLong(37, entity.getHadDownThumbnailImage() ? 1L: 0L);
        stmt.bindLong(38, entity.getHadDownSeriesImage() ? 1L: 0L);
        stmt.bindLong(39, entity.getNeedSendContinueWatch() ? 1L: 0L);
        stmt.bindLong(40, entity.getErrorNotAllowRestart() ? 1L: 0L);
 
        String sendContinueWatchTimeUtc = entity.getSendContinueWatchTimeUtc();
        if (sendContinueWatchTimeUtc != null) {
            stmt.bindString(41, sendContinueWatchTimeUtc);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(42, year);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(43, lang);
        }
        stmt.bindDouble(44, entity.getScore());
        stmt.bindLong(45, entity.getTimeoutDownloading());
        stmt.bindLong(46, entity.getTimeoutPaused());
        stmt.bindLong(47, entity.getDownloadingExpirationTime());
        stmt.bindLong(48, entity.getPausedExpirationTime());
 
        String seriesName = entity.getSeriesName();
        if (seriesName != null) {
            stmt.bindString(49, seriesName);
        }
        stmt.bindLong(50, entity.getSeasonNumber());
 
        Credit opencredit = entity.getOpencredit();
        if (opencredit != null) {
            stmt.bindString(51, opencreditConverter.convertToDatabaseValue(opencredit));
        }
 
        Credit endcredit = entity.getEndcredit();
        if (endcredit != null) {
            stmt.bindString(52, endcreditConverter.convertToDatabaseValue(endcredit));
        }
 
        IndexAnalyticsBean indexAnalyticsBean = entity.getIndexAnalyticsBean();
        if (indexAnalyticsBean != null) {
            stmt.bindString(53, indexAnalyticsBeanConverter.convertToDatabaseValue(indexAnalyticsBean));
        }
    }

    /**
     * Returns null both for a null entity and for one not yet inserted, so a caller cannot tell
     * those two cases apart from the result alone.
     */
    @Override
    public Long getKey(DownloadTaskBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Builds a new entity through the all-fields constructor, whose argument order must match the
     * column order; each argument reads column offset + ordinal. Nullable columns are checked with
     * isNull first, so converters are never called on a NULL column and such fields become Java
     * null. NOT NULL columns are read directly. For example, with offset 10 the id is read from
     * column 10 and status from column 24.
     */
    @Override 
    public DownloadTaskBean readEntity(Cursor cursor, int offset) {
        DownloadTaskBean entity = new DownloadTaskBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : metadataBeanConverter.convertToEntityProperty(cursor.getString(offset + 1)), // metadataBean
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumbnail
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // seriesThumbnail
            cursor.getInt(offset + 4), // seriesNumber
            cursor.getInt(offset + 5), // episodeNumber
            cursor.getInt(offset + 6), // episodeCount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // licenseLink
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // contentId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // contentType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // seriesContentId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fileName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // filePath
            cursor.getInt(offset + 14), // status
            cursor.getLong(offset + 15), // downloadExpiryMillisecond
            cursor.getLong(offset + 16), // watchExpiryMillisecond
            cursor.getLong(offset + 17), // fileExpirationTime
            cursor.getLong(offset + 18), // watchExpirationTime
            cursor.getLong(offset + 19), // downloadTime
            cursor.getLong(offset + 20), // downloadCompleteTime
            cursor.getLong(offset + 21), // copyrightTime
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // spAccountID
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // rating
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // advisoryImage
            cursor.getLong(offset + 25), // lastContinueWatchTime
            cursor.getLong(offset + 26), // duration
            cursor.getShort(offset + 27) != 0, // canDelete
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // genre
            cursor.getFloat(offset + 29), // downloadPercentage
            cursor.getShort(offset + 30) != 0, // complete50percent
            cursor.getShort(offset + 31) != 0, // complete25percent
            cursor.getShort(offset + 32) != 0, // complete75percent
            cursor.getShort(offset + 33) != 0, // canStartAuto
            cursor.getShort(offset + 34) != 0, // hadDownLicense
            cursor.getShort(offset + 35) != 0, // hadDownAdvisoryImage
            cursor.getShort(offset + 36) != 0, // hadDownThumbnailImage
            cursor.getShort(offset + 37) != 0, // hadDownSeriesImage
            cursor.getShort(offset + 38) != 0, // needSendContinueWatch
            cursor.getShort(offset + 39) != 0, // errorNotAllowRestart
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // sendContinueWatchTimeUtc
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // year
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // lang
            cursor.getFloat(offset + 43), // score
            cursor.getLong(offset + 44), // timeoutDownloading
            cursor.getLong(offset + 45), // timeoutPaused
            cursor.getLong(offset + 46), // downloadingExpirationTime
            cursor.getLong(offset + 47), // pausedExpirationTime
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // seriesName
            cursor.getInt(offset + 49), // seasonNumber
            cursor.isNull(offset + 50) ? null : opencreditConverter.convertToEntityProperty(cursor.getString(offset + 50)), // opencredit
            cursor.isNull(offset + 51) ? null : endcreditConverter.convertToEntityProperty(cursor.getString(offset + 51)), // endcredit
            cursor.isNull(offset + 52) ? null : indexAnalyticsBeanConverter.convertToEntityProperty(cursor.getString(offset + 52)) // indexAnalyticsBean
        );
        // Nothing is cached here; every call returns a new object built from the current cursor
        // row.
        return entity;
    }
     
    /**
     * Reads only the _id column at offset + 0, touching one column instead of all 53. A NULL value
     * yields a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * After an insert, copies the new rowid into the entity so that later updates and deletes
     * address the same row. Because _id is declared INTEGER PRIMARY KEY, SQLite makes the rowid
     * and _id the same value, so the returned key equals the stored id.
     */
    @Override
    protected final Long updateKeyAfterInsert(DownloadTaskBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returning true tells the base class that an existing instance may be refreshed in place,
     * which the three-argument readEntity does through the entity's setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Overwrites every field of an existing instance from the row, in the same order and with the
     * same null handling as the constructor path. An object refreshed here ends up with the same
     * content as one freshly read; a field added to only one of the two paths would leave stale or
     * missing data after a refresh.
     */
    @Override
    public void readEntity(Cursor cursor, DownloadTaskBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The converter runs only for a non-NULL column. A NULL column sets the field to null,
        // replacing any object the instance held before.
        entity.setMetadataBean(cursor.isNull(offset + 1) ? null : metadataBeanConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setThumbnail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSeriesThumbnail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSeriesNumber(cursor.getInt(offset + 4));
        entity.setEpisodeNumber(cursor.getInt(offset + 5));
        entity.setEpisodeCount(cursor.getInt(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLicenseLink(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContentId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContentType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSeriesContentId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFileName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFilePath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStatus(cursor.getInt(offset + 14));
        entity.setDownloadExpiryMillisecond(cursor.getLong(offset + 15));
        entity.setWatchExpiryMillisecond(cursor.getLong(offset + 16));
        entity.setFileExpirationTime(cursor.getLong(offset + 17));
        entity.setWatchExpirationTime(cursor.getLong(offset + 18));
        entity.setDownloadTime(cursor.getLong(offset + 19));
        entity.setDownloadCompleteTime(cursor.getLong(offset + 20));
        entity.setCopyrightTime(cursor.getLong(offset + 21));
        entity.setSpAccountID(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRating(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setAdvisoryImage(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLastContinueWatchTime(cursor.getLong(offset + 25));
        entity.setDuration(cursor.getLong(offset + 26));
        // getShort reads the 1 or 0 that bindValues wrote, and comparing with zero turns it back
        // into the boolean; 0 gives false.
        entity.setCanDelete(cursor.getShort(offset + 27) != 0);
        entity.setGenre(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // Read from the REAL column as a float. A value written from a float comes back unchanged,
        // while a wider double stored by other SQL would be rounded to float precision.
        entity.setDownloadPercentage(cursor.getFloat(offset + 29));
        entity.setComplete50percent(cursor.getShort(offset + 30) != 0);
        entity.setComplete25percent(cursor.getShort(offset + 31) != 0);
        entity.setComplete75percent(cursor.getShort(offset + 32) != 0);
        entity.setCanStartAuto(cursor.getShort(offset + 33) != 0);
        entity.setHadDownLicense(cursor.getShort(offset + 34) != 0);
        entity.setHadDownAdvisoryImage(cursor.getShort(offset + 35) != 0);
        entity.setHadDownThumbnailImage(cursor.getShort(offset + 36) != 0);
        entity.setHadDownSeriesImage(cursor.getShort(offset + 37) != 0);
        entity.setNeedSendContinueWatch(cursor.getShort(offset + 38) != 0);
        entity.setErrorNotAllowRestart(cursor.getShort(offset + 39) != 0);
        entity.setSendContinueWatchTimeUtc(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setYear(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setLang(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setScore(cursor.getFloat(offset + 43));
        entity.setTimeoutDownloading(cursor.getLong(offset + 44));
        entity.setTimeoutPaused(cursor.getLong(offset + 45));
        entity.setDownloadingExpirationTime(cursor.getLong(offset + 46));
        entity.setPausedExpirationTime(cursor.getLong(offset + 47));
        entity.setSeriesName(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setSeasonNumber(cursor.getInt(offset + 49));
        // As on the write side, each Credit column has its own converter instance, so the open
        // credit read here does not depend on the end credit set next.
        entity.setOpencredit(cursor.isNull(offset + 50) ? null : opencreditConverter.convertToEntityProperty(cursor.getString(offset + 50)));
        entity.setEndcredit(cursor.isNull(offset + 51) ? null : endcreditConverter.convertToEntityProperty(cursor.getString(offset + 51)));
        entity.setIndexAnalyticsBean(cursor.isNull(offset + 52) ? null : indexAnalyticsBeanConverter.convertToEntityProperty(cursor.getString(offset + 52)));
    }

    /**
     * Unlike getKey, this has no null guard, so the entity must be non-null. A non-null id means
     * the entity already has a database key, whether updateKeyAfterInsert assigned it or it was
     * set before.
     */
    @Override
    public boolean hasKey(DownloadTaskBean entity) {
        return entity.getId() != null;
    }
    
}
