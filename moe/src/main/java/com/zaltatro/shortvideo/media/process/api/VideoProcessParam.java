package com.zaltatro.shortvideo.media.process.api;

/**
 * 视频处理参数设置
 */

public class VideoProcessParam {
    /*目标视频宽度*/
    public int targetVideoWidth = 0;
    /*目标视频高度*/
    public int targetVideoHeight = 0;
    /*是否包含音频数据*/
    public boolean isNeedAudio = true;
    /*gop size*/
    public int gopSize = 0;
    /*说明字符*/
    public String comment = null;
}
