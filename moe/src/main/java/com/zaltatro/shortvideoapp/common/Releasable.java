/*
 * Declares the release() hook that PlayerViewDelegate calls when its player surface is destroyed.
 */
package com.zaltatro.shortvideoapp.common;

public interface Releasable {

    /**
     * 释放资源
     */
    void release();
}
