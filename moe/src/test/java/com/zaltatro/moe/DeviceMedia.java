package com.zaltatro.moe;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** The device's MediaStore for a test: its queries of the given tables answered with their rows (made anew for each query), of the others with none. */
public final class DeviceMedia extends ContentProvider {
    private final Map<Uri, Supplier<Cursor>> tables = new HashMap<>();

    public static DeviceMedia holds(Uri table, Cursor rows) {
        return holds(table, () -> rows);
    }

    public static DeviceMedia holds(Uri table, Supplier<Cursor> rows) {
        DeviceMedia media = new DeviceMedia();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        return media.and(table, rows);
    }

    /** Another table's rows on the same device (its songs and its videos). */
    public DeviceMedia and(Uri table, Supplier<Cursor> rows) {
        tables.put(table, rows);
        return this;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return tables.containsKey(uri) ? tables.get(uri).get() : new MatrixCursor(projection);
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
