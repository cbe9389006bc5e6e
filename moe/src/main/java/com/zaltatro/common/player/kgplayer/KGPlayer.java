package com.zaltatro.common.player.kgplayer;

import java.io.IOException;

/**
 * Plays a part of a local audio file. The source opens at an offset; start() moves there and reports the
 * seek, prepare() then lets the sound out; the end of the sound is reported as "prepared" (ready for the
 * next part) and a failure as info.
 */
public interface KGPlayer {

    interface PreparedListener {
        void onPrepared(KGPlayer player);
    }

    interface SeekCompleteListener {
        void onSeekComplete(KGPlayer player);
    }

    interface InfoListener {
        void onInfo(KGPlayer player, int what, int extra);
    }

    void setDataSourceAt(String path, int offsetMs) throws IOException;

    void start();

    void prepare();

    void seekTo(int ms);

    int getPosition();

    boolean isStarted();

    void stop();

    void close();

    void reset();

    void setPreparedListener(PreparedListener listener);

    void setSeekCompleteListener(SeekCompleteListener listener);

    void setInfoListener(InfoListener listener);
}
