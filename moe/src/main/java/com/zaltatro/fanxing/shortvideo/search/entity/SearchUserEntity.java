/*
 * Holds six values as public fields with matching getters and setters: the strings img and
 * nick_name, and the ints user_id, videos, kugou_id and fans. Instances come either from the
 * public no-argument constructor, filled by setters or by direct assignment, or from a Parcel
 * through CREATOR, which calls the protected constructor.
 */
package com.zaltatro.fanxing.shortvideo.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SearchUserEntity implements Parcelable, Marker {
    public String img;
    public int user_id;
    public String nick_name;
    public int videos;
    public int kugou_id;
    public int fans;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel holds no field
     * names, so adding or moving a field means changing both methods together.
     */
    protected SearchUserEntity(Parcel in) {
        img = in.readString();
        user_id = in.readInt();
        nick_name = in.readString();
        videos = in.readInt();
        kugou_id = in.readInt();
        fans = in.readInt();
    }

    public static final Creator<SearchUserEntity> CREATOR = new Creator<SearchUserEntity>() {
        @Override
        public SearchUserEntity createFromParcel(Parcel in) {
            return new SearchUserEntity(in);
        }

        @Override
        public SearchUserEntity[] newArray(int size) {
            return new SearchUserEntity[size];
        }
    };

    /**
     * Needed because declaring the Parcel constructor removes the implicit default one.
     */
    public SearchUserEntity() {

    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setVideos(int videos) {
        this.videos = videos;
    }

    public void setKugou_id(int kugou_id) {
        this.kugou_id = kugou_id;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public String getImg() {
        return img;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getVideos() {
        return videos;
    }

    public int getKugou_id() {
        return kugou_id;
    }

    public int getFans() {
        return fans;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeInt(user_id);
        dest.writeString(nick_name);
        dest.writeInt(videos);
        dest.writeInt(kugou_id);
        dest.writeInt(fans);
    }
}
