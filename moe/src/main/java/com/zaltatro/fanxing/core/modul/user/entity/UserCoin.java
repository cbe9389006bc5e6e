/*
 * Plain public fields for the current user's coin balance, together with managed room count, live
 * status, nickname, user id and avatar.
 */
package com.zaltatro.fanxing.core.modul.user.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 当前用户酷币信息
 */
public class UserCoin implements Marker {

	public int managerRooms;
	public int liveStatus;
	public String nickName;
	/**
	 * 当前酷币(余额)
	 */
	public double coin;
	public long userId;
	public String userLogoM;
}
