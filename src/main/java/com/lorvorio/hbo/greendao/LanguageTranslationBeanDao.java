/*
 * Maps LanguageTranslationBean objects to rows of an eight-column table: an autoincrement id plus
 * seven nullable text columns. createTable and dropTable build the SQL. The two bindValues methods
 * copy entity fields into statement parameters 1 to 8 for insert or update, and the readEntity
 * methods copy cursor columns back, starting at an offset given by the caller. After an insert,
 * the new row id is written back into the entity so later updates and deletes find the row. Column
 * order in Properties, the CREATE TABLE text, the bind indexes and the cursor offsets must all
 * stay in step.
 */
package com.lorvorio.hbo.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "LANGUAGE_TRANSLATION_BEAN".
 */
public class LanguageTranslationBeanDao extends org.greenrobot.greendao.AbstractDao<LanguageTranslationBean, Long> {

    public static final String TABLENAME = "LANGUAGE_TRANSLATION_BEAN";

    /**
     * Properties of entity LanguageTranslationBean.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its column position; ordinal 0 is the primary key and matches
         * cursor offset + 0 in readEntity.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property Android = new org.greenrobot.greendao.Property(1, String.class, "android", false, "ANDROID");
        public final static org.greenrobot.greendao.Property En = new org.greenrobot.greendao.Property(2, String.class, "en", false, "EN");
        public final static org.greenrobot.greendao.Property Bm = new org.greenrobot.greendao.Property(3, String.class, "bm", false, "BM");
        public final static org.greenrobot.greendao.Property Idn = new org.greenrobot.greendao.Property(4, String.class, "idn", false, "IDN");
        public final static org.greenrobot.greendao.Property Tha = new org.greenrobot.greendao.Property(5, String.class, "tha", false, "THA");
        /**
         * The column name doubles the underscore of the property name, giving ZH__HANT, and raw
         * SQL must use that form.
         */
        public final static org.greenrobot.greendao.Property Zh_Hant = new org.greenrobot.greendao.Property(6, String.class, "zh_Hant", false, "ZH__HANT");
        public final static org.greenrobot.greendao.Property Zh_Hans = new org.greenrobot.greendao.Property(7, String.class, "zh_Hans", false, "ZH__HANS");
    }


    public LanguageTranslationBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, so repeating it
        // does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, inserting a NULL id lets SQLite assign
        // one, and ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"LANGUAGE_TRANSLATION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ANDROID\" TEXT," + // 1: android
                "\"EN\" TEXT," + // 2: en
                "\"BM\" TEXT," + // 3: bm
                "\"IDN\" TEXT," + // 4: idn
                "\"THA\" TEXT," + // 5: tha
                "\"ZH__HANT\" TEXT," + // 6: zh_Hant
                "\"ZH__HANS\" TEXT);"); // 7: zh_Hans
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false the statement fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LANGUAGE_TRANSLATION_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, LanguageTranslationBean entity) {
        // Statements are reused and null fields are skipped below, so without clearing, a skipped
        // parameter would keep the previous entity's value instead of being NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT key assigns a new id on insert.
        Long id = entity.getId();
        if (id != null) {
            // SQL parameters are 1-based, so property ordinal n binds at index n + 1: id (0) goes
            // to 1 and zh_Hans (7) goes to 8.
            stmt.bindLong(1, id);
        }

        String android = entity.getAndroid();
        if (android != null) {
            stmt.bindString(2, android);
        }

        String en = entity.getEn();
        if (en != null) {
            stmt.bindString(3, en);
        }

        String bm = entity.getBm();
        if (bm != null) {
            stmt.bindString(4, bm);
        }

        String idn = entity.getIdn();
        if (idn != null) {
            stmt.bindString(5, idn);
        }

        String tha = entity.getTha();
        if (tha != null) {
            stmt.bindString(6, tha);
        }

        String zh_Hant = entity.getZh_Hant();
        if (zh_Hant != null) {
            stmt.bindString(7, zh_Hant);
        }

        String zh_Hans = entity.getZh_Hans();
        if (zh_Hans != null) {
            stmt.bindString(8, zh_Hans);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LanguageTranslationBean entity) {
        // Same binding as the overload above, but for Android's SQLiteStatement; the two overloads
        // must be changed together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String android = entity.getAndroid();
        if (android != null) {
            stmt.bindString(2, android);
        }

        String en = entity.getEn();
        if (en != null) {
            stmt.bindString(3, en);
        }

        String bm = entity.getBm();
        if (bm != null) {
            stmt.bindString(4, bm);
        }

        String idn = entity.getIdn();
        if (idn != null) {
            stmt.bindString(5, idn);
        }

        String tha = entity.getTha();
        if (tha != null) {
            stmt.bindString(6, tha);
        }

        String zh_Hant = entity.getZh_Hant();
        if (zh_Hant != null) {
            stmt.bindString(7, zh_Hant);
        }

        String zh_Hans = entity.getZh_Hans();
        if (zh_Hans != null) {
            stmt.bindString(8, zh_Hans);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(LanguageTranslationBean entity, long rowId) {
        // Receives SQLite's row id, which in a table with an INTEGER PRIMARY KEY equals _id, so
        // the entity's id then matches its stored row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LanguageTranslationBean entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }


    /**
     * @inheritdoc
     */
    @Override
    public LanguageTranslationBean readEntity(Cursor cursor, int offset) {
        // offset lets a cursor hold this table's columns after others; with offset 8, _id is read
        // from column 8 and ZH__HANS from column 15. isNull turns SQL NULL into a Java null
        // instead of 0 or an empty string.
        LanguageTranslationBean entity = new LanguageTranslationBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // android
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // en
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bm
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // idn
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tha
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // zh_Hant
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // zh_Hans
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public void readEntity(Cursor cursor, LanguageTranslationBean entity, int offset) {
        // Overwrites every field of the given object, setting a field to null where its column is
        // NULL, rather than merging with the existing values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAndroid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBm(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTha(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setZh_Hant(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setZh_Hans(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    public boolean hasKey(LanguageTranslationBean entity) {
        // A null id means the entity has no row key yet.
        return entity.getId() != null;
    }

}
