/*
 * Carries a topic's id, title, mark, participant count and list of audio entries across Android
 * Parcels. The Parcel constructor must read the fields in exactly the order that writeToParcel
 * writes them, so the two methods have to change together.
 */
package com.zaltatro.fanxing.shortvideo.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class VideoTopicExtraInfoEntity implements Parcelable, Marker {
    private String id ="";
    private String title = "";
    private String mark ="";
    private int participants;
    private List<TopicEntity.AudioInfo> audioInfoList;

    public static final Parcelable.Creator<VideoTopicExtraInfoEntity> CREATOR = new Creator<VideoTopicExtraInfoEntity>() {
        @Override
        public VideoTopicExtraInfoEntity createFromParcel(Parcel in) {
            return new VideoTopicExtraInfoEntity(in);
        }

        @Override
        public VideoTopicExtraInfoEntity[] newArray(int size) {
            return new VideoTopicExtraInfoEntity[size];
        }
    };

    /**
     * CREATOR calls this. A string that was written as null reads back as null and replaces the
     * empty default. A null audio list reads back as null.
     */
    protected VideoTopicExtraInfoEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        mark = in.readString();
        participants = in.readInt();
        // Each element is rebuilt through AudioInfo's own CREATOR, matching the writeTypedList
        // call in writeToParcel.
        audioInfoList = in.createTypedArrayList(TopicEntity.AudioInfo.CREATOR);
    }

    public VideoTopicExtraInfoEntity(String id, String title, String mark, int participants, List<TopicEntity.AudioInfo> audioList) {
        this.id = id;
        this.title = title;
        this.mark = mark;
        this.participants = participants;
        this.audioInfoList = audioList;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMark() {
        return mark;
    }

    public int getParticipants() {
        return participants;
    }

    public List<TopicEntity.AudioInfo> getAudioInfoList() {
        return audioInfoList;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(mark);
        dest.writeInt(participants);
        // writeTypedList writes the element count and then each element, or -1 for a null list,
        // which createTypedArrayList reads back as null.
        dest.writeTypedList(audioInfoList);
    }
}
