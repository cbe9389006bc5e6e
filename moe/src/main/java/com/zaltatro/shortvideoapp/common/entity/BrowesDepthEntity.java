/*
 * Plain record of five string fields for an item report; favorites fill videoId and position.
 */
package com.zaltatro.shortvideoapp.common.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class BrowesDepthEntity implements Marker {
    public String audioId;
    public String videoId;
    public String tag;
    public String type;
    public String position;
}
