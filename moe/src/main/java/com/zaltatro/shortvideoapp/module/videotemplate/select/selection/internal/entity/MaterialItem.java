/*
 * Builds an item from one media-store cursor row, derives its content URI from the MIME type, and
 * carries it between screens as a Parcelable. Fields are public and changed in place by callers.
 * clone gives an independent copy of the primitive fields, so one video can be used as several
 * pieces. The selection manager tells items apart by id plus startTime.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * One picture or video of the device's media store, as the picker lists it. startTime and endTime
 * are the part of a video that is used; a new item uses all of it.
 */
public class MaterialItem implements Parcelable, Cloneable {
    public long id;
    public String mimeType;
    public Uri uri;
    public String path;
    public long size;
    public long duration;
    public long startTime;
    public long endTime;
    public int width;
    public int height;
    public int degree;
    public long date;
    public long dateTaken;
    public double latitude;
    public double longitude;
    public String cityName;

    public MaterialItem() {
    }

    /**
     * Reads the row the album media loader's projection gives.
     */
    public static MaterialItem valueOf(Cursor cursor) {
        MaterialItem item = new MaterialItem();
        item.id = cursor.getLong(cursor.getColumnIndex("_id"));
        item.mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
        item.size = cursor.getLong(cursor.getColumnIndex("_size"));
        // date_added is stored in seconds, so it is scaled to milliseconds to match dateTaken: 5
        // becomes 5000.
        item.date = cursor.getLong(cursor.getColumnIndex("date_added")) * 1000;
        item.dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
        item.width = cursor.getInt(cursor.getColumnIndex("width"));
        item.height = cursor.getInt(cursor.getColumnIndex("height"));
        item.duration = cursor.getLong(cursor.getColumnIndex("duration"));
        item.path = cursor.getString(cursor.getColumnIndex("_data"));
        item.endTime = item.duration;
        // The URI points into the images or video table according to the MIME type. An item that
        // is neither falls back to the generic files table, still keyed by the same _id.
        Uri contentUri = item.isImage() ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : item.isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external");
        item.uri = ContentUris.withAppendedId(contentUri, item.id);
        return item;
    }

    /**
     * The camera row the album loader puts first, with id -1.
     */
    public boolean isCapture() {
        // Only the id is checked, so any item given id -1 counts as the camera row.
        return id == -1;
    }

    /**
     * A copy whose range (startTime, endTime, duration) can be changed on its own, as the split
     * preview does for each piece of a video.
     */
    @Override
    public MaterialItem clone() {
        try {
            // Object.clone copies field by field: the numbers become independent, while uri and
            // the strings are shared references, which stay unchanged because Uri and String are
            // immutable.
            return (MaterialItem) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isImage() {
        // A null MIME type makes both isImage and isVideo false, so such an item is treated as
        // neither.
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /**
     * The field order must stay the same as in writeToParcel; a mismatch shifts every later value.
     */
    protected MaterialItem(Parcel in) {
        id = in.readLong();
        mimeType = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        size = in.readLong();
        duration = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        width = in.readInt();
        height = in.readInt();
        degree = in.readInt();
        date = in.readLong();
        dateTaken = in.readLong();
        latitude = in.readDouble();
        longitude = in.readDouble();
        cityName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(degree);
        dest.writeLong(date);
        dest.writeLong(dateTaken);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(cityName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild items, including those inside parcelable lists such as a saved
     * selection.
     */
    public static final Creator<MaterialItem> CREATOR = new Creator<MaterialItem>() {
        @Override
        public MaterialItem createFromParcel(Parcel in) {
            return new MaterialItem(in);
        }

        @Override
        public MaterialItem[] newArray(int size) {
            return new MaterialItem[size];
        }
    };
}
