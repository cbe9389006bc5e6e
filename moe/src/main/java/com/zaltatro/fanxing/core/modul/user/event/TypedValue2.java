/*
 * Pairs a string value with an int type, for which TYPE_PHONE and TYPE_ACCOUNT are defined.
 */
package com.zaltatro.fanxing.core.modul.user.event;

public class TypedValue2 {

	public static final int TYPE_PHONE = 1;
	public static final int TYPE_ACCOUNT = 2;

	public int type;
	public String value;

	public TypedValue2(int type, String value) {
		this.type = type;
		this.value = value;
	}

}
