package com.zaltatro.shortvideoapp.module.homepage.entity;

import android.os.Parcel;
import android.text.TextUtils;

import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

/**
 * A video as topic and profile lists show it: the player's video with list identity. Two topics are
 * the same video when their ids match, which lets a new page replace the rows it repeats.
 */
public class TopicEntity extends OpusInfo {

    public TopicEntity() {
    }

    protected TopicEntity(Parcel in) {
        super(in);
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TopicEntity)) {
            return false;
        }
        return id != null && TextUtils.equals(id, ((TopicEntity) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
