/*
 * Holds one tag: its color, id, key and name, all as public fields.
 */
package com.zaltatro.fanxing.core.modul.liveroom.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class StarTag implements Marker {
	public String tagsColor;
	public int tagsId;
	public String tagsKey;
	public String tagsName;
}
