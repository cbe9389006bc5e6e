/*
 * Pairs a draft with one of the TYPE_ constants; both fields are public and mutable, and the
 * constructor accepts any int.
 */
package com.zaltatro.shortvideoapp.common;

import com.zaltatro.fanxing.shortvideo.draft.entity.VideoDraft;

public class VideoDraftHolder {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_EDIT = 1;
    public static final int TYPE_PUBLISH = 2;
    public VideoDraft draft;
    public int type;
    public VideoDraftHolder(VideoDraft draft, int type) {
        this.draft = draft;
        this.type = type;
    }
}
