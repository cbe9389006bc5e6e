package com.zaltatro.common.player.kugouplayer;

/**
 * One recorded file that the native engine joins with the others. The first segment of a merge carries
 * the accompaniment, as a path or as the pointer of a stream handle.
 */
public class FileSegment {
    public String path;
    public long streambaseAccompany;
}
