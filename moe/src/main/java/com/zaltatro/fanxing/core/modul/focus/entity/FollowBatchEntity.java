package com.zaltatro.fanxing.core.modul.focus.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 类注释 关注批量
 *
 */
public class FollowBatchEntity implements Marker {
	// 关注状态
	public int isFollow;
	// 用户id
	public long userId;
}
