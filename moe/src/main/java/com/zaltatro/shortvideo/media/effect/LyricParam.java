package com.zaltatro.shortvideo.media.effect;

/**
 * The lyric picture over the video: its file, time offset (ms), place and size, and the size of the frame under it.
 */
public class LyricParam extends BaseParam {
    public String path;
    public int offsettime;
    public int w;
    public int h;
    public int ox;
    public int oy;
    public int bgWidth;
    public int bgHeight;
}
