package com.zaltatro.fanxing.shortvideo.song.audio;

import com.zaltatro.fanxing.shortvideo.topic.entity.VideoTopicExtraInfoEntity;

/**
 * Process-wide holder of the topic the current recording is made under: set when a recorder or
 * template screen opens with a topic, read when the recording is imported, edited or published.
 */
public class SongTopicManager {
    private static final SongTopicManager INSTANCE = new SongTopicManager();

    private volatile VideoTopicExtraInfoEntity topicInfo;

    private SongTopicManager() {
    }

    public static SongTopicManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null clears the topic, so a recording opened without one carries none.
     */
    public void setTopicInfo(VideoTopicExtraInfoEntity topicInfo) {
        this.topicInfo = topicInfo;
    }

    public VideoTopicExtraInfoEntity getTopicInfo() {
        return topicInfo;
    }
}
