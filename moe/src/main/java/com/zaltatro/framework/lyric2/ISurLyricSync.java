package com.zaltatro.framework.lyric2;

/** A lyric view that follows the playing time. */
public interface ISurLyricSync {
    void syncLyric(long timePass);
}
