/*
 * Holds a single view_id string field, with no behaviour.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class VideoViewId implements Marker {

    public String view_id;
}
