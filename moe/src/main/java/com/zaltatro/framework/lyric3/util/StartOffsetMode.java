package com.zaltatro.framework.lyric3.util;

/** Where the playing line sits in the lyric view: first line, second line, the middle, or a set offset. */
public enum StartOffsetMode {
    FIRST, SECOND, MIDDLE, CUSTOM
}
