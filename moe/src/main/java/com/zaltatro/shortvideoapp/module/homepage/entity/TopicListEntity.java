package com.zaltatro.shortvideoapp.module.homepage.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic as the topic list shows it: its title, mark, number of participants and its first videos.
 */
public class TopicListEntity implements Marker {

    private String id;
    private String title;
    private String mark;
    private int participants;
    private List<TopicEntity> videos = new ArrayList<>();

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

    public List<TopicEntity> getVideos() {
        return videos == null ? new ArrayList<TopicEntity>() : videos;
    }
}
