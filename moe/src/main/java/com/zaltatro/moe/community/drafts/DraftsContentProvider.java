/*
 * Exposes the Drafts SQLite table through a ContentProvider, so callers such as DraftsDao reach it
 * through ContentResolver. Each operation gets a writable database from the helper created in
 * onCreate and matches the URI against the static matcher. It then passes selection, arguments and
 * sort order straight to the table, and throws IllegalArgumentException for any other URI. The
 * inner helper creates the table on first open and routes schema changes through a per-version
 * migration loop.
 */
package com.zaltatro.moe.community.drafts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class DraftsContentProvider extends ContentProvider {

    /**
     * Only the exact authority and path are registered, so a URI with a row id appended, like the
     * one insert returns, does not match.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String DRAFTS_URI = "content://com.zaltatro.moe.drafts/single_uploads";
    public static final Uri contentUri = Uri.parse(DRAFTS_URI);
    private static final int DRAFT_ID = 1;
    private DraftsDbHelper dbHelper;


    static {
        uriMatcher.addURI("com.zaltatro.moe.drafts", "single_uploads", DRAFT_ID);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DraftsDbHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The returned Cursor stays open, and the caller must close it, as DraftsDao.queryDrafts
        // does.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int code = uriMatcher.match(uri);
        switch (code) {
            case DRAFT_ID:
                Cursor cursor = db.query("Drafts", projection, selection, selectionArgs, null, null, sortOrder);
                return cursor;
            default:
                throw new IllegalArgumentException("unknown uri" + uri.toString());
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int code = uriMatcher.match(uri);
        switch (code) {
            case DRAFT_ID:
                // SQLiteDatabase.insert returns -1 on failure, so a failed insert yields a URI
                // ending in /-1 instead of an exception.
                long rowid = db.insert("Drafts", null, values);
                return ContentUris.withAppendedId(uri, rowid);
            default:
                throw new IllegalArgumentException("unknown uri" + uri.toString());
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int code = uriMatcher.match(uri);
        switch (code) {
            case DRAFT_ID:
                // A null selection deletes every row, and the result is the number of rows
                // removed.
                int res = db.delete("Drafts", selection, selectionArgs);
                return res;
            default:
                throw new IllegalArgumentException("unknown uri" + uri.toString());
        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int code = uriMatcher.match(uri);
        switch (code) {
            case DRAFT_ID:
                return db.update("Drafts", values, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("unknown uri" + uri.toString());
        }
    }


    private class DraftsDbHelper extends SQLiteOpenHelper {

        public DraftsDbHelper(Context context) {
            super(context, "Drafts.db", null, 1);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Applies versions in ascending order: going from 1 to 3 calls migrate for 2 and then
            // for 3, so each case handles only a single step.
            for (int ver = oldVersion + 1; ver <= newVersion; ver++) {
                migrate(db, ver);
            }
        }

        private void migrate(SQLiteDatabase db, int version) {
            switch (version) {


            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS Drafts (");
            sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
            sql.append("title TEXT,");
            sql.append("file_path TEXT,");
            // SQLite gives the declared type LONG NUMERIC affinity, so whole-number lengths and
            // times are stored as integers and write_time sorts numerically.
            sql.append("file_len LONG,");
            sql.append("write_time LONG,");
            sql.append("ext1 TEXT,");
            sql.append("ext2 TEXT,");
            sql.append("ext3 TEXT,");
            sql.append("ext4 TEXT,");
            sql.append("ext5 TEXT);");

            db.execSQL(sql.toString());

            // Replays the migration steps from version 0 up to 1, so a fresh database ends in the
            // same state as an upgraded one.
            onUpgrade(db, 0, 1);
        }

    }

}
