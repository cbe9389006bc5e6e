/*
 * Declares a holder for the current audio selection and its type, audio type, list type and origin
 * codes. copyFrom updates the held entity in place instead of replacing it.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.provider;

import com.zaltatro.shortvideoapp.common.facade.Service2;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

public interface AudioSelectionState extends Service2 {
    AudioEntity getAudio();

    void setAudio(AudioEntity audio);

    void copyFrom(AudioEntity audio);

    int getAudioType();

    void setAudioType(int audioType);

    int getListType();

    void setListType(int listType);

    void setType(int type);

    int getType();

    void setFrom(int from);

    int getFrom();
}
