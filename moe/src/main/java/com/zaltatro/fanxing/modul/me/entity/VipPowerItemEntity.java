/*
 * A title and content text pair, used as one item in the VIP power lists.
 */
package com.zaltatro.fanxing.modul.me.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class VipPowerItemEntity implements Marker {

	public String title;
	public String content;
}
