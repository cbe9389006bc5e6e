package com.zaltatro.shortvideo.media.record.codec;

/** The video stream an encoder makes: size, frame rate, bit rate and key-frame interval (s). */
public class VideoStreamFormat {
    public int width;
    public int height;
    public int frameRate;
    public int bitRate;
    public int gopSize;
}
