package auth;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind AccountProvider: one table, authtoken, holding the session token handed to
 * allowed callers.
 */
public class SeasonDetailView extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "authtoken.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Columns returned by AccountProvider's query.
     */
    public static final String[] PROJECTION = {"_id", "access_token"};

    public SeasonDetailView(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE authtoken (_id INTEGER PRIMARY KEY AUTOINCREMENT, access_token TEXT)");
    }

    /**
     * The table only caches the current token, so an upgrade starts it afresh.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS authtoken");
        onCreate(db);
    }
}
