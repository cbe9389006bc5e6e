package com.zaltatro.moe;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.function.Supplier;

/** The device's MediaStore for a test: its queries of the one table answered with the given rows (made anew for each query), of the others with none. */
public final class DeviceMedia extends ContentProvider {
    private final Uri table;
    private final Supplier<Cursor> rows;

    private DeviceMedia(Uri table, Supplier<Cursor> rows) {
        this.table = table;
        this.rows = rows;
    }

    public static void holds(Uri table, Cursor rows) {
        holds(table, () -> rows);
    }

    public static void holds(Uri table, Supplier<Cursor> rows) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new DeviceMedia(table, rows));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return uri.equals(table) ? rows.get() : new MatrixCursor(projection);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
