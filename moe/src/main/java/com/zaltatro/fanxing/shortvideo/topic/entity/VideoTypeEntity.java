/*
 * Models a parcelable pair made of an audio header and a page of topics, where each part is its
 * own nested Parcelable. The outer object writes the header and then the body with
 * writeParcelable, and its Parcel constructor reads them back in that same order. Each nested
 * class likewise reads its fields in the order its writeToParcel writes them. Instances come from
 * CREATOR out of a Parcel, and the setters let callers replace either part or any single field
 * afterwards.
 */
package com.zaltatro.fanxing.shortvideo.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.homepage.entity.TopicEntity;

import java.util.List;

/**
 * Pairs an audio header with a page of topics. TopicEntity here is the homepage one, not
 * com.zaltatro.fanxing.shortvideo.entity.TopicEntity used by the other topic classes.
 */
public class VideoTypeEntity implements Parcelable, Marker {

    /**
     * Header part. When it is null, writeParcelable records a null, and reading it back yields
     * null.
     */
    private HeadEntity audio;
    /**
     * Body part: the topic page together with its flag saying whether more pages follow.
     */
    private BodyEntity videos;


    public static final Parcelable.Creator<VideoTypeEntity> CREATOR = new Creator<VideoTypeEntity>() {
        @Override
        public VideoTypeEntity createFromParcel(Parcel in) {
            return new VideoTypeEntity(in);
        }

        @Override
        public VideoTypeEntity[] newArray(int size) {
            return new VideoTypeEntity[size];
        }
    };

    protected VideoTypeEntity(Parcel in) {
        // Each read passes the nested class's loader so that the class name stored by
        // writeParcelable can be resolved to that class's CREATOR. The order must stay header
        // first, then body.
        audio = in.readParcelable(HeadEntity.class.getClassLoader());
        videos = in.readParcelable(BodyEntity.class.getClassLoader());
    }

    public HeadEntity getAudio() {
        return audio;
    }

    public void setAudio(HeadEntity audio) {
        this.audio = audio;
    }

    public BodyEntity getVideos() {
        return videos;
    }

    public void setVideos(BodyEntity videos) {
        this.videos = videos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The incoming flags are passed on unchanged to both nested writes.
        dest.writeParcelable(audio, flags);
        dest.writeParcelable(videos, flags);
    }

    /**
     * Header with eight string fields describing the audio. Duration, start and end are stored as
     * strings and are not parsed here.
     */
    public static class HeadEntity implements Parcelable, Marker {

        private String audio_id;
        private String author_name;
        private String audio_name;
        private String hash;
        private String cover;
        private String duration;
        private String start;
        private String end;

        public static final Parcelable.Creator<HeadEntity> CREATOR = new Creator<HeadEntity>() {
            @Override
            public HeadEntity createFromParcel(Parcel in) {
                return new HeadEntity(in);
            }

            @Override
            public HeadEntity[] newArray(int size) {
                return new HeadEntity[size];
            }
        };

        /**
         * The eight strings are read in the same order writeToParcel writes them. Because every
         * field is a String, swapping two reads would not fail; it would silently swap their
         * values.
         */
        protected HeadEntity(Parcel in) {
            audio_id = in.readString();
            author_name = in.readString();
            audio_name = in.readString();
            hash = in.readString();
            cover = in.readString();
            duration = in.readString();
            start = in.readString();
            end = in.readString();
        }

        public String getAudio_id() {
            return audio_id;
        }

        public void setAudio_id(String audio_id) {
            this.audio_id = audio_id;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public void setAuthor_name(String author_name) {
            this.author_name = author_name;
        }

        public String getAudio_name() {
            return audio_name;
        }

        public void setAudio_name(String audio_name) {
            this.audio_name = audio_name;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(audio_id);
            dest.writeString(author_name);
            dest.writeString(audio_name);
            dest.writeString(hash);
            dest.writeString(cover);
            dest.writeString(duration);
            dest.writeString(start);
            dest.writeString(end);
        }
    }


    /**
     * One page of homepage topics plus a flag saying whether another page follows.
     */
    public static class BodyEntity implements Parcelable, Marker {

        private boolean hasNext;
        private List<TopicEntity> list;

        public static final Parcelable.Creator<BodyEntity> CREATOR = new Creator<BodyEntity>() {
            @Override
            public BodyEntity createFromParcel(Parcel in) {
                return new BodyEntity(in);
            }

            @Override
            public BodyEntity[] newArray(int size) {
                return new BodyEntity[size];
            }
        };

        protected BodyEntity(Parcel in) {
            // The boolean travels as a byte. writeToParcel writes 1 or 0, and any non-zero byte
            // reads as true.
            hasNext = in.readByte() != 0;
            // Returns null if a null list was written. Otherwise it builds a new list, rebuilding
            // each element with the homepage TopicEntity CREATOR.
            list = in.createTypedArrayList(TopicEntity.CREATOR);
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public List<TopicEntity> getList() {
            return list;
        }

        public void setList(List<TopicEntity> list) {
            this.list = list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This must stay before the list write to match the read order in the constructor.
            dest.writeByte((byte) (hasNext ? 1 : 0));
            dest.writeTypedList(list);
        }
    }

}
