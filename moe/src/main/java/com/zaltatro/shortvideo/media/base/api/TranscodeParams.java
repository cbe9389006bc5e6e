package com.zaltatro.shortvideo.media.base.api;

/**
 * Where a picture goes in a video frame: scaled to target size, placed at (targetX, targetY) on a
 * total-size canvas filled with backgroundColor (an ffmpeg colour, e.g. "black"), for durationS seconds.
 */
public class TranscodeParams {
    public int targetWidth;
    public int targetHeight;
    public int totalWidth;
    public int totalHeight;
    public int targetX;
    public int targetY;
    public String backgroundColor = "black";
    public float durationS;
}
