/*
 * Holds a single text field, with no behaviour of its own.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SVActChooseResult implements Marker {

    public String text;
}
