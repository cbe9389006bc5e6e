/*
 * Gathers audio settings through chained setters, each of which returns this, and turns them into
 * an AudioProcessParam when build is called. build sets the accompaniment PCM path, the recording
 * and accompaniment volumes, and the effect list on a new parameter object. Its result can be
 * passed to MediaProcessBuilder.setAudioParam, which hands it to MediaProcessApi.init.
 */
package com.zaltatro.shortvideoapp.module.digest.build;

import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideo.media.process.api.AudioProcessParam;
import com.zaltatro.shortvideo.media.record.entity.SVDJMaterailMessage;
import com.zaltatro.shortvideo.media.record.entity.SVDJMusicInfoEntity;

import java.util.ArrayList;

public class AudioProcessParamBuilder {
    private boolean enableDjEffect = false;
    private SVDJMusicInfoEntity djMusicInfo = null;
    private SVDJMaterailMessage djMaterialMessage = null;
    private SVDJMaterailMessage secondDjMaterialMessage = null;
    //起始时间
    private long startTime = 0;
    //伴奏音轨pcm文件
    private String accompanyPcmPath = null;
    //音效列表
    private ArrayList<EffectParam> effectList = null;
    //录制音音量大小
    private int recordVolume = 0;
    //伴奏音量大小
    private int accVolume = 0;

    public AudioProcessParamBuilder setEnableDjEffect(boolean enableDJEffect) {
        this.enableDjEffect = enableDJEffect;
        return this;
    }

    public AudioProcessParamBuilder setDjMusicInfo(SVDJMusicInfoEntity djMusicMes) {
        this.djMusicInfo = djMusicMes;
        return this;
    }

    public AudioProcessParamBuilder setDjMaterialMessage(SVDJMaterailMessage djMaterailMes1) {
        this.djMaterialMessage = djMaterailMes1;
        return this;
    }

    public AudioProcessParamBuilder setSecondDjMaterialMessage(SVDJMaterailMessage djMaterailMes2) {
        this.secondDjMaterialMessage = djMaterailMes2;
        return this;
    }

    public AudioProcessParamBuilder setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public AudioProcessParamBuilder setAccompanyPcmPath(String accompanyPCMPath) {
        this.accompanyPcmPath = accompanyPCMPath;
        return this;
    }

    public AudioProcessParamBuilder setEffectList(ArrayList<EffectParam> effectList) {
        this.effectList = effectList;
        return this;
    }

    public AudioProcessParamBuilder setRecordVolume(int recordVolume) {
        this.recordVolume = recordVolume;
        return this;
    }

    public AudioProcessParamBuilder setAccVolume(int accVolume) {
        this.accVolume = accVolume;
        return this;
    }

    /**
     * Each call creates a new AudioProcessParam, but the effect list is assigned by reference, so
     * later changes to that list also show up in every param that was built from it.
     */
    public AudioProcessParam build() {
        AudioProcessParam audioProcessParam = new AudioProcessParam();
        audioProcessParam.accompanyPCMPath = this.accompanyPcmPath;
        audioProcessParam.accVolume = this.accVolume;
        audioProcessParam.effectList = this.effectList;
        audioProcessParam.recordVolume = this.recordVolume;
        // The volumes are logged only when stack logging is enabled.
        if (LogUtils.enableStackLog) {
            LogUtils.debug("SvAEParamBuilder", "build param: recordVolume=" + recordVolume + ",accVolume=" + accVolume);
        }
        return audioProcessParam;
    }
}
