package com.zaltatro.fanxing.shortvideo.topic.entity;

import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

/**
 * A topic's detail (id, title, description, participants and the audios it is bound to), and,
 * for the lists of topics, one page of them with whether more follow. Read by Gson.
 */
public class TopicDetailListEntity implements Marker {
    private String id;
    private String title;
    private String mark;
    private int participants;
    public List<TopicEntity.AudioInfo> audios;
    private boolean hasNext;
    private List<com.zaltatro.shortvideoapp.module.homepage.entity.TopicEntity> list;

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

    public boolean isHasNext() {
        return hasNext;
    }

    public List<com.zaltatro.shortvideoapp.module.homepage.entity.TopicEntity> getList() {
        return list;
    }
}
