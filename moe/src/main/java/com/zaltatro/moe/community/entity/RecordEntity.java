/*
 * Describes a finished recording by its server key, local file path and length, and defines two
 * audio playback base URLs.
 */
package com.zaltatro.moe.community.entity;

import com.zaltatro.moe.utils.AppConstants;

/**
 * 此处只放录音时传递的那个录音数据不用考虑其他
 */
public interface RecordEntity {
    String recordPlayUrl = AppConstants.selfmoeBaseUrl + "circle/audio_url/";
    String commRecordPlayUrl = AppConstants.selfmoeBaseUrl + "common/audio_url/";
    /**
     * 传给服务器用的key
     */
    String getRecordHash();
    /**
     * 录音文件本地路径
     */
    String getPath();

    long getRecordLen();
}
