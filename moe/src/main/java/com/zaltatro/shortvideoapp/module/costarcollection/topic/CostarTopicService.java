/*
 * Service contract holding the audio id whose costar list is shown, shared through the facade.
 */
package com.zaltatro.shortvideoapp.module.costarcollection.topic;

import com.zaltatro.shortvideoapp.common.facade.Service2;

/**
 * 缓存合演列表数据   基于合演音频
 */

public interface CostarTopicService extends Service2 {
    String getTopicId();
    void setTopicId(String topicId);
}
