package com.zaltatro.fanxing.shortvideo.song.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class Singer implements Marker {
    public int id;
    public String name;

    public String img;

    /**
     * Starts as an empty string rather than null, so reads need no null check unless it is
     * reassigned.
     */
    public String singerLetter = "";

}
