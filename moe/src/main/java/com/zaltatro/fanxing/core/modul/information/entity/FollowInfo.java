/*
 * Holds one followed user for a list: nickname, followed user id, logo, rich and star levels,
 * counts, live state, room and the mutual-follow flag.
 */
package com.zaltatro.fanxing.core.modul.information.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 类注释Follow entity
 *
 */
public class FollowInfo implements Marker {
	public String nickName;
	public long followUserId;
	public String userLogo;
	public int richLevel;
	public int starLevel;
	public int fansCount;
	public int followCount;
	// 0:不是 1:是 2:暂时离开
	public int isLive;
	public int roomId;
	public String richIcon;
	public String starIcon;
	// 0:否 1: 是
	public int isEach;
}
