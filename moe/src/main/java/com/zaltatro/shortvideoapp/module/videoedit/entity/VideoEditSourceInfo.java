/*
 * Extends SourceInfo with a clip's whole-source duration, an index and a scale, and supports
 * shallow copies.
 */
package com.zaltatro.shortvideoapp.module.videoedit.entity;

import com.zaltatro.shortvideo.media.common.SourceInfo;

/**
 * 单个视频的编辑信息
 */

public class VideoEditSourceInfo extends SourceInfo implements Cloneable {
    /**
     * 视频总时长
     */
    public long sourceDuration = 0;
    public int index = 0;
    public float scale;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Object.clone copies every field, so reference fields are shared with the original; if
     * cloning throws, the trace is printed and null is returned.
     */
    public VideoEditSourceInfo copy() {
        VideoEditSourceInfo sourceInfo = null;
        try {
            sourceInfo = (VideoEditSourceInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return sourceInfo;
    }

    @Override
    public String toString() {
        // Prints index under the label mIndex and the source path as mVideoPath; scale is not
        // included.
        return "VideoEditSourceInfo{" +
                "sourceDuration=" + sourceDuration +
                ", mIndex=" + index +
                ", mVideoPath='" + mSourcePath + '\'' +
                ", mStartTimeS=" + mStartTimeS +
                ", mDurationS=" + mDurationS +
                ", mTransitionDurationS=" + mTransitionDurationS +
                ", mTransitionType=" + mTransitionType +
                '}';
    }
}
