/*
 * Replaces the GreenDaoUpgradeHelper library (its migration.MigrationHelper), which is not served
 * here. Written for this project: it keeps the rows of the given DAOs' tables across a schema
 * upgrade. Only what greendao/UpgradeOpenHelper calls.
 */
package migration;

import android.database.Cursor;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MigrationHelper {
    private static final String TAG = "MigrationHelper";
    private static final String TEMP_SUFFIX = "_TEMP";

    /**
     * Logs each migrated table when true; the app turns it on before opening its database.
     */
    public static boolean DEBUG = false;

    private MigrationHelper() {
    }

    /**
     * Drops and recreates every table; the app's DaoMaster does the work.
     */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    /**
     * Copies the rows of each DAO's table into a temp table, drops and recreates all tables
     * through the listener, copies back the columns both schemas share and drops the temp
     * tables. Runs inside the transaction that SQLiteOpenHelper opens for onUpgrade.
     */
    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> savedTables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (tableExists(db, table)) {
                db.execSQL("DROP TABLE IF EXISTS " + quote(table + TEMP_SUFFIX));
                db.execSQL("CREATE TABLE " + quote(table + TEMP_SUFFIX) + " AS SELECT * FROM " + quote(table));
                savedTables.add(table);
            }
        }

        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);

        for (String table : savedTables) {
            String tempTable = table + TEMP_SUFFIX;
            Map<String, Column> oldColumns = readColumns(db, tempTable);
            Map<String, Column> newColumns = readColumns(db, table);

            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            List<Object> args = new ArrayList<>();
            for (Column column : newColumns.values()) {
                boolean needsValue = column.notNull && column.defaultValue == null;
                String value;
                if (oldColumns.containsKey(column.name) && needsValue) {
                    // A column that became NOT NULL: old NULLs take the zero value of its type.
                    value = "COALESCE(" + quote(column.name) + ", ?)";
                    args.add(zeroValue(column.type));
                } else if (oldColumns.containsKey(column.name)) {
                    value = quote(column.name);
                } else if (needsValue) {
                    // A NOT NULL column the old schema lacked gets the zero value of its type, so
                    // the old rows can be inserted at all.
                    value = "?";
                    args.add(zeroValue(column.type));
                } else {
                    continue;
                }
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append(quote(column.name));
                select.append(value);
            }

            if (into.length() > 0) {
                db.execSQL("INSERT INTO " + quote(table) + " (" + into + ") SELECT " + select
                        + " FROM " + quote(tempTable), args.toArray());
            }
            db.execSQL("DROP TABLE " + quote(tempTable));
            if (DEBUG) {
                Log.d(TAG, "migrated table " + table + " (" + into + ")");
            }
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Columns in declaration order, by name.
     */
    private static Map<String, Column> readColumns(Database db, String table) {
        Map<String, Column> columns = new LinkedHashMap<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            int typeIndex = cursor.getColumnIndex("type");
            int notNullIndex = cursor.getColumnIndex("notnull");
            int defaultIndex = cursor.getColumnIndex("dflt_value");
            while (cursor.moveToNext()) {
                Column column = new Column(cursor.getString(nameIndex), cursor.getString(typeIndex),
                        cursor.getInt(notNullIndex) != 0,
                        cursor.isNull(defaultIndex) ? null : cursor.getString(defaultIndex));
                columns.put(column.name, column);
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    /**
     * greenDAO declares INTEGER, REAL, TEXT and BLOB columns.
     */
    private static Object zeroValue(String type) {
        String upper = type == null ? "" : type.toUpperCase();
        if (upper.contains("INT")) {
            return 0L;
        }
        if (upper.contains("REAL") || upper.contains("FLOA") || upper.contains("DOUB")) {
            return 0.0d;
        }
        if (upper.contains("BLOB")) {
            return new byte[0];
        }
        return "";
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static final class Column {
        final String name;
        final String type;
        final boolean notNull;
        final String defaultValue;

        Column(String name, String type, boolean notNull, String defaultValue) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.defaultValue = defaultValue;
        }
    }
}
