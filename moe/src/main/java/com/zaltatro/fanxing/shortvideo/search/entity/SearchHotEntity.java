package com.zaltatro.fanxing.shortvideo.search.entity;

import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

/**
 * The hot search reply: hot words (tags) and hot topics, shown before anything is typed.
 */
public class SearchHotEntity implements Marker {
    private List<String> tags;
    private List<TopicEntity> topics;

    public List<String> getTags() {
        return tags;
    }

    public List<TopicEntity> getTopics() {
        return topics;
    }
}
