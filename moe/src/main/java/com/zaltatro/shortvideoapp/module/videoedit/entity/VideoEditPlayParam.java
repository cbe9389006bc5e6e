/*
 * Holds one clip's editing and playback state on top of the ImportMaterial fields: source path,
 * trimmed range, play position, selection, smart-split bounds, and the dynamic-picture and
 * split-screen nodes. The update overloads fill an instance from an ImportMaterial or a
 * VideoMaterialEntity, and initDynamicPicNode should follow once duration is known. Instances
 * travel as Parcelables, so writeToParcel and updateFrom must keep the same field order. cloneFrom
 * reuses that pair for a deep copy, while copy and update(VideoEditPlayParam) carry only selected
 * fields.
 */
package com.zaltatro.shortvideoapp.module.videoedit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videoedit.dynamicpic.DynamicPicManager;
import com.zaltatro.shortvideoapp.module.videoedit.dynamicpic.SvPictureDynamicParamNode;
import com.zaltatro.shortvideoapp.module.videotemplate.ImportMaterial;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

public class VideoEditPlayParam extends ImportMaterial implements Parcelable, Marker {
    /**
     * Every field is restored through updateFrom, so the split-screen node comes from the parcel
     * rather than the no-arg constructor, and it is null if null was written.
     */
    protected VideoEditPlayParam(Parcel in) {
        updateFrom(in);
    }

    public static final Creator<VideoEditPlayParam> CREATOR = new Creator<VideoEditPlayParam>() {
        @Override
        public VideoEditPlayParam createFromParcel(Parcel in) {
            return new VideoEditPlayParam(in);
        }

        @Override
        public VideoEditPlayParam[] newArray(int size) {
            return new VideoEditPlayParam[size];
        }
    };

    public String path;
    /** 当前浏览时间点 */
    public long mCurPlayPosition = 0;
    /** item index */
    public int itemIndex = 0;

    /** 是否被选择 */
    public boolean isSelect = false;

    /**
     * Volatile, so a state set on one thread is seen by readers on another; it stays -1 until set.
     */
    public volatile int playState = -1;

    public boolean isClipping = false;
    public int transformType = -1;
    public boolean isSmartSplit;
    public long smartClipStartTime;
    public long smartClipEndTime;
    public long smartStartOffset;

    public SvPictureDynamicParamNode mDynamicParamNode;
    public SvSplitScreenParamNode mSplitScreenParamNode;


    public VideoEditPlayParam() {
        mSplitScreenParamNode = new SvSplitScreenParamNode();
        mSplitScreenParamNode.partCount = -1;   //未设置值
    }

    /**
     * Reads the superclass fields first, then this class's fields in exactly the order
     * writeToParcel writes them; moving or dropping one read misaligns every read after it.
     */
    @Override
    protected void updateFrom(Parcel in) {
        super.updateFrom(in);
        path = in.readString();
        mCurPlayPosition = in.readLong();
        itemIndex = in.readInt();
        playState = in.readInt();
        isSelect = in.readByte() != 0;
        isSmartSplit = in.readByte() != 0;
        smartStartOffset = in.readLong();
        smartClipStartTime = in.readLong();
        smartClipEndTime = in.readLong();
        transformType = in.readInt();
        mDynamicParamNode = in.readParcelable(SvPictureDynamicParamNode.class.getClassLoader());
        mSplitScreenParamNode = in.readParcelable(SvSplitScreenParamNode.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(path);
        dest.writeLong(mCurPlayPosition);
        dest.writeInt(itemIndex);
        dest.writeInt(playState);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isSmartSplit ? 1 : 0));
        dest.writeLong(smartStartOffset);
        dest.writeLong(smartClipStartTime);
        dest.writeLong(smartClipEndTime);
        dest.writeInt(transformType);
        dest.writeParcelable(mDynamicParamNode, flags);
        dest.writeParcelable(mSplitScreenParamNode, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Copies playback fields from another instance into this one, and other fields keep their
     * values. Nested nodes are merged into this object's existing nodes rather than replaced, so
     * if this object has no node, the source's node is not taken.
     */
    public void update(VideoEditPlayParam player) {
        path = player.path;
        startTime = player.startTime;
        duration = player.duration;
        mCurPlayPosition = player.mCurPlayPosition;
        itemIndex = player.itemIndex;
        playState = player.playState;
        smartStartOffset = player.smartStartOffset;
        if (mDynamicParamNode != null) {
            mDynamicParamNode.update(player.mDynamicParamNode);
        }
        if (mSplitScreenParamNode != null) {
            mSplitScreenParamNode.update(player.mSplitScreenParamNode);
        }
    }

    /**
     * Goes through the no-arg constructor, so the result has a fresh split-screen node with
     * partCount -1 and no dynamic-picture node, whatever this object holds.
     */
    public VideoEditPlayParam copy() {
        VideoEditPlayParam param = new VideoEditPlayParam();
        param.path = this.path;
        param.startTime = this.startTime;
        param.endTime = this.endTime;
        param.duration = this.duration;
        param.sourceDuration = this.sourceDuration;
        param.mCurPlayPosition = this.mCurPlayPosition;
        param.itemIndex = this.itemIndex;
        param.playState = this.playState;
        param.isSmartSplit = this.isSmartSplit;
        param.smartClipStartTime = this.smartClipStartTime;
        param.smartClipEndTime = this.smartClipEndTime;
        param.smartStartOffset = this.smartStartOffset;

        return param;
    }


    /**
     * Restarts play at the trimmed start. A span shorter than the whole source counts as a smart
     * split: start 2000, end 7000 and sourceDuration 10000 give dur 5000 < 10000, so the clip
     * bounds become 2000..7000 with offset 0. Otherwise the smart-split fields keep their earlier
     * values.
     */
    public void update(ImportMaterial source) {
        originalPath = source.originalPath;
        mergePath = source.mergePath;
        isImageType = source.isImageType;
        startTime = source.startTime;
        endTime = source.endTime;
        mCurPlayPosition = startTime;
        duration = source.duration;
        path = originalPath;
        angle = source.angle;
        sourceDuration = source.sourceDuration;
        loopCount = source.loopCount;
        long dur = source.endTime - source.startTime;
        if (dur < source.sourceDuration) {
            isSmartSplit = true;
            smartClipStartTime = source.startTime;
            smartClipEndTime = source.endTime;
            smartStartOffset = 0;
        }
    }

    /**
     * Always treated as a video; angle, loopCount, mergePath and the smart-split fields are left
     * untouched.
     */
    public void update(VideoMaterialEntity source) {
        originalPath = source.link;
        isImageType = false;
        startTime = source.startTime;
        endTime = source.endTime;
        mCurPlayPosition = startTime;
        duration = source.duration;
        path = originalPath;
        sourceDuration = source.sourceDuration;
    }

    /**
     * Deep-copies through a parcel round trip, so both nested nodes are read back as new objects.
     * The position is reset before writing and again before reading so updateFrom starts at the
     * first byte. Fields outside the parcel format, such as isClipping, keep their current values,
     * and a null source does nothing.
     */
    public void cloneFrom(VideoEditPlayParam from) {
        if (from != null) {
            Parcel p = Parcel.obtain();
            p.setDataPosition(0);
            from.writeToParcel(p, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            p.setDataPosition(0);
            updateFrom(p);
            p.recycle();
        }
    }

    /**
     * Replaces any node with one sized to the current duration, so duration must be set first. For
     * an image with audio, speed comes from the bpm type and type keeps its created value. An
     * image without audio gets speed and type 0, and a video gets -1 for both. transformType
     * becomes -2 for a default node and -1 otherwise.
     */
    public void initDynamicPicNode(AudioEntity audioEntity, boolean isDefault) {
        mDynamicParamNode = DynamicPicManager.getInstance().createParamNode(duration);
        mDynamicParamNode.isImage = isImageType;

        mDynamicParamNode.isDefault = isDefault;

        if (isImageType) {
            if (audioEntity != null) {
                mDynamicParamNode.speed = audioEntity.getBpm_type();
            } else {
                mDynamicParamNode.speed = 0;
                mDynamicParamNode.type = 0;
            }
        } else {
            mDynamicParamNode.speed = -1;
            mDynamicParamNode.type = -1;
        }

        transformType = isDefault ? -2 : -1;
    }

    /**
     * Same setup driven by a beat, which must not be null; the node is default when the beat is
     * not a template type.
     */
    public void initDynamicPicNode(BeatEntity beat) {
        mDynamicParamNode = DynamicPicManager.getInstance().createParamNode(duration);
        mDynamicParamNode.isImage = isImageType;
        mDynamicParamNode.isDefault = !beat.isTemplateType();
        if (isImageType) {
            if (beat.audio != null) {
                mDynamicParamNode.speed = beat.audio.getBpm_type();
            } else {
                mDynamicParamNode.speed = 0;
                mDynamicParamNode.type = 0;
            }
        } else {
            mDynamicParamNode.speed = -1;
            mDynamicParamNode.type = -1;
        }

        transformType = mDynamicParamNode.isDefault ? -2 : -1;
    }


    /**
     * The parameter shadows the field, so only the node changes; narrowing to int wraps values
     * above Integer.MAX_VALUE.
     */
    public void updateDynamicPicDuration(long duration) {
        if (mDynamicParamNode != null) {
            mDynamicParamNode.duration = (int) duration;
        }
    }

}
