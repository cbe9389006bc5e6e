/*
 * Holds what the app tracks about one piece of music: catalog metadata, user-recorded audio
 * details, local file and lyric paths, clip and beat settings, and playback flags. from builds an
 * entry from a user clip, and copyRecordAudioEntity fills catalog fields from a RecordAudioEntity.
 * The Parcel constructor and writeToParcel must list the same fields in the same order.
 * getFilenameHash caches an MD5 of filename in filenameHash, and the flag field drives isSingHigh
 * and isSameStyle. clone gives a shallow copy that shares nested objects with the original.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.annotations.Expose;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.modul.user.entity.CurrentUserHolder;
import com.zaltatro.fanxing.shortvideo.song.entity.AccompanyInfoEntity;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideoapp.module.ugc.entity.SvUgcMediaEntity;

import java.util.List;
import java.util.Locale;

public class AudioEntity implements Parcelable, Marker, Cloneable {
    public int audio_id;
    public String author_name;
    public String audio_name;
    public String hash;
    public String cover;
    public String duration;
    public int start;
    public int end;
    public String albumAudioId;

    /**
     * These start as empty strings, so TextUtils checks and getFilenameHash see "" rather than
     * null on a new instance. Unparcelling can still put null here if null was written.
     */
    public String user_audio_id = "";
    public String filename = "", filenameHash = "";

    public String nick_name;
    public String song_name;
    public String img;
    public long kugou_id;
    public long use_users;
    public String user_audio_duration;
    public int is_user_audio;
    public int audio_type;

    public int videos;
    public String chords = "", dbeats = "", tonality = "";

    /**
     * Read only through getBpm_type, which shifts it down by one. It is not written to the Parcel,
     * so a copy made from one holds 0.
     */
    private int bpm_type = 0;
    public int playDurationMs;
    public boolean isPlaying = false;
    public boolean isDownloading = false;
    public String path = "";
    public AccompanyInfoEntity accompanyInfo;
    public String lyricPath = "";
    /*歌词轴调整值*/
    public int lyricAdjustMs = 0;

    /** 2高潮 3同款 4高潮+同款 */
    private int flag;

    public SvUgcMediaEntity mUgcMediaEntity;
    public boolean highPointCriclePlay = true;
    public int audioFileType;

    /** 是否截取过 */
    public boolean is_part = false;

    /** 是否替换了音乐 */
    public boolean is_replace = false;

    public boolean fromReplaceAudio = false;

    /**
     * Not parcelled, so it reads 0 after a Parcel round trip.
     */
    public float end_offset;

    public boolean audition = true;

    /**
     * 是否在录制页面下载素材
     */
    public boolean downloadMatrialInRecordPage = false;

    /**
     * 截取模式
     */
    public boolean mCutMusicMode = false;

    public long mPartStart;
    public long mPartEnd;

    public String album_audio_id;
    public String beats;
    /**
     * A value of -1 makes getBeatStartOffset fall back to start; the default 0 is returned as is.
     */
    public float start_offset; // 偏移
    public String h5Source = "";

    public boolean isBeatPointTab = false; //卡点页面音乐标签
    public boolean enableDownloadAudioLyric = true;
    public boolean enableDownloadAccompany = true;

    /**
     * Returns null for a null clip. The clip becomes a track starting at 0 whose end and
     * playDurationMs equal the clip length: mClipStart 1000 and mClipEnd 16000 give end 15000. The
     * name and image come from the logged-in user only when UserSession returns user info;
     * otherwise song_name and img stay null.
     */
    public static AudioEntity from(SvUgcMediaEntity item) {
        if (item == null)
            return null;
        AudioEntity audioEntity = new AudioEntity();
        audioEntity.path = item.getClippedPath();
        audioEntity.start = 0;
        audioEntity.end = (int) (item.mClipEnd - item.mClipStart);
        audioEntity.duration = item.mClipDuration;
        audioEntity.playDurationMs = audioEntity.end;
        CurrentUserHolder userInfo = UserSession.getUserInfo();
        if (userInfo != null) {
            audioEntity.song_name =
                    String.format(Locale.getDefault(), "@%s的原声", userInfo.getNickName());
            audioEntity.img = userInfo.getUserLogo();
        }
        // Sets audio_type to 3 and keeps the source clip in mUgcMediaEntity, so the clip travels
        // with the entity.
        audioEntity.audio_type = 3;
        audioEntity.mUgcMediaEntity = item;
        return audioEntity;
    }

    public boolean isUgcFromTing() {
        return false;
    }

    public AudioEntity() {}

    /**
     * Must read fields in exactly the order writeToParcel writes them. isDownloading, bpm_type,
     * end_offset and mTypeBeats are not in the stream, so they keep their defaults of false, 0, 0
     * and null.
     */
    protected AudioEntity(Parcel in) {
        audio_id = in.readInt();
        author_name = in.readString();
        audio_name = in.readString();
        hash = in.readString();
        cover = in.readString();
        duration = in.readString();
        start = in.readInt();
        end = in.readInt();
        albumAudioId = in.readString();
        user_audio_id = in.readString();
        filename = in.readString();
        nick_name = in.readString();
        song_name = in.readString();
        img = in.readString();
        kugou_id = in.readLong();
        use_users = in.readLong();
        user_audio_duration = in.readString();
        filenameHash = in.readString();
        is_user_audio = in.readInt();
        audio_type = in.readInt();
        videos = in.readInt();
        chords = in.readString();
        dbeats = in.readString();
        tonality = in.readString();
        playDurationMs = in.readInt();
        isPlaying = in.readByte() != 0;
        path = in.readString();
        accompanyInfo = in.readParcelable(AccompanyInfoEntity.class.getClassLoader());
        lyricPath = in.readString();
        lyricAdjustMs = in.readInt();
        flag = in.readInt();
        mUgcMediaEntity = in.readParcelable(SvUgcMediaEntity.class.getClassLoader());
        highPointCriclePlay = in.readByte() != 0;
        audioFileType = in.readInt();
        is_part = in.readByte() != 0;
        is_replace = in.readByte() != 0;
        fromReplaceAudio = in.readByte() != 0;
        downloadMatrialInRecordPage = in.readByte() != 0;
        mCutMusicMode = in.readByte() != 0;
        mPartStart = in.readLong();
        mPartEnd = in.readLong();
        album_audio_id = in.readString();
        beats = in.readString();
        start_offset = in.readFloat();
        h5Source = in.readString();
        isBeatPointTab = in.readByte() != 0;
        enableDownloadAudioLyric = in.readByte() != 0;
        enableDownloadAccompany = in.readByte() != 0;

        // audition is the last value in the stream, matching the final write in writeToParcel.
        audition = in.readByte() != 0;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Returns bpm_type minus one, never below zero: 0 and 1 both give 0, and 3 gives 2.
     */
    public int getBpm_type() {
        return bpm_type - 1 < 0 ? 0 : bpm_type - 1;
    }

    @Expose(serialize = false)
    public SparseArray<List<Float>> mTypeBeats;

    public boolean isSingHigh() {
        return flag == 2 || flag == 4;
    }

    public boolean isSameStyle() {
        return flag == 3 || flag == 4;
    }

    /**
     * Computes the MD5 of filename once and caches it in filenameHash; later calls return the
     * cached value even if filename changes. With an empty or null filename nothing is computed,
     * and the current filenameHash, possibly empty, is returned.
     */
    public String getFilenameHash() {
        if (!TextUtils.isEmpty(filename) && TextUtils.isEmpty(filenameHash)) {
            filenameHash = Md5Util.md5(filename);
        }
        return filenameHash;
    }

    /**
     * A start_offset of -1 means start divided by 1000 is used, so start 2500 gives 2.5. Any other
     * value, including the default 0, is returned unchanged.
     */
    public float getBeatStartOffset() {
        return start_offset == -1 ? start / 1000f : start_offset;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract with the Parcel constructor, so a new field must be
     * added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(audio_id);
        dest.writeString(author_name);
        dest.writeString(audio_name);
        dest.writeString(hash);
        dest.writeString(cover);
        dest.writeString(duration);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeString(albumAudioId);
        dest.writeString(user_audio_id);
        dest.writeString(filename);
        dest.writeString(nick_name);
        dest.writeString(song_name);
        dest.writeString(img);
        dest.writeLong(kugou_id);
        dest.writeLong(use_users);
        dest.writeString(user_audio_duration);
        dest.writeString(filenameHash);
        dest.writeInt(is_user_audio);
        dest.writeInt(audio_type);
        dest.writeInt(videos);
        dest.writeString(chords);
        dest.writeString(dbeats);
        dest.writeString(tonality);
        dest.writeInt(playDurationMs);
        dest.writeByte(isPlaying ? (byte) 1 : (byte) 0);
        dest.writeString(path);
        dest.writeParcelable(accompanyInfo, flags);
        dest.writeString(lyricPath);
        dest.writeInt(lyricAdjustMs);
        dest.writeInt(flag);
        dest.writeParcelable(mUgcMediaEntity, flags);
        dest.writeByte(highPointCriclePlay ? (byte) 1 : (byte) 0);
        dest.writeInt(audioFileType);
        dest.writeByte(is_part ? (byte) 1 : (byte) 0);
        dest.writeByte(is_replace ? (byte) 1 : (byte) 0);
        dest.writeByte(fromReplaceAudio ? (byte) 1 : (byte) 0);
        dest.writeByte(downloadMatrialInRecordPage ? (byte) 1 : (byte) 0);
        dest.writeByte(mCutMusicMode ? (byte) 1 : (byte) 0);
        dest.writeLong(mPartStart);
        dest.writeLong(mPartEnd);
        dest.writeString(album_audio_id);
        dest.writeString(beats);
        dest.writeFloat(start_offset);
        dest.writeString(h5Source);
        dest.writeByte((byte) (isBeatPointTab ? 1 : 0));
        dest.writeByte((byte) (enableDownloadAudioLyric ? 1 : 0));
        dest.writeByte((byte) (enableDownloadAccompany ? 1 : 0));
        dest.writeByte((byte) (audition ? 1 : 0));
    }

    public static final Creator<AudioEntity> CREATOR = new Creator<AudioEntity>() {
        @Override
        public AudioEntity createFromParcel(Parcel in) {
            return new AudioEntity(in);
        }

        @Override
        public AudioEntity[] newArray(int size) {
            return new AudioEntity[size];
        }
    };

    /**
     * True only when both the audio path and the lyric path are non-empty, where null counts as
     * empty.
     */
    public boolean hasLyricMode() {
        return !TextUtils.isEmpty(path) && !TextUtils.isEmpty(lyricPath);
    }

    @Override
    public String toString() {
        return "AudioEntity{" +
                "audio_id=" + audio_id +
                ", author_name='" + author_name + '\'' +
                ", audio_name='" + audio_name + '\'' +
                ", hash='" + hash + '\'' +
                ", cover='" + cover + '\'' +
                ", duration='" + duration + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", albumAudioId='" + albumAudioId + '\'' +
                ", user_audio_id='" + user_audio_id + '\'' +
                ", filename='" + filename + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", song_name='" + song_name + '\'' +
                ", img='" + img + '\'' +
                ", kugou_id=" + kugou_id +
                ", use_users=" + use_users +
                ", user_audio_duration='" + user_audio_duration + '\'' +
                ", filenameHash='" + filenameHash + '\'' +
                ", is_user_audio=" + is_user_audio +
                ", audio_type=" + audio_type +
                ", videos=" + videos +
                ", playDurationMs=" + playDurationMs +
                ", isPlaying=" + isPlaying +
                ", isDownloading=" + isDownloading +
                ", path='" + path + '\'' +
                ", accompanyInfo=" + accompanyInfo +
                ", lyricPath='" + lyricPath + '\'' +
                ", lyricAdjustMs=" + lyricAdjustMs +
                ", flag=" + flag +
                ", mUgcMediaEntity=" + mUgcMediaEntity +
                ", highPointCriclePlay=" + highPointCriclePlay +
                ", audioFileType=" + audioFileType +
                ", is_part=" + is_part +
                ", is_replace=" + is_replace +
                ", fromReplaceAudio=" + fromReplaceAudio +
                '}';
    }

    /**
     * Makes a shallow copy through Object.clone: primitives and strings are copied, but
     * accompanyInfo, mUgcMediaEntity and mTypeBeats are shared with the original. Because the
     * class implements Cloneable, the catch branch does not run and the result is not null.
     */
    @Override
    public Object clone() {
        AudioEntity o = null;
        try {
            o = (AudioEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Overwrites only the catalog fields below from item.info and leaves everything else
     * untouched, including path and the item's own is_part and is_replace. A null item or a null
     * info makes the call do nothing.
     */
    public void copyRecordAudioEntity(RecordAudioEntity item) {
        if (item == null || item.info == null) {
            return;
        }
        // The album_audio_id of info feeds albumAudioId here, not this object's album_audio_id
        // field.
        albumAudioId = item.info.album_audio_id;
        audio_id = item.info.audio_id;
        audio_name = item.info.audio_name;
        audio_type = item.info.audio_type;
        author_name = item.info.author_name;
        chords = item.info.chords;
        cover = item.info.cover;
        dbeats = item.info.dbeats;
        end = item.info.end;
        hash = item.info.hash;
        start = item.info.start;
    }
}
