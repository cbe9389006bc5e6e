package com.zaltatro.framework.lyric;

/** What loading a lyric file gives: the lyric, or null with the reason it could not be read. */
public class LyricInfo {
    public LyricData lyricData;
    public String errorInfo;
}
