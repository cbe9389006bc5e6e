package com.zaltatro.shortvideo.media.process;

/** What the ffmpeg extractor found in a video: its size, rotation and length (ms). */
public class FormatInfo {
    public int width;
    public int height;
    public int rotateAngle;
    public long vidoeDuration;
}
