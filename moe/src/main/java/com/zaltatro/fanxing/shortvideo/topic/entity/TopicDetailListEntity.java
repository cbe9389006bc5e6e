package com.zaltatro.fanxing.shortvideo.topic.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.homepage.entity.TopicEntity;

import java.util.List;

/**
 * One page of a list of topics (such as a user's favourites) and whether more pages follow. Read
 * by Gson.
 */
public class TopicDetailListEntity implements Marker {
    private boolean hasNext;
    private List<TopicEntity> list;

    public boolean isHasNext() {
        return hasNext;
    }

    public List<TopicEntity> getList() {
        return list;
    }
}
