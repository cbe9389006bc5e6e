package com.zaltatro.fanxing.shortvideo.opus.entity;

import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

/**
 * One entry of a user's works list: a video's fields plus the kind of work (type; 1 is a video).
 */
public class OpusInfoEntity extends OpusInfo {
    public int type;
}
