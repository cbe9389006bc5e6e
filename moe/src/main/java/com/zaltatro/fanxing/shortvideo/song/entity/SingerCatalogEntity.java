package com.zaltatro.fanxing.shortvideo.song.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * area_type is a String, while sex_type is an int.
 */
public class SingerCatalogEntity  implements Marker {

    public String name;
    public int sex_type;
    public String area_type;
}
