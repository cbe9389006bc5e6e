package com.zaltatro.shortvideo.media.utils;

/** A range of a sticker animation's pictures (first and last index). */
public class Indexs {
    private int startIndex;
    private int endIndex;

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
