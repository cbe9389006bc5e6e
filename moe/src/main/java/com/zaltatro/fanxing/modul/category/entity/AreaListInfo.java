/*
 * Groups a list of AreaInfo entries under one position id and position name.
 */
package com.zaltatro.fanxing.modul.category.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class AreaListInfo implements Marker {
	public int positionId;
	public String positionName;
	public List<AreaInfo> provinceList;
}
