/*
 * Holds one music segment: start and end in milliseconds, climax and hot flags, a beats string and
 * an optional linked video material. filter takes the beat data of a BeatEntity, drops the
 * segments that fall outside the range of its type-1 beats, and then picks the default segment
 * index from the audio's start offset or from the first climax segment. The surviving list is
 * stored on the BeatEntity. Parcel writing and the Parcel constructor use the same field order.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.analysis.BeatUtils;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

import java.util.Iterator;
import java.util.List;

/**
 * Description:音乐分段信息
 */

public class AudioSegementEntity implements Parcelable, Marker {
    private String beats;
    private int end;
    /**
     * Only the value 1 counts as true in isClimax and isHot. Any other number reads as false.
     */
    private int is_climax;//高潮
    private int is_hot;//热场
    private int opus;
    private int sid;
    private int start;
    public int best_media;
    public VideoMaterialEntity mMaterial;
    public boolean isSelected;

    public String getBeats() {
        return beats;
    }

    public void setBeats(String beats) {
        this.beats = beats;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public boolean isClimax() {
        return is_climax == 1;
    }

    public boolean isHot() {
        return is_hot == 1;
    }

    public int getOpus() {
        return opus;
    }

    public void setOpus(int opus) {
        this.opus = opus;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    /**
     * 过滤不合理的分段，并设置默认的高潮部分索引位置
     */
    public static void filter(BeatEntity beatEntity, List<AudioSegementEntity> segments) {
        // Returns without touching beatEntity when either argument is null.
        if (beatEntity == null || segments == null) {
            return;
        }
        AudioEntity audio = beatEntity.audio;//获取打点
        // Type-1 beats counted from offset 0 with the default minimum first beat of 1 second. The
        // list therefore starts at the first beat at or after 1 second, or is null.
        List<Float> beats = BeatUtils.getBeatsFromOffset(audio, 1, 0);
        // start_offset is in seconds and becomes milliseconds here. For example, 12.3456 rounds to
        // 12346.
        final int offset = Math.round(audio.start_offset * 1000);//开始偏移
        if (LogUtils.enableLog) {
            LogUtils.debug(TAG, "start_offset: " + offset);
        }

        Iterator<AudioSegementEntity> iterator = segments.iterator();
        int min = 0;
        int max = 0;
        // With no beats, max stays 0, so every segment that ends after 0 ms is removed.
        if (beats != null && !beats.isEmpty()) {
            max = Math.round(beats.get(beats.size() - 1) * 1000);//最后一个节拍点的毫秒值
        }
        while (iterator.hasNext()) {
            AudioSegementEntity next = iterator.next();
            int start = next.getStart();//该片段开始毫秒
            int end = next.getEnd();//该片段结束毫秒
            // Removes segments that start before 0 or end after the last beat. The removal goes
            // through the iterator, so the caller's own list shrinks.
            if (start < min || end > max) {//start 小于0或者end大于音乐总值 移除
                iterator.remove();//这里移除的是segments的引用
                continue;
            }
        }
        // -1 stands for "none found"; the fallback default index is then 0.
        int jClimax = -1;// 对音乐数据源中的第一个高朝片段的引用
        int offsetClimax = 0;//对音乐数据源中的高朝开始偏移值引用
        for (int i = 0; i < segments.size(); i++) {
            AudioSegementEntity data = segments.get(i);
            if (data == null) {
                continue;
            }
            // Only the first climax is recorded. When there is no start offset, the search ends
            // there.
            if (data.isClimax() && jClimax == -1) {
                jClimax = i;
                if (LogUtils.enableLog) {
                    LogUtils.debug(TAG, "jClimax: " + jClimax + ",data=" + JsonUtils.toJson(data));
                }
                if (offset <= 0) {
                    break;
                }
            }
            // With a positive offset, the scan continues past the climax until it finds the
            // segment that contains the offset, start inclusive and end exclusive. For example,
            // offset 30000 with segments [0,20000) and [20000,40000) gives index 1.
            if (offset > 0) {
                if (offset >= data.getStart() && offset < data.getEnd()) {
                    offsetClimax = i;
                    if (LogUtils.enableLog) {
                        LogUtils.debug(TAG, "offsetClimax: " + offsetClimax + ",data=" + JsonUtils.toJson(data));
                    }
                    break;
                }
            }
        }
        // A match at index 0 fails this check and falls through to the climax index. For example,
        // an offset inside segment 0 with the climax at segment 3 yields a default of 3.
        if (offsetClimax > 0) {//如果由开始偏移值
            beatEntity.mDefaultIndx = offsetClimax;
        } else {
            beatEntity.mDefaultIndx = Math.max(jClimax, 0);
        }
        // The same list instance the caller passed is stored, already filtered.
        beatEntity.mAudioSegements = segments;
    }

    /**
     * Computed in int and then widened to long, so it is negative if end is before start.
     */
    public long getSegmentDuration() {
        return end - start;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor below field for field.
        dest.writeString(this.beats);
        dest.writeInt(this.end);
        dest.writeInt(this.is_climax);
        dest.writeInt(this.is_hot);
        dest.writeInt(this.opus);
        dest.writeInt(this.sid);
        dest.writeInt(this.start);
        dest.writeInt(this.best_media);
        dest.writeParcelable(this.mMaterial, flags);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public AudioSegementEntity() {
    }

    protected AudioSegementEntity(Parcel in) {
        this.beats = in.readString();
        this.end = in.readInt();
        this.is_climax = in.readInt();
        this.is_hot = in.readInt();
        this.opus = in.readInt();
        this.sid = in.readInt();
        this.start = in.readInt();
        this.best_media = in.readInt();
        this.mMaterial = in.readParcelable(VideoMaterialEntity.class.getClassLoader());
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<AudioSegementEntity> CREATOR = new Creator<AudioSegementEntity>() {
        @Override
        public AudioSegementEntity createFromParcel(Parcel source) {
            return new AudioSegementEntity(source);
        }

        @Override
        public AudioSegementEntity[] newArray(int size) {
            return new AudioSegementEntity[size];
        }
    };
    private static final String TAG = "AudioSegementEntity";
}
