/*
 * Holds one at-me message so it can be passed between Android components as a Parcel.
 * writeToParcel and the Parcel constructor must handle the twelve fields in the same order and
 * with the same types. The nested mention list is written as a typed list and rebuilt through
 * SVAtedUserEntity.CREATOR.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class SVMsgAtmeEntity implements Parcelable, Marker {

    public long msg_id;
    public int type;
    public long kugouId;
    public long time;
    public String nick_name;
    public String img;
    public String video_id;
    public String video_cover;
    public String title;
    public String content;
    public List<SVAtedUserEntity> at_target_user_list;
    public String comment_id;

    /**
     * Leaves every field at its Java default, so the strings and the mention list start as null.
     */
    public SVMsgAtmeEntity() {
    }

    protected SVMsgAtmeEntity(Parcel in) {
        msg_id = in.readLong();
        type = in.readInt();
        kugouId = in.readLong();
        time = in.readLong();
        nick_name = in.readString();
        img = in.readString();
        video_id = in.readString();
        video_cover = in.readString();
        title = in.readString();
        content = in.readString();
        // Rebuilds the mention list that writeTypedList stored, creating each element with
        // SVAtedUserEntity's Parcel constructor; a list written as null is read back as null.
        at_target_user_list = in.createTypedArrayList(SVAtedUserEntity.CREATOR);
        comment_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(msg_id);
        dest.writeInt(type);
        dest.writeLong(kugouId);
        dest.writeLong(time);
        dest.writeString(nick_name);
        dest.writeString(img);
        dest.writeString(video_id);
        dest.writeString(video_cover);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeTypedList(at_target_user_list);
        dest.writeString(comment_id);
    }

    public static final Creator<SVMsgAtmeEntity> CREATOR = new Creator<SVMsgAtmeEntity>() {
        @Override
        public SVMsgAtmeEntity createFromParcel(Parcel in) {
            return new SVMsgAtmeEntity(in);
        }

        @Override
        public SVMsgAtmeEntity[] newArray(int size) {
            return new SVMsgAtmeEntity[size];
        }
    };
}
