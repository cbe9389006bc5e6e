/*
 * Builds the appkey signature: the MD5 of the product, time and device fields joined in a fixed
 * order with a constant salt appended.
 */
package com.zaltatro.fx.ums.report;

import com.zaltatro.fx.ums.util.Md5Util;

/**
 * 产生 appkey
 *
 */
public class AppKeySigner {
	
	public static String buildAppKey(String productid,String productkey,String time, String deviceid, String imei, String imsi){
		StringBuffer sb = new StringBuffer();
		sb.append(productid);
		sb.append(productkey);
		sb.append(time);
		sb.append(deviceid);
		sb.append(imei);
		sb.append(imsi);
		// Changing the field order or this salt changes every digest.
		sb.append("YOUR_APP_SALT");
		return Md5Util.md5(sb.toString());
	}
}
