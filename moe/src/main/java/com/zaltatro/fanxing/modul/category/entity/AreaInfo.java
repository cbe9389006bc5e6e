/*
 * Data record for one area: code, id, name, position and status as public fields.
 */
package com.zaltatro.fanxing.modul.category.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class AreaInfo implements Marker {
	public int areaCode;  // 地区编号
	public int areaId;
	public String areaName;  // 地区名字
	public int areaPosition;
	public int status;
}
