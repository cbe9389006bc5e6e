/*
 * Pairs an integer type with an Android Intent. The four CODE constants are candidate type values,
 * but nothing here checks the type against them.
 */
package com.zaltatro.fanxing.modul.me.entity;

import android.content.Intent;

public class MeEntryInfo {
	public static final int CODE_28 = 28;
	public static final int CODE_30 = 30;
	public static final int CODE_35 = 35;
	public static final int CODE_38 = 38;

	public int type;
	public Intent intent;

	public MeEntryInfo(int type, Intent intent) {
		this.type = type;
		this.intent = intent;
	}
}
