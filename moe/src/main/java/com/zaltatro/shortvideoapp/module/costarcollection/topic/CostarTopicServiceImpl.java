/*
 * Keeps the topic id in a plain field; getTopicId returns null until setTopicId has been called.
 */
package com.zaltatro.shortvideoapp.module.costarcollection.topic;

/**
 * 缓存合演列表数据   基于合演音频
 */

public class CostarTopicServiceImpl implements CostarTopicService {
    private String topicId;
    @Override
    public String getTopicId() {
        return topicId;
    }

    @Override
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
