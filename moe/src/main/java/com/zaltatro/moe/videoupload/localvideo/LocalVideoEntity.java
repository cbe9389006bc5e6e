package com.zaltatro.moe.videoupload.localvideo;

import java.io.Serializable;

/**
 * One video of the phone's media store: its file, its thumbnail (filled in later, empty until then), its length
 * in milliseconds, its size in KiB, its name, when it was last changed, and its media store id.
 */
public class LocalVideoEntity implements Serializable {
    public String path;
    public String thumbPath;
    public int duration;
    public long size;
    public String displayName;
    public long modifyTime;
    public int videoId;

    public LocalVideoEntity(String path, String thumbPath, int duration, long size, String displayName, long modifyTime, int videoId) {
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
        this.size = size;
        this.displayName = displayName;
        this.modifyTime = modifyTime;
        this.videoId = videoId;
    }
}
