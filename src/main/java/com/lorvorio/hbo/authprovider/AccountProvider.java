/*
 * Serves an authtoken table through a content provider whose database is opened once in onCreate
 * and shared by every operation. Each of delete, insert, query and update works only on the bare
 * table URI (match code 1) and throws IllegalArgumentException for anything else. Reads are gated.
 * query checks the calling package's signing certificate, requires a stored session token, pushes
 * that token to DetailSection.TOKEN_URI, and only then returns rows. Writes make no such checks in
 * this class.
 */
package com.lorvorio.hbo.authprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import app.util.SharedPrefs;

import auth.DetailSection;
import auth.SeasonDetailView;

/**
 * 提供接口，读取操作需要认证
 */
public class AccountProvider extends ContentProvider
{

    private SeasonDetailView dbHelper;
    /**
     * Opened in onCreate, which the framework runs before any other operation, and never closed
     * here.
     */
    private SQLiteDatabase database;
    private UriMatcher uriMatcher;


    /**
     * Code 1 is the whole table. Code 2 (a numeric id appended) is registered, but no method below
     * handles it, so such a URI reaches the default branch and throws.
     */
    private UriMatcher buildUriMatcher()
    {
        UriMatcher matcher = new UriMatcher( UriMatcher.NO_MATCH);
        String authority = "com.lorvorio.hbo.authprovider";

        matcher.addURI(authority, "authtoken", 1);
        matcher.addURI(authority, "authtoken/#", 2);
        return matcher;
    }
    /**
     * Selection and arguments go straight to SQLite and the deleted row count is returned. A null
     * selection removes every row.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs)
    {
        Log.d("AccountProvider", "delete(uri=" + uri);
        switch (uriMatcher.match(uri))
        {

            case 1:
                return database.delete("authtoken", selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Invalid URI for delete");
        }
    }

    /**
     * Returns null for every URI, so no MIME type is reported.
     */
    @Override
    public String getType(@NonNull Uri uri)
    {
        return null;
    }

    /**
     * Replaces rather than appends: the table is emptied first, so after a successful insert it
     * holds just the new row.
     */
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values)
    {
        Log.d("AccountProvider", "insert(uri=" + uri + ", values=" + values.keySet());
        switch (uriMatcher.match(uri))
        {

            case 1:
                database.delete("authtoken", null, null);
                long id = database.insert("authtoken", null, values);
                // SQLiteDatabase.insert returns -1 on failure, and that value is appended to the
                // URI unchanged.
                return ContentUris.withAppendedId(DetailSection.CONTENT_URI, id);
            default:
                throw new IllegalArgumentException("Invalid URI for insert");
        }
    }

    @Override
    public boolean onCreate()
    {
        dbHelper = new SeasonDetailView(getContext());
        database = dbHelper.getWritableDatabase();
        uriMatcher = buildUriMatcher();
        return true;
    }

    /**
     * Steps run in a fixed order: signature check, login check, token push, then the read. A
     * failure at any step throws before the table is read. The caller's projection and sortOrder
     * are ignored in favour of SeasonDetailView.PROJECTION and the default order.
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder)
    {
        Log.d("AccountProvider", "query(uri=" + uri);
        switch (uriMatcher.match(uri))
        {

            case 1:
                // Check signature of caller
                Context context = getContext();
                // When null, the lookup below uses an empty package name instead.
                String packageName = getCallingPackage();
                Signature[] packageSignatures = null;
                try
                {
                    // signingInfo exists only from Android P. Older releases expose the signatures
                    // field, so both the flag and the field read depend on the SDK level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                        packageSignatures = context.getPackageManager()
                                .getPackageInfo(packageName == null ? "" : packageName,
                                        PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
                    else
                        packageSignatures = context.getPackageManager()
                                .getPackageInfo(packageName == null ? "" : packageName,
                                        PackageManager.GET_SIGNATURES).signatures;
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    throw new IllegalArgumentException("Package not found", e);
                }

                boolean signatureMatch = false;
                String allowedSignature = context.getResources()
                        .getString(R.string.signature);
                for (Signature signature : packageSignatures)
                {
                    // NO_WRAP keeps the encoding on one line, so it can equal the single-line
                    // resource string exactly.
                    String signatureBase64 = Base64.encodeToString(signature.toByteArray(), Base64.NO_WRAP);

                    if (signatureBase64.equals(allowedSignature))
                    {
                        signatureMatch = true;
                        break;
                    }
                }
                // One matching signer is enough. A caller with none gets a SecurityException.
                if (!signatureMatch)
                    throw new SecurityException("Caller's certificate doesn't match");

                // Inform client app
                final ContentValues cv = new ContentValues();

                String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");

                if (TextUtils.isEmpty(sessionToken))
                    throw new SecurityException("Not logged in, no sessionToken");

                cv.put("access_token", sessionToken);

                // Runs on every successful query, before the cursor is built.
                context.getContentResolver().insert(DetailSection.TOKEN_URI, cv);

                return database.query("authtoken", SeasonDetailView.PROJECTION, selection,
                        selectionArgs, null, null, null);

            default:
                throw new IllegalArgumentException("Invalid URI for query");
        }
    }

    /**
     * Applies the caller's values and filter directly and returns the affected row count.
     */
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs)
    {
        Log.d("AccountProvider", "update(uri=" + uri + ", values=" + values.keySet());
        switch (uriMatcher.match(uri))
        {

            case 1:
                return database.update("authtoken", values, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Invalid URI for update");
        }
    }
}
