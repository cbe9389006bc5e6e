/*
 * Declares the topic state shared through the facade's service lookup: get/set pairs for the id,
 * title, mark, participant count and the topic's audio list.
 */
package com.zaltatro.shortvideoapp.module.topiccollection.cache;

import com.zaltatro.shortvideoapp.common.facade.Service2;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

import java.util.List;

public interface TopicCacheService extends Service2 {

    public String getTopicId();
    public void setTopicId(String topicId);
    public String getTitle() ;
    public void setTitle(String title);
    public String getMark();
    public void setMark(String mark);
    public int getParticipants();
    public void setParticipants(int participants);
    public void setAudioList(List<AudioEntity> audioList);
    public List<AudioEntity> getAudioList();

}
