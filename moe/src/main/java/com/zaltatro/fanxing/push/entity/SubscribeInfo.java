/*
 * Holds a single public long id, which is 0 until set.
 */
package com.zaltatro.fanxing.push.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SubscribeInfo implements Marker {
	
	public long id;

}
