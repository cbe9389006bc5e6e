/*
 * Message record that can be sent through an Android Parcel and that compares by nick name alone.
 * The Parcel constructor reads fields in the same order writeToParcel writes them, and CREATOR
 * rebuilds instances from that stream.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class MsgContentEntity implements Parcelable, Marker {

    public long msg_id;

    /**
     * Defaults to an empty string so a no-argument instance can be compared and hashed.
     */
    public String nick_name = "";

    public String content = "";

    public String title = "";

    public int type;

    public MsgContentEntity() {
    }

    /**
     * type is not taken here and keeps its default of 0.
     */
    public MsgContentEntity(long msg_id, String nick_name, String content, String title) {
        this.msg_id = msg_id;
        this.nick_name = nick_name;
        this.content = content;
        this.title = title;
    }

    /**
     * Reads a long, three strings and an int, exactly in writeToParcel's order; changing one order
     * without the other shifts every later field.
     */
    protected MsgContentEntity(Parcel in) {
        msg_id = in.readLong();
        nick_name = in.readString();
        content = in.readString();
        title = in.readString();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(msg_id);
        dest.writeString(nick_name);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeInt(type);
    }

    public static final Creator<MsgContentEntity> CREATOR = new Creator<MsgContentEntity>() {
        @Override
        public MsgContentEntity createFromParcel(Parcel in) {
            return new MsgContentEntity(in);
        }

        @Override
        public MsgContentEntity[] newArray(int size) {
            return new MsgContentEntity[size];
        }
    };

    /**
     * Two messages are equal when their nick names match, whatever their id, content or type;
     * SVOfflineMsgEntity.removeMuiltItem relies on this to keep one entry per nick name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MsgContentEntity)) return false;
        MsgContentEntity that = (MsgContentEntity) o;
        return nick_name.equals(that.nick_name);
    }

    @Override
    public int hashCode() {
        return nick_name.hashCode();
    }
}
