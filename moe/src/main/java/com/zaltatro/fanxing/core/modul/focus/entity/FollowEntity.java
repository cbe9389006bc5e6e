package com.zaltatro.fanxing.core.modul.focus.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 类注释 关注
 *
 */
public class FollowEntity implements Marker {
	// 关注状态
	public int isFollow;
}
