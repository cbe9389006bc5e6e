package com.zaltatro.common.player.kugouplayer;

/** Takes the recorded audio, as the native engine hands it on while it records (for example to a live stream). */
public interface AudioPipe {
    void writeAudio(byte[] data, int length);
}
