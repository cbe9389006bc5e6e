package com.zaltatro.fanxing.shortvideo.song.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

/**
 * A titled group of singers. singers stays null unless assigned.
 */
public class SingerCatalogGroupEntity  implements Marker {

    public String title;
    public List<Singer> singers;

}
