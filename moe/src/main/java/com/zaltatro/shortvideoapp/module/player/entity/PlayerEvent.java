/*
 * Describes one player event: an action code, the controller and video it concerns, and optional
 * what, extra and extraData values.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import com.zaltatro.shortvideo.media.log.MediaUtilsNative;

/**
 * 播放器事件
 */
public class PlayerEvent {

	public static final int ACTION_FIRST = 1001;

	/**
	 * The action codes run consecutively from ACTION_FIRST, so ACTION_SECOND is 1002 and
	 * ACTION_FIFTH is 1005.
	 */
	public static final int ACTION_SECOND = ACTION_FIRST + 1;

	public static final int ACTION_THIRD = ACTION_FIRST + 2;

	public static final int ACTION_FOURTH = ACTION_FIRST + 3;

	public static final int ACTION_FIFTH = ACTION_FIRST + 4;

	/**
	 * 事件类型
	 */
	public final int action;

	/**
	 * This is the only non-final field, so it can be reassigned after construction.
	 */
	public MediaUtilsNative playController;

	public final String videoId;

	public final int what;

	public final int extra;

	public final String extraData;

	public PlayerEvent(int action, MediaUtilsNative playController,
			String videoId) {
		// Chains through the five-argument constructor, leaving what and extra at 0 and extraData
		// null.
		this(action, playController, videoId, 0, 0);
	}

	public PlayerEvent(int action, MediaUtilsNative playController,
			String videoId, int what, int extra) {
		this(action, playController, videoId, what, extra, null);
	}

	public PlayerEvent(int action, MediaUtilsNative playController,
			String videoId, int what, int extra, String extraData) {
		this.action = action;
		this.playController = playController;
		this.videoId = videoId;
		this.what = what;
		this.extra = extra;
		this.extraData = extraData;
	}

}
