/*
 * Holds one recorded piece of a video: the path of its file, its start and end on the recording's
 * time line in ms, flags about its sound, beauty effect and AR material, and its state (removed,
 * damaged, reversed). It travels between components as a Parcelable, so the Parcel constructor
 * must read the fields in exactly the order and types that writeToParcel writes them. reverse()
 * builds the backwards twin of a piece, whose file name gains or loses ".rev" and which follows
 * this piece on the time line. isFileSizeInvalid checks the file on disk and not these fields.
 */
package com.zaltatro.shortvideo.media.record;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/** One recorded piece of a video: its file and where it lies on the recording's time line (ms). */
public class RecordFileSegment implements Parcelable {
    public String path;
    public long startms;
    public long endms;
    public boolean accompany;
    public boolean hasUserVoice;
    public boolean mBeautyEffect;
    /** The AR material used while this piece was recorded, if any. */
    public String mARId;
    private boolean openAccompany;
    private boolean removed;
    private boolean damaged;
    private boolean reversed;

    public RecordFileSegment(String path) {
        this.path = path;
    }

    /**
     * Reads back what writeToParcel wrote, field by field in the same order; a field added to one
     * method must be added at the same place in the other, or every later field is read from the
     * wrong bytes.
     */
    protected RecordFileSegment(Parcel in) {
        path = in.readString();
        startms = in.readLong();
        endms = in.readLong();
        // Each boolean travels as one byte, where any nonzero value reads as true.
        accompany = in.readByte() != 0;
        hasUserVoice = in.readByte() != 0;
        mBeautyEffect = in.readByte() != 0;
        mARId = in.readString();
        openAccompany = in.readByte() != 0;
        removed = in.readByte() != 0;
        damaged = in.readByte() != 0;
        reversed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(startms);
        dest.writeLong(endms);
        dest.writeByte((byte) (accompany ? 1 : 0));
        dest.writeByte((byte) (hasUserVoice ? 1 : 0));
        dest.writeByte((byte) (mBeautyEffect ? 1 : 0));
        dest.writeString(mARId);
        dest.writeByte((byte) (openAccompany ? 1 : 0));
        dest.writeByte((byte) (removed ? 1 : 0));
        dest.writeByte((byte) (damaged ? 1 : 0));
        dest.writeByte((byte) (reversed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecordFileSegment> CREATOR = new Creator<RecordFileSegment>() {
        @Override
        public RecordFileSegment createFromParcel(Parcel in) {
            return new RecordFileSegment(in);
        }

        @Override
        public RecordFileSegment[] newArray(int size) {
            return new RecordFileSegment[size];
        }
    };

    /**
     * End minus start, narrowed to int; a piece from 1500 to 4000 gives 2500.
     */
    public int getDuration() {
        return (int) (endms - startms);
    }

    /** A piece whose file is missing or empty can't be used. */
    public boolean isFileSizeInvalid() {
        File file = path == null ? null : new File(path);
        // A null path, a directory, a missing file and a 0-byte file all count as invalid.
        return file == null || !file.isFile() || file.length() <= 0;
    }

    public boolean isDamaged() {
        return damaged;
    }

    public void setDamaged(boolean damaged) {
        this.damaged = damaged;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public boolean isOpenAccompany() {
        return openAccompany;
    }

    public void setOpenAccompany(boolean openAccompany) {
        this.openAccompany = openAccompany;
    }

    public boolean isReversed() {
        return reversed;
    }

    /**
     * The same piece played backwards, placed right after this one on the time line: its file
     * sits beside this one's, and reversing it again gives the forward piece.
     */
    public RecordFileSegment reverse() {
        // The ".rev" suffix (4 characters) is dropped only for a reversed piece whose path ends in
        // it; otherwise it is added. So "a.mp4" becomes "a.mp4.rev", and reversing that gives
        // "a.mp4" again.
        RecordFileSegment segment = new RecordFileSegment(reversed && path.endsWith(".rev")
                ? path.substring(0, path.length() - 4) : path + ".rev");
        // The new piece starts where this one ends and lasts just as long: 1000..3000 gives
        // 3000..5000.
        segment.startms = endms;
        segment.endms = endms + getDuration();
        segment.accompany = accompany;
        segment.hasUserVoice = hasUserVoice;
        segment.mBeautyEffect = mBeautyEffect;
        segment.mARId = mARId;
        segment.openAccompany = openAccompany;
        // The removed and damaged flags are not copied, so the new piece starts with both false.
        segment.reversed = !reversed;
        return segment;
    }
}
