/*
 * Holds a single integer flag field, enable, with no behaviour of its own.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class CostarEnable implements Marker {
	public int enable;	
}
