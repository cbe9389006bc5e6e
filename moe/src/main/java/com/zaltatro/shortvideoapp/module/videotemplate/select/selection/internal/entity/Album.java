/*
 * Holds one album row for the picker's folder list, built from the loader's cursor and passed
 * between screens as a Parcelable. Only count can change after construction, through
 * addCaptureItem. The all-media row is recognised by its id and given a localised name instead of
 * the folder's.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideoapp.R;

/**
 * One folder of the media store as the album loader lists it, or the row of all media (id -1)
 * that the loader puts first.
 */
public class Album implements Parcelable {
    public static final String ALBUM_ID_ALL = String.valueOf(-1);
    /**
     * Name of the count column, under which the album loader writes its per-folder totals.
     */
    public static final String COLUMN_COUNT = "count";

    private final String id;
    private final String coverPath;
    private final String displayName;
    private long count;

    public Album(String id, String coverPath, String displayName, long count) {
        this.id = id;
        this.coverPath = coverPath;
        this.displayName = displayName;
        this.count = count;
    }

    /**
     * Reads the row the album loader gives at the cursor's position.
     */
    public static Album valueOf(Cursor cursor) {
        return new Album(
                cursor.getString(cursor.getColumnIndex("bucket_id")),
                cursor.getString(cursor.getColumnIndex("_data")),
                cursor.getString(cursor.getColumnIndex("bucket_display_name")),
                cursor.getLong(cursor.getColumnIndex(COLUMN_COUNT)));
    }

    public String getId() {
        return id;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public long getCount() {
        return count;
    }

    /**
     * The camera row counts as one more item of the album.
     */
    public void addCaptureItem() {
        // A count of 0 becomes 1, so isEmpty turns false once the camera row is added.
        count++;
    }

    public String getDisplayName(Context context) {
        if (isAll()) {
            return context.getString(R.string.sv_album_name_all);
        }
        return displayName;
    }

    public boolean isAll() {
        // The constant is compared on the left, so an album with a null id is simply not the all
        // row.
        return ALBUM_ID_ALL.equals(id);
    }

    public boolean isEmpty() {
        return count == 0;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other mixes up the fields.
     */
    protected Album(Parcel in) {
        id = in.readString();
        coverPath = in.readString();
        displayName = in.readString();
        count = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(coverPath);
        dest.writeString(displayName);
        dest.writeLong(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
