/*
 * Pairs a user id with a follow state, either STATE_NONE (0) or STATE_FOLLOWED (1).
 */
package com.zaltatro.fanxing.core.modul.liveroom.follow;

public class FollowStatus {
	public static final int STATE_NONE = 0;
	public static final int STATE_FOLLOWED = 1;
	/**
	 * 0 - 未关注 1 - 已关注
	 */
	public int followState;
	/** 用户ID **/
	public long userId;

	/**
	 * Stores the state as given, without checking it against the constants.
	 */
	public FollowStatus(int state, long userId) {
		this.followState = state;
		this.userId = userId;
	}
}
