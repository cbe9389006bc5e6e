package com.zaltatro.fanxing.core.modul.information.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 类注释 来宾关注
 *
 */
public class GuestFollowInfo implements Marker {
	// 用户账号id
	public long kugouId;
	// 头像
	public String userLogo;
	// 昵称
	public String nickName;
	// 性别
	public int sex;
	// 富豪等级
	public int richLevel;
	// 主播等级
	public int starLevel;
	// 用户id
	public int userId;
	// 是否关注 0: 否 1: 是
	public int isFollow;
}
