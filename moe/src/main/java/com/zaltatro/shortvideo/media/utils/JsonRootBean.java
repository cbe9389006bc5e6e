package com.zaltatro.shortvideo.media.utils;

import java.util.List;

/** A video template's config.json: the background colour of each source, the sticker animations and their frame rate. */
public class JsonRootBean {
    private List<Rgb> rgb;
    private List<Stickers> stickers;
    private int frameRate;

    public List<Rgb> getRgb() {
        return rgb;
    }

    public List<Stickers> getStickers() {
        return stickers;
    }

    public int getFrameRate() {
        return frameRate;
    }
}
