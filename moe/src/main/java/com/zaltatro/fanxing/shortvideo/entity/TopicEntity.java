/*
 * Holds a topic and its bound audios and carries them between screens through a Parcel.
 * writeToParcel writes id, title, mark, participants and then the audio list, and the Parcel
 * constructor reads them in exactly that order. The nested AudioInfo follows the same pattern with
 * audio_id and then hash. The public constructor has no participants parameter, so the count stays
 * 0 unless it comes from a Parcel or from Gson. Only title and mark have setters.
 */
package com.zaltatro.fanxing.shortvideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

/**
 * A topic a video can be published under: its id, title, description (mark), how many took part,
 * and the audios it is bound to (none: any audio fits). Parsed by Gson from search results under
 * the same field names, and passed between screens as a Parcelable.
 */
public class TopicEntity implements Parcelable, Marker {
    private String id;
    private String title;
    private String mark;
    private int participants;
    private List<AudioInfo> audios;

    public TopicEntity(String id, String title, String mark, List<AudioInfo> audios) {
        this.id = id;
        this.title = title;
        this.mark = mark;
        this.audios = audios;
    }

    protected TopicEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        mark = in.readString();
        participants = in.readInt();
        // writeTypedList writes a null list as a marker, and createTypedArrayList turns that
        // marker back into null, so a missing audio list stays null after the round trip.
        audios = in.createTypedArrayList(AudioInfo.CREATOR);
    }

    public static final Creator<TopicEntity> CREATOR = new Creator<TopicEntity>() {
        @Override
        public TopicEntity createFromParcel(Parcel in) {
            return new TopicEntity(in);
        }

        @Override
        public TopicEntity[] newArray(int size) {
            return new TopicEntity[size];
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

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getParticipants() {
        return participants;
    }

    /**
     * Returns the stored list itself, so callers share it, and it may be null. TopicAdapter treats
     * null and empty alike: any audio fits.
     */
    public List<AudioInfo> getAudios() {
        return audios;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(mark);
        dest.writeInt(participants);
        dest.writeTypedList(audios);
    }

    /**
     * An audio a topic is bound to, told apart by audio_id and hash.
     */
    public static class AudioInfo implements Parcelable, Marker {
        /**
         * TopicAdapter compares only this id, with ==, against the selected audio. hash plays no
         * part in that match.
         */
        public int audio_id;
        public String hash;

        public AudioInfo(int audioId, String hash) {
            this.audio_id = audioId;
            this.hash = hash;
        }

        protected AudioInfo(Parcel in) {
            audio_id = in.readInt();
            hash = in.readString();
        }

        public static final Creator<AudioInfo> CREATOR = new Creator<AudioInfo>() {
            @Override
            public AudioInfo createFromParcel(Parcel in) {
                return new AudioInfo(in);
            }

            @Override
            public AudioInfo[] newArray(int size) {
                return new AudioInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(audio_id);
            dest.writeString(hash);
        }
    }
}
