/*
 * Carries a topic's data between Android components through a Parcel. writeToParcel writes the
 * fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Only title and mark have setters, while audios is public and can be changed
 * directly.
 */
package com.zaltatro.shortvideoapp.module.topiccollection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.common.entity.OpusListEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic's page: its title, mark and picture, who started it, how many took part, its songs and
 * the first page of its videos.
 */
public class TopicDetailListEntity implements Parcelable, Marker {

    private String id;
    private String title;
    private String mark;
    private String img;
    private String link;
    private String originator;
    private long kugou_id;
    private long user_id;
    private int participants;
    /**
     * Starts empty for objects made with the no-arg constructor. The Parcel constructor replaces
     * it with a new list.
     */
    public List<AudioEntity> audios = new ArrayList<>();
    private OpusListEntity videos;

    public TopicDetailListEntity() {
    }

    /**
     * The reads must match writeToParcel exactly in order and type, because a Parcel has no field
     * names. A new field must be added at the same place in both.
     */
    protected TopicDetailListEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        mark = in.readString();
        img = in.readString();
        link = in.readString();
        originator = in.readString();
        kugou_id = in.readLong();
        user_id = in.readLong();
        participants = in.readInt();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        audios = in.createTypedArrayList(AudioEntity.CREATOR);
        // OpusListEntity's class loader is used to find its CREATOR. A null videos value reads
        // back as null.
        videos = in.readParcelable(OpusListEntity.class.getClassLoader());
    }

    public static final Creator<TopicDetailListEntity> CREATOR = new Creator<TopicDetailListEntity>() {
        @Override
        public TopicDetailListEntity createFromParcel(Parcel in) {
            return new TopicDetailListEntity(in);
        }

        @Override
        public TopicDetailListEntity[] newArray(int size) {
            return new TopicDetailListEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMark() {
        return mark;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getOriginator() {
        return originator;
    }

    public long getKugou_id() {
        return kugou_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public int getParticipants() {
        return participants;
    }

    public List<AudioEntity> getAudioList() {
        // Returns the live list itself, so changes made through it affect this object.
        return audios;
    }

    public OpusListEntity getVideos() {
        return videos;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(mark);
        dest.writeString(img);
        dest.writeString(link);
        dest.writeString(originator);
        dest.writeLong(kugou_id);
        dest.writeLong(user_id);
        dest.writeInt(participants);
        dest.writeTypedList(audios);
        // The flags are passed on so the nested object is written under the same conditions as
        // this one.
        dest.writeParcelable(videos, flags);
    }
}
