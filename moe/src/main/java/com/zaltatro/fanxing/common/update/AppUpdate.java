/*
 * Holds one update offer: version code, release notes, package link, and whether updating is
 * mandatory.
 */
package com.zaltatro.fanxing.common.update;

import com.zaltatro.shortvideo.common.data.entity.IgnoreProguard;

public class AppUpdate implements IgnoreProguard {

	public int newVersion;
	
	public String description;
	
	public String setupFile;
	
	public int forceUpdate;    //0可选 1必选
}
