/*
 * Opens or creates the update library's SQLite file and builds the download table the first time
 * the file is opened.
 */
package com.studio.autoupdate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The update library's database: the "Download" table, one row per downloaded file.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Version 1 with the default cursor factory; if this number is raised, onUpgrade runs and,
        // being empty, leaves the table as it was.
        super(context, "autoupdate.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Download (_id INTEGER PRIMARY KEY AUTOINCREMENT, filePath TEXT, fileName TEXT,"
                + " fileSize INTEGER, mimeType TEXT, haveRead INTEGER, state INTEGER, key TEXT, classid INTEGER,"
                + " ext1 TEXT, ext2 TEXT, ext3 TEXT, ext4 TEXT, ext5 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
