/*
 * Maps DownloadPlayBean objects to rows of the SQLite table DOWNLOAD_PLAY_BEAN through greenDAO's
 * AbstractDao, keyed by the Long id in the auto-increment _id column. createTable and dropTable
 * manage the schema, and Properties names each of the 23 columns with its ordinal. The two
 * bindValues overloads copy an entity into statement slots 1 to 23, while the readEntity methods
 * copy a cursor row, starting at a given offset, into a new or existing entity. Column order must
 * agree in createTable, the Property ordinals, the bind indexes minus one and the cursor offsets,
 * so a new field has to go at the same position in all four. After an insert, updateKeyAfterInsert
 * writes the generated row id back into the entity.
 */
package com.lorvorio.hbo.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "DOWNLOAD_PLAY_BEAN".
 */
public class DownloadPlayBeanDao extends org.greenrobot.greendao.AbstractDao<DownloadPlayBean, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DOWNLOAD_PLAY_BEAN";

    /**
     * Properties of entity DownloadPlayBean.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal. That ordinal equals the cursor offset
         * added in readEntity and is one less than the slot used in bindValues, so Title is
         * ordinal 1, offset + 1 and slot 2. Only Id is flagged as primary key, and it is mapped to
         * the column _id.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property Title = new org.greenrobot.greendao.Property(1, String.class, "title", false, "TITLE");
        public final static org.greenrobot.greendao.Property Thumbnail = new org.greenrobot.greendao.Property(2, String.class, "thumbnail", false, "THUMBNAIL");
        public final static org.greenrobot.greendao.Property Url = new org.greenrobot.greendao.Property(3, String.class, "url", false, "URL");
        public final static org.greenrobot.greendao.Property LicneseLink = new org.greenrobot.greendao.Property(4, String.class, "licneseLink", false, "LICNESE_LINK");
        public final static org.greenrobot.greendao.Property ContentId = new org.greenrobot.greendao.Property(5, String.class, "contentId", false, "CONTENT_ID");
        public final static org.greenrobot.greendao.Property ContentType = new org.greenrobot.greendao.Property(6, String.class, "contentType", false, "CONTENT_TYPE");
        public final static org.greenrobot.greendao.Property SeriesContentId = new org.greenrobot.greendao.Property(7, String.class, "seriesContentId", false, "SERIES_CONTENT_ID");
        public final static org.greenrobot.greendao.Property FileName = new org.greenrobot.greendao.Property(8, String.class, "fileName", false, "FILE_NAME");
        public final static org.greenrobot.greendao.Property FilePath = new org.greenrobot.greendao.Property(9, String.class, "filePath", false, "FILE_PATH");
        /**
         * Ordinals 10 to 16 and 20 to 22 are primitives. createTable declares them NOT NULL, and
         * bindValues binds them without a null check.
         */
        public final static org.greenrobot.greendao.Property Status = new org.greenrobot.greendao.Property(10, int.class, "status", false, "STATUS");
        public final static org.greenrobot.greendao.Property DownloadExpiryMillisecond = new org.greenrobot.greendao.Property(11, long.class, "downloadExpiryMillisecond", false, "DOWNLOAD_EXPIRY_MILLISECOND");
        public final static org.greenrobot.greendao.Property WatchExpiryMillisecond = new org.greenrobot.greendao.Property(12, long.class, "watchExpiryMillisecond", false, "WATCH_EXPIRY_MILLISECOND");
        public final static org.greenrobot.greendao.Property FileExpirationTime = new org.greenrobot.greendao.Property(13, long.class, "fileExpirationTime", false, "FILE_EXPIRATION_TIME");
        public final static org.greenrobot.greendao.Property WatchExpirationTime = new org.greenrobot.greendao.Property(14, long.class, "watchExpirationTime", false, "WATCH_EXPIRATION_TIME");
        public final static org.greenrobot.greendao.Property DownloadTime = new org.greenrobot.greendao.Property(15, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static org.greenrobot.greendao.Property CopyrightTime = new org.greenrobot.greendao.Property(16, long.class, "copyrightTime", false, "COPYRIGHT_TIME");
        public final static org.greenrobot.greendao.Property SpAccountID = new org.greenrobot.greendao.Property(17, String.class, "spAccountID", false, "SP_ACCOUNT_ID");
        public final static org.greenrobot.greendao.Property Rating = new org.greenrobot.greendao.Property(18, String.class, "rating", false, "RATING");
        public final static org.greenrobot.greendao.Property AdvisoryImage = new org.greenrobot.greendao.Property(19, String.class, "advisoryImage", false, "ADVISORY_IMAGE");
        public final static org.greenrobot.greendao.Property Duration = new org.greenrobot.greendao.Property(20, long.class, "duration", false, "DURATION");
        /**
         * The boolean has no SQLite type of its own, so it is declared with boolean.class here but
         * stored in an INTEGER column.
         */
        public final static org.greenrobot.greendao.Property CanDelete = new org.greenrobot.greendao.Property(21, boolean.class, "canDelete", false, "CAN_DELETE");
        public final static org.greenrobot.greendao.Property Position = new org.greenrobot.greendao.Property(22, long.class, "position", false, "POSITION");
    }

    /**
     * Passes the configuration and session straight to AbstractDao, which does all statement
     * handling. This class only supplies the column mapping.
     */
    public DownloadPlayBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which SQLite
        // ignores when the table is already there. With false, creating an existing table raises
        // an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // String fields become nullable TEXT, while primitive fields become INTEGER NOT NULL.
        // AUTOINCREMENT on _id makes SQLite assign ids larger than any used before, even after
        // rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_PLAY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"THUMBNAIL\" TEXT," + // 2: thumbnail
                "\"URL\" TEXT," + // 3: url
                "\"LICNESE_LINK\" TEXT," + // 4: licneseLink
                "\"CONTENT_ID\" TEXT," + // 5: contentId
                "\"CONTENT_TYPE\" TEXT," + // 6: contentType
                "\"SERIES_CONTENT_ID\" TEXT," + // 7: seriesContentId
                "\"FILE_NAME\" TEXT," + // 8: fileName
                "\"FILE_PATH\" TEXT," + // 9: filePath
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"DOWNLOAD_EXPIRY_MILLISECOND\" INTEGER NOT NULL ," + // 11: downloadExpiryMillisecond
                "\"WATCH_EXPIRY_MILLISECOND\" INTEGER NOT NULL ," + // 12: watchExpiryMillisecond
                "\"FILE_EXPIRATION_TIME\" INTEGER NOT NULL ," + // 13: fileExpirationTime
                "\"WATCH_EXPIRATION_TIME\" INTEGER NOT NULL ," + // 14: watchExpirationTime
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 15: downloadTime
                "\"COPYRIGHT_TIME\" INTEGER NOT NULL ," + // 16: copyrightTime
                "\"SP_ACCOUNT_ID\" TEXT," + // 17: spAccountID
                "\"RATING\" TEXT," + // 18: rating
                "\"ADVISORY_IMAGE\" TEXT," + // 19: advisoryImage
                "\"DURATION\" INTEGER NOT NULL ," + // 20: duration
                "\"CAN_DELETE\" INTEGER NOT NULL ," + // 21: canDelete
                "\"POSITION\" INTEGER NOT NULL );"); // 22: position
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error. With true it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_PLAY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadPlayBean entity) {
        // Clearing first resets every slot to NULL. A null field skipped below is then written as
        // NULL, not as a value left from an earlier bind on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite generates the key for the INTEGER PRIMARY KEY
        // column on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(3, thumbnail);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String licneseLink = entity.getLicneseLink();
        if (licneseLink != null) {
            stmt.bindString(5, licneseLink);
        }

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(6, contentId);
        }

        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(7, contentType);
        }

        String seriesContentId = entity.getSeriesContentId();
        if (seriesContentId != null) {
            stmt.bindString(8, seriesContentId);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(9, fileName);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(10, filePath);
        }
        // Primitive values are always bound. The int status is widened to long for bindLong.
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getDownloadExpiryMillisecond());
        stmt.bindLong(13, entity.getWatchExpiryMillisecond());
        stmt.bindLong(14, entity.getFileExpirationTime());
        stmt.bindLong(15, entity.getWatchExpirationTime());
        stmt.bindLong(16, entity.getDownloadTime());
        stmt.bindLong(17, entity.getCopyrightTime());

        String spAccountID = entity.getSpAccountID();
        if (spAccountID != null) {
            stmt.bindString(18, spAccountID);
        }

        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(19, rating);
        }

        String advisoryImage = entity.getAdvisoryImage();
        if (advisoryImage != null) {
            stmt.bindString(20, advisoryImage);
        }
        stmt.bindLong(21, entity.getDuration());
        // Encodes true as 1 and false as 0. readEntity reverses this with getShort(...) != 0, so
        // any non-zero value stored by other means also reads as true.
        stmt.bindLong(22, entity.getCanDelete() ? 1L : 0L);
        // Slot 23 is the last one and holds property ordinal 22. Adding a column means extending
        // both overloads past this point.
        stmt.bindLong(23, entity.getPosition());
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, DownloadPlayBean entity) {
        // Same binding as the SQLiteStatement overload, but for greenDAO's own DatabaseStatement
        // wrapper. The two must be kept identical, or rows written through one path will differ
        // from the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(3, thumbnail);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String licneseLink = entity.getLicneseLink();
        if (licneseLink != null) {
            stmt.bindString(5, licneseLink);
        }

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(6, contentId);
        }

        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(7, contentType);
        }

        String seriesContentId = entity.getSeriesContentId();
        if (seriesContentId != null) {
            stmt.bindString(8, seriesContentId);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(9, fileName);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(10, filePath);
        }
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getDownloadExpiryMillisecond());
        stmt.bindLong(13, entity.getWatchExpiryMillisecond());
        stmt.bindLong(14, entity.getFileExpirationTime());
        stmt.bindLong(15, entity.getWatchExpirationTime());
        stmt.bindLong(16, entity.getDownloadTime());
        stmt.bindLong(17, entity.getCopyrightTime());

        String spAccountID = entity.getSpAccountID();
        if (spAccountID != null) {
            stmt.bindString(18, spAccountID);
        }

        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(19, rating);
        }

        String advisoryImage = entity.getAdvisoryImage();
        if (advisoryImage != null) {
            stmt.bindString(20, advisoryImage);
        }
        stmt.bindLong(21, entity.getDuration());
        stmt.bindLong(22, entity.getCanDelete() ? 1L : 0L);
        stmt.bindLong(23, entity.getPosition());
    }

    @Override
    public Long getKey(DownloadPlayBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public DownloadPlayBean readEntity(Cursor cursor, int offset) {
        // Offset lets the entity's columns start anywhere in the cursor row. For example, with
        // offset 5, id is read from column 5 and position from column 27. Nullable columns are
        // checked with isNull so they come back as null; primitive columns are read directly.
        DownloadPlayBean entity = new DownloadPlayBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumbnail
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // licneseLink
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // contentId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contentType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // seriesContentId
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fileName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // filePath
                cursor.getInt(offset + 10), // status
                cursor.getLong(offset + 11), // downloadExpiryMillisecond
                cursor.getLong(offset + 12), // watchExpiryMillisecond
                cursor.getLong(offset + 13), // fileExpirationTime
                cursor.getLong(offset + 14), // watchExpirationTime
                cursor.getLong(offset + 15), // downloadTime
                cursor.getLong(offset + 16), // copyrightTime
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // spAccountID
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // rating
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // advisoryImage
                cursor.getLong(offset + 20), // duration
                cursor.getShort(offset + 21) != 0, // canDelete
                cursor.getLong(offset + 22) // position
        );
        // Returns a new instance on every call. Two reads of the same row give distinct objects.
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the same offset readEntity uses, returning null when it is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadPlayBean entity, long rowId) {
        // Stores the SQLite row id in the entity, so hasKey becomes true and later updates or
        // deletes address that row. For example, an insert that receives row id 8 leaves getId()
        // returning 8.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, since the entity's fields can be changed through setters. Both
        // updateKeyAfterInsert and the in-place readEntity overload depend on that.
        return true;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadPlayBean entity, int offset) {
        // Overwrites every field of an existing entity, including id, with the row at the given
        // offset. It reads the same columns in the same order as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumbnail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLicneseLink(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContentId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContentType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSeriesContentId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFilePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setDownloadExpiryMillisecond(cursor.getLong(offset + 11));
        entity.setWatchExpiryMillisecond(cursor.getLong(offset + 12));
        entity.setFileExpirationTime(cursor.getLong(offset + 13));
        entity.setWatchExpirationTime(cursor.getLong(offset + 14));
        entity.setDownloadTime(cursor.getLong(offset + 15));
        entity.setCopyrightTime(cursor.getLong(offset + 16));
        entity.setSpAccountID(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRating(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAdvisoryImage(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDuration(cursor.getLong(offset + 20));
        // Decoded the same way as in the other readEntity: any non-zero value becomes true.
        entity.setCanDelete(cursor.getShort(offset + 21) != 0);
        entity.setPosition(cursor.getLong(offset + 22));
    }

    @Override
    public boolean hasKey(DownloadPlayBean entity) {
        // Unlike getKey, there is no null check here, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }
}
