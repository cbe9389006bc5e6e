package com.zaltatro.fanxing.shortvideo.controller;

import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;

import java.util.List;

/**
 * Where the topic picker gets its topics: those offered for an audio (0: no audio) and those a
 * search finds.
 */
public interface TopicSource {

    interface TopicCallback {
        void onTopicsLoaded(List<TopicEntity> topics);

        void onLoadFailed(String msg);
    }

    void loadTopics(int audioId, TopicCallback callback);

    void searchTopics(String keyword, int audioId, TopicCallback callback);
}
