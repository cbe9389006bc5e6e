package com.zaltatro.framework.lyric;

/** Texts shared by the lyric views. */
public class LyricConstent {
    /** Shown while no lyric is loaded. */
    public static final String defaultMsg = "暂无歌词";
}
