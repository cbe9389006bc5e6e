package com.zaltatro.shortvideo.common.frame;

/**
 * Objects a view can present; isReady reports whether they can be used yet.
 */
public interface Presentable {

    /**
     * 是否准备好
     *
     * @return 是否准备好
     */
    boolean isReady();
}
