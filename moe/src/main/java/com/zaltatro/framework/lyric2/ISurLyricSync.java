package com.zaltatro.framework.lyric2;

/** A lyric view that follows the playing time. */
public interface ISurLyricSync {
    void syncLyric2(long timePass);
}
