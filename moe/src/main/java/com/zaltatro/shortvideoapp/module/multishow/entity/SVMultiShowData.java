/*
 * Holds one multi-show: an audio track, an ordered list of video slots, the parent video id and
 * two int flags, and carries them between screens as a Parcelable. The record limit is the
 * shortest duration among slots in play mode. The list helpers treat a null list as empty. from()
 * builds a separate instance through a JSON round trip, so callers change the copy and not the
 * shared one.
 */
package com.zaltatro.shortvideoapp.module.multishow.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

import java.util.ArrayList;
import java.util.List;

public class SVMultiShowData implements Parcelable, Marker {

    public AudioEntity audio;
    public List<SVMultiShowVideoEntity> videos;
    public String parent_video_id = "";
    public int record_sound = 0;
    public int replace_flag = 0;

    /**
     * Takes the minimum durationMs over play-mode slots only. For example, play slots of 15000 and
     * 9000 plus a preview slot give 9000.
     */
    public long getMultiShowRecordLimit() {
        if (videos == null) {
            return 0;
        }
        long limit = Integer.MAX_VALUE;
        for (SVMultiShowVideoEntity entity : videos) {
            if (entity.isPlayMode()) {
                limit = Math.min(limit, entity.durationMs);
            }
        }
        limit = limit == Integer.MAX_VALUE ? 0 : limit;
        return limit;
    }

    public int getMultiShowVideoSize() {
        return videos == null ? 0 : videos.size();
    }

    public SVMultiShowVideoEntity getMultiShowVideoAt(int index) {
        // The index is not range-checked here, so an out-of-range index fails inside List.get.
        return videos == null ? null : videos.get(index);
    }

    /**
     * If the list is null, the entity is not stored, but it is still returned so the caller can
     * keep setting fields on it.
     */
    public SVMultiShowVideoEntity addMultiShowVideo(SVMultiShowVideoEntity entity) {
        if (videos != null) {
            videos.add(entity);
        }
        return entity;
    }

    /**
     * Keeps only the first end slots. For example, 4 slots with end 2 keep indices 0 and 1.
     * Nothing changes when end is 0 or less, or is at least the size. The sublist is copied before
     * clear() because subList is a view of the backing list, and clearing first would empty the
     * view too.
     */
    public void subMultiShowVideos(int end) {
        if (videos != null && videos.size() > end && end > 0) {
            List<SVMultiShowVideoEntity> result = new ArrayList<>(videos.subList(0, end));
            videos.clear();
            videos = result;
        }
    }

    public static SVMultiShowData from(SVMultiShowData source) {
        // A null source gives null, so callers that dereference the result need a non-null source.
        return (source == null) ? null : JsonUtils.fromJson(JsonUtils.toJson(source), SVMultiShowData.class);
    }

    public SVMultiShowData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.audio, flags);
        dest.writeTypedList(this.videos);
        dest.writeString(this.parent_video_id);
        dest.writeInt(this.record_sound);
        dest.writeInt(this.replace_flag);
    }

    protected SVMultiShowData(Parcel in) {
        this.audio = in.readParcelable(AudioEntity.class.getClassLoader());
        this.videos = in.createTypedArrayList(SVMultiShowVideoEntity.CREATOR);
        this.parent_video_id = in.readString();
        this.record_sound = in.readInt();
        this.replace_flag = in.readInt();
    }

    public static final Parcelable.Creator<SVMultiShowData> CREATOR = new Parcelable.Creator<SVMultiShowData>() {
        @Override
        public SVMultiShowData createFromParcel(Parcel source) {
            return new SVMultiShowData(source);
        }

        @Override
        public SVMultiShowData[] newArray(int size) {
            return new SVMultiShowData[size];
        }
    };
}
