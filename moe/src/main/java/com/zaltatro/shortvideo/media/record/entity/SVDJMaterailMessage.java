package com.zaltatro.shortvideo.media.record.entity;

/** One DJ sound material the engine mixes in: its file. */
public class SVDJMaterailMessage {
    public String materialPath;

    public SVDJMaterailMessage(String materialPath) {
        this.materialPath = materialPath;
    }
}
