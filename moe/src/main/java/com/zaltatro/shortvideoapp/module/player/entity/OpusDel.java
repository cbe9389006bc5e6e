/*
 * Carries an integer type and a string id, with no behaviour.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class OpusDel implements Marker {
	public int type;
	public String id;
}
