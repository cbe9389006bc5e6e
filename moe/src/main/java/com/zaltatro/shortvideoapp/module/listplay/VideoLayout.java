package com.zaltatro.shortvideoapp.module.listplay;

import com.zaltatro.svplayer.api.SVPlayerView;

/**
 * bindPlayer keeps the last-play flag on one layout, clearing the previous layout first.
 */
public interface VideoLayout {

    /**
     * 重置布局状态
     */
    void reset();

    /**
     * 设置封面是否可见
     */
    void setCoverVisible(boolean visible);

    /**
     * show loading view
     */
    void showLoading();


    /**
     * show pause opus cover
     */
    void showPaused();

    /**
     * hide loading view
     */
    void hideLoading();

    void detach();

    void attach();

    /**
     * 布局容器高度
     */
    int getContainerHeight();

    /**
     * 布局容器宽度
     */
    int getContainerWidth();

    SVPlayerView getVideoView();

    void setLastPlay(boolean isLastPlay);
}
