package com.zaltatro.fanxing.shortvideo.topic.entity;

import android.text.TextUtils;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * A topic the user created: id, title, description (mark) and how many videos use it. Two entries
 * with the same id are the same topic, so pages that overlap merge without repeats.
 */
public class UserTopicEntity implements Marker {
    private String id;
    private String title;
    private String mark;
    private int participants;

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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof UserTopicEntity && id != null && TextUtils.equals(id, ((UserTopicEntity) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
