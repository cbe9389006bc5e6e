/*
 * Holds a single notice flag, isNotice, as a public int.
 */
package com.zaltatro.fanxing.core.modul.focus.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 类注释 关注
 *
 */
public class NoticeEntity implements Marker {
	public int isNotice;
}
