/*
 * Guards every take and return with the instance lock, so more than one thread can share one pool;
 * a new FrameInfo is made only when the queue is empty.
 */
package com.zaltatro.shortvideo.media.player.codec;

import com.zaltatro.shortvideo.media.codec.FrameInfo;

import java.util.ArrayDeque;

/** Reuses FrameInfo objects: a freed one is cleared and handed out again. */
public class FrameInfoPool {
    private final ArrayDeque<FrameInfo> mFree = new ArrayDeque<>();

    public synchronized FrameInfo newFrameInfo() {
        FrameInfo frameInfo = mFree.poll();
        return frameInfo != null ? frameInfo : new FrameInfo();
    }

    public synchronized void freeByteBuffer(FrameInfo frameInfo) {
        // Only these fields are reset; pts, size, rotation and source index keep their old values,
        // so whoever takes a record must set them.
        frameInfo.data = null;
        frameInfo.texId = -1;
        frameInfo.flags = 0;
        frameInfo.surfaceindex = -1;
        frameInfo.needShowImage = false;
        frameInfo.endOfStream = false;
        // contains() scans the queue with equals(); without it a record freed twice would sit in
        // the queue twice and could be handed to two callers at once.
        if (!mFree.contains(frameInfo)) {
            mFree.add(frameInfo);
        }
    }
}
