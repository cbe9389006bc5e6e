/*
 * Data holder for a video to send: its source type, size text, hash, cover URL, length and file
 * size, all reached through getters and setters.
 */
package com.zaltatro.moe.community.entity;

import com.zaltatro.moe.base.BaseEntity;

public class VidoeSendEntity implements BaseEntity {

    /**
     * These constants are the values for video_source; an unset video_source reads 0, which equals
     * VIDEO_TYPE_NORMAL.
     */
    public static final int VIDEO_TYPE_NORMAL = 0;// 普通视频
    public static final int VIDEO_TYPE_DK = 1;

    private int video_source;
    /**
     * Kept as raw text; nothing here parses it.
     */
    private String size;
    private String hash;
    private String cover_url;
    /**
     * The length is an int, while the file size below is a long so that byte counts above
     * Integer.MAX_VALUE still fit.
     */
    private int len;
    private long file_size;

    public int getVideo_source() {
        return video_source;
    }

    public void setVideo_source(int video_source) {
        this.video_source = video_source;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }
}
