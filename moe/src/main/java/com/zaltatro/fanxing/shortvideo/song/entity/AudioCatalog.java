/*
 * Public-field holder for one audio catalog entry: its id, name, ico and flag.
 */
package com.zaltatro.fanxing.shortvideo.song.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class AudioCatalog implements Marker {
    public int id;
    public String name;
    public String ico;
    public int flag;
}
