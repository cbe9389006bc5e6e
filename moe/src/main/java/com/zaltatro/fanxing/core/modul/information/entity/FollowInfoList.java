/*
 * Holds one page of the follow list: a total, anchor entries in both list and roomInfo, and live
 * counts split into PC and mobile.
 */
package com.zaltatro.fanxing.core.modul.information.entity;

import com.zaltatro.fanxing.core.modul.category.entity.CategoryAnchorInfo;
import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

/**
 * 类注释 关注列表
 *
 */
public class FollowInfoList implements Marker {
	public int total;
	public List<CategoryAnchorInfo> list;
	public int totalLiveCount;
	public int pcLiveCount;
	public int mobileLiveCount;
	public List<CategoryAnchorInfo> roomInfo;
}
