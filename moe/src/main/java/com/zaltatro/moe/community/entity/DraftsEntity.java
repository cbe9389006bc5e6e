/*
 * Describes a saved draft file by path, title and length. It converts to and from a database row
 * (a Cursor in, ContentValues out) and to and from a Parcel. The enabled flag is carried by
 * neither route and only takes part in equals and hashCode.
 */
package com.zaltatro.moe.community.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class DraftsEntity implements Parcelable {
    public String path;
    public String title;
    public long len;
    public boolean enabled;

    public DraftsEntity(String path, String name, long len) {
        this.path = path;
        this.title = name;
        this.len = len;
    }

    /**
     * Reads the title, path and length columns by name. getColumnIndex returns -1 for a missing
     * column.
     */
    public DraftsEntity(Cursor cursor) {
        String t = cursor.getString(cursor.getColumnIndex("title"));
        // Cuts the title before its first dot only when that dot is past index 0. So "notes.txt"
        // becomes "notes", while ".txt" stays whole. A null title throws here.
        if (t.indexOf(".") > 0)
            t = t.substring(0, t.indexOf("."));
        this.title = t;
        this.path = cursor.getString(cursor.getColumnIndex("file_path"));
        this.len = cursor.getLong(cursor.getColumnIndex("file_len"));
    }

    /**
     * Reads path, title and len in the order writeToParcel writes them. enabled is not in the
     * parcel, so it comes back false.
     */
    protected DraftsEntity(Parcel in) {
        path = in.readString();
        title = in.readString();
        len = in.readLong();
    }

    public static final Creator<DraftsEntity> CREATOR = new Creator<DraftsEntity>() {
        @Override
        public DraftsEntity createFromParcel(Parcel in) {
            return new DraftsEntity(in);
        }

        @Override
        public DraftsEntity[] newArray(int size) {
            return new DraftsEntity[size];
        }
    };

    public ContentValues getContentValues() {
        ContentValues v = new ContentValues();
        v.put("file_path", path);
        v.put("title", title);
        v.put("file_len", len);
        // write_time is stamped with the current clock each time values are built. It is not taken
        // from the entity.
        v.put("write_time", System.currentTimeMillis());
        return v;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DraftsEntity that = (DraftsEntity) o;

        // All four fields count, including enabled. A copy rebuilt from a parcel or a row has
        // enabled false, so it differs from an enabled original.
        if (len != that.len) return false;
        if (enabled != that.enabled) return false;
        if (path != null ? !path.equals(that.path) : that.path != null) return false;
        return title != null ? title.equals(that.title) : that.title == null;

    }

    @Override
    public int hashCode() {
        int result = path != null ? path.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        // Folds the 64-bit length into 32 bits by XORing its high and low halves.
        result = 31 * result + (int) (len ^ (len >>> 32));
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(title);
        dest.writeLong(len);
    }
}
