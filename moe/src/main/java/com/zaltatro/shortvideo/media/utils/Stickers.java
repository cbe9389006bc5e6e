package com.zaltatro.shortvideo.media.utils;

import java.util.List;

/**
 * A template's sticker animation: count pictures named baseName + index + type, played cycleNum
 * times (-1 for ever, -2 to hold the last), over the index ranges given.
 */
public class Stickers {
    private int count;
    private String baseName;
    private String type;
    private int cycleNum;
    private List<Indexs> indexs;

    public int getCount() {
        return count;
    }

    public String getBaseName() {
        return baseName;
    }

    public String getType() {
        return type;
    }

    public int getCycleNum() {
        return cycleNum;
    }

    public List<Indexs> getIndexs() {
        return indexs;
    }
}
