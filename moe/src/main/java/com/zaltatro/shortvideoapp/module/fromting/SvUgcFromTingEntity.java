/*
 * Parcelable record of a song picked from the listening page: song name, hash and ids, cover,
 * source and short-video audio paths, lyric path and offset, theme, duration, an encrypted-audio
 * flag, and the user's chosen video path with its pick start and end. writeToParcel and the Parcel
 * constructor move the fields in a fixed order that differs from the order they are declared in.
 */
package com.zaltatro.shortvideoapp.module.fromting;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.base.PathConstants;
import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.io.File;
import java.util.UUID;

/**
 * 听同款页音乐存在形式
 */
public class SvUgcFromTingEntity implements Marker, Parcelable {

    public String displayname = "";// 歌曲名称
    public String hash = "";
    /**
     * Written and read as a long, between the song name and the hash.
     */
    public long mixid;
    public String slice_id;
    public String musicCover = ""; //唱片封面
    public String srcMusicPath = ""; //原音乐路径（可能加密）
    public String musicPathForSv = ""; //用于短视频的音乐路径
    public String lyricPath = ""; // 歌词路径
    public int duration; //时长
    public String theme_name = "";
    public long theme_id;
    public int lyricOffset; //歌词偏移量
    public boolean isEncryMusic; //是否是加密音乐
    public String videoPath;    //用户选择的视频路径
    /**
     * pickStart and pickEnd travel as ints, right after slice_id.
     */
    public int pickStart;       //用户选择的视频截取开始时间
    public int pickEnd;         //用户选择的视频截取结束时间

    private String initM4aForSv() {
        StringBuilder builder = new StringBuilder();
        builder.append(UUID.randomUUID().toString()).append(".m4a");
        File file = new File(PathConstants.ugcFromTingDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        builder.insert(0, PathConstants.ugcFromTingDir);
        return builder.toString();
    }

    public SvUgcFromTingEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read each value in exactly this order with the matching
        // type. Reordering one side alone shifts every field after it.
        dest.writeString(this.displayname);
        dest.writeLong(this.mixid);
        dest.writeString(this.hash);
        dest.writeString(this.musicCover);
        dest.writeString(this.srcMusicPath);
        dest.writeString(this.musicPathForSv);
        dest.writeString(this.lyricPath);
        dest.writeString(this.theme_name);
        dest.writeLong(this.theme_id);
        dest.writeString(this.videoPath);
        dest.writeString(this.slice_id);
        dest.writeInt(this.pickStart);
        dest.writeInt(this.pickEnd);
        dest.writeInt(this.duration);
        dest.writeInt(this.lyricOffset);
        dest.writeByte(this.isEncryMusic ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in writeToParcel's order. Strings that were empty when written come back as written,
     * not as the declared defaults.
     */
    protected SvUgcFromTingEntity(Parcel in) {
        this.displayname = in.readString();
        this.mixid = in.readLong();
        this.hash = in.readString();
        this.musicCover = in.readString();
        this.srcMusicPath = in.readString();
        this.musicPathForSv = in.readString();
        this.lyricPath = in.readString();
        this.theme_name = in.readString();
        this.theme_id = in.readLong();
        this.videoPath = in.readString();
        this.slice_id = in.readString();
        this.pickStart = in.readInt();
        this.pickEnd = in.readInt();
        this.duration = in.readInt();
        this.lyricOffset = in.readInt();
        this.isEncryMusic = in.readInt() == 1 ? true : false;
    }

    /**
     * The Parcelable lookup uses this field to rebuild instances and arrays of instances.
     */
    public static final Creator<SvUgcFromTingEntity> CREATOR = new Creator<SvUgcFromTingEntity>() {
        @Override
        public SvUgcFromTingEntity createFromParcel(Parcel source) {
            return new SvUgcFromTingEntity(source);
        }

        @Override
        public SvUgcFromTingEntity[] newArray(int size) {
            return new SvUgcFromTingEntity[size];
        }
    };
}
