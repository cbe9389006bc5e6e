package com.zaltatro.shortvideoapp.module.listplay;

/**
 * The manager plays a host's video only while isPlayable returns false.
 */
public interface VideoHost {
    /**
     * 获取视频布局
     */
    VideoLayout getVideoLayout();

    /**
     * 返回 true 时不播放该容器中的视频
     */
    boolean isPlayable();
}
