/*
 * Loads topics, or searches them by a key, for a given pageCount, and answers through
 * TopicCallback with the topic list or a failure message.
 */
package com.zaltatro.fanxing.shortvideo.controller;

import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;

import java.util.List;

public interface TopicLoader {

    void loadTopics(int pageCount, final TopicCallback topicCallback);


    void searchTopics(String key, int pageCount, final TopicCallback topicCallback);
    public interface TopicCallback {
        void onSuccess(List<TopicEntity> topicList);

        void onFail(String msg);
    }
}
