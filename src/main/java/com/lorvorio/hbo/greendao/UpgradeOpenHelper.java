/*
 * Supplies the upgrade step that DaoMaster's open helper leaves to subclasses. When the stored
 * schema version is older, it passes the database to MigrationHelper along with callbacks that
 * drop and recreate all tables through DaoMaster, naming DownloadTaskBeanDao as the DAO to
 * migrate.
 */
package com.lorvorio.hbo.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class UpgradeOpenHelper extends DaoMaster.OpenHelper {

    public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
        // 在这里进行增量升级操作
        migration.MigrationHelper.migrate(db, new migration.MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onDropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }

            @Override
            public void onCreateAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }
        }, DownloadTaskBeanDao.class);
    }
}
