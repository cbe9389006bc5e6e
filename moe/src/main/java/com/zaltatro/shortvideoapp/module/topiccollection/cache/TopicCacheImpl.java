/*
 * Holds one topic's fields in memory as a plain get/set store behind TopicCacheService. The screen
 * and its dialog share the topic id, title, mark, participant count and audio list through one
 * instance.
 */
package com.zaltatro.shortvideoapp.module.topiccollection.cache;

import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

import java.util.List;

public class TopicCacheImpl implements TopicCacheService {

    private String topicId;
    /**
     * Title and mark start as empty strings, while topicId and audioList start null. The getters
     * for those two return null until a setter runs.
     */
    private String title = "";
    private String mark = "";
    private int participants;
    private List<AudioEntity> audioList;

    @Override
    public String getTopicId() {
        return topicId;
    }

    @Override
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getMark() {
        return mark;
    }

    @Override
    public void setMark(String mark) {
        this.mark = mark;
    }

    @Override
    public int getParticipants() {
        return participants;
    }

    @Override
    public void setParticipants(int participants) {
        this.participants = participants;
    }

    @Override
    public void setAudioList(List<AudioEntity> audioList) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list are
        // seen by every reader.
        this.audioList = audioList;
    }

    @Override
    public List<AudioEntity> getAudioList() {
        return audioList;
    }
}
