/*
 * Names the keys used in report parameter maps; each constant's value is the same text as its
 * field name.
 */
package com.zaltatro.fanxing.core.statistics;

public @interface P3JsonKey {
    /**
     * 用户旗帜
     */
    String userflag = "userflag";
    /**
     * 推荐ID
     */
    String recommendId = "recommendId";
    String from = "from";
    //视频长度s
    String duration = "duration";
    String hash = "hash";
    //表示视频来源于哪里的统计
    String videoFrom = "videoFrom";
    //视频所用素材的hash
    String material = "material";
    //卡点类型
    String type = "type";
}
