/*
 * Wires the three entity DAOs to one database. The static helpers create or drop all three tables.
 * The constructor registers each DAO class so its config is stored in daoConfigMap, and newSession
 * hands those configs to a new DaoSession. OpenHelper ties SCHEMA_VERSION to Android's open and
 * upgrade cycle and builds the tables when the database is first created; subclasses supply the
 * upgrade step.
 */
package com.lorvorio.hbo.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 35): knows all DAOs.
 */
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Handed to the open helper, so raising it makes Android call onUpgrade on databases stored
     * with a lower version.
     */
    public static final int SCHEMA_VERSION = 35;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        DownloadPlayBeanDao.createTable(db, ifNotExists);
        DownloadTaskBeanDao.createTable(db, ifNotExists);
        LanguageTranslationBeanDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        DownloadPlayBeanDao.dropTable(db, ifExists);
        DownloadTaskBeanDao.dropTable(db, ifExists);
        LanguageTranslationBeanDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the raw Android database in greenDAO's StandardDatabase so both constructors share one
     * path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new org.greenrobot.greendao.database.StandardDatabase(db));
    }

    /**
     * DaoSession looks up each of these configs by DAO class, so a DAO left out here fails when a
     * session is created.
     */
    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DownloadPlayBeanDao.class);
        registerDaoClass(DownloadTaskBeanDao.class);
        registerDaoClass(LanguageTranslationBeanDao.class);
    }

    /**
     * A Session identity scope caches loaded entities per session, so loading the same key twice
     * in one session returns the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(org.greenrobot.greendao.database.Database, boolean)} in {@link #onCreate(org.greenrobot.greendao.database.Database)} *
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        /**
         * Passes SCHEMA_VERSION so the helper can choose between onCreate and onUpgrade.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because a freshly created database cannot already hold these
            // tables.
            createAllTables(db, false);
        }
    }
}
