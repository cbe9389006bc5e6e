package com.zaltatro.shortvideoapp.module.ugc;

import com.zaltatro.fanxing.shortvideo.widget.clip.ClipView;

/**
 * 剪辑区域变化监听
 */
public interface OnClipChangedListener {
    /**
     * 剪辑区域变化回调
     * @param start 剪辑区域开始时间
     * @param end 剪辑区域结束时间
     * @param duration 剪辑区域时长
     * @param dragState ClipView当前的滚动状态
     */
    void onClipChanged(long start, long end, long duration, @ClipView.OnScrollStateChangedListener.ScrollState int dragState);
}
