/*
 * Carries star-level progress data as public fields: current and next values with their icons and
 * an overall starValue. There are no getters, and toString prints all five fields.
 */
package com.zaltatro.fanxing.core.modul.user.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 星光信息
 */
public class StarInfo implements Marker {
	public long starCurValue;
	public String starCurIcon;
	public long starNextValue;
	public String starNextIcon;
	public double starValue;

	@Override
	public String toString() {
		return "StarInfo{" + "starCurValue=" + starCurValue + ", starCurIcon='" + starCurIcon + '\''
				+ ", starNextValue=" + starNextValue + ", starNextIcon='" + starNextIcon + '\'' + ", starValue="
				+ starValue + '}';
	}
}
